/*
 * Customizes a file chooser's directory adapter: when apply runs, it loads optional default file
 * and folder icon drawables through the chooser dialog's context and sets whether the adapter
 * resolves file types.
 */
package com.lorretec;

import androidx.core.content.ContextCompat;

import com.obsez.android.lib.filechooser.ChooserDialog;
import com.obsez.android.lib.filechooser.tool.DirAdapter;

public final class IconAdapterSetter implements ChooserDialog.AdapterSetter {
    public final ChooserDialog cd;
    public final int fileIconRes;
    public final int folderIconRes;
    public final boolean resolveFileType;

    public IconAdapterSetter(ChooserDialog cd, int fileIconRes, int folderIconRes, boolean resolveFileType) {
        this.cd = cd;
        this.fileIconRes = fileIconRes;
        this.folderIconRes = folderIconRes;
        this.resolveFileType = resolveFileType;
    }

    @Override
    public final void apply(final DirAdapter adapter) {
        // -1 means no custom icon was given
        if (fileIconRes != -1) {
            adapter.setDefaultFileIcon(ContextCompat.getDrawable(cd._context, fileIconRes));
        }
        if (folderIconRes != -1) {
            adapter.setDefaultFolderIcon(ContextCompat.getDrawable(cd._context, folderIconRes));
        }
        // The flag is always applied, so false actively switches resolution off, while each icon
        // stays untouched unless its resource id differs from -1.
        adapter.setResolveFileType(resolveFileType);
    }
}
