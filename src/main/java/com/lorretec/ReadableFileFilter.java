/*
 * Shared singleton for the file chooser that allows going up to a directory only when it is
 * non-null and readable.
 */
package com.lorretec;

import com.obsez.android.lib.filechooser.ChooserDialog;

import java.io.File;

public final class ReadableFileFilter implements ChooserDialog.CanNavigateUp {
    public static final ReadableFileFilter INSTANCE = new ReadableFileFilter();

    @Override
    public final boolean canUpTo(File dir) {
        return dir != null && dir.canRead();
    }
}
