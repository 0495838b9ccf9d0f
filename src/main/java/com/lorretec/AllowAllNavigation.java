/*
 * Navigation filter for the file chooser dialog that permits every file or directory, with one
 * shared INSTANCE serving all callers.
 */
package com.lorretec;

import com.obsez.android.lib.filechooser.ChooserDialog;

import java.io.File;

public final class AllowAllNavigation implements ChooserDialog.CanNavigateTo {
    public static final AllowAllNavigation INSTANCE = new AllowAllNavigation();

    @Override // com.obsez.android.lib.filechooser.ChooserDialog.CanNavigateTo
    public final boolean canNavigate(File file) {
        return true;
    }
}
