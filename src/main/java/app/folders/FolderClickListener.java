/*
 * Forwards a click on a folder row to the adapter's onFolderClick, passing the folder bound at
 * creation. Both variant branches make the same call, so the 0 used in move mode and the 1 used
 * otherwise behave alike.
 */
package app.folders;

import android.view.View;

import app.db.FolderEntity;

public final class FolderClickListener implements View.OnClickListener {
    public final int variant;
    public final BaseFolderAdapter adapter;
    public final FolderEntity item;

    public FolderClickListener(BaseFolderAdapter baseFolderAdapter, FolderEntity folderEntity, int i) {
        this.variant = i;
        this.adapter = baseFolderAdapter;
        this.item = folderEntity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.adapter.onFolderClick(this.item);
                break;
            default:
                this.adapter.onFolderClick(this.item);
                break;
        }
    }
}
