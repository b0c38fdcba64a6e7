package app.callbacks;

import app.folders.FolderNavigationDelegate;
import app.folders.FolderView;

import rx.functions.Action0;

/**
 * Completion of a folder rename; kind 5 reloads the folder list of the delegate's screen.
 */
public final class RenameResultHandler implements Action0 {
    public final FolderNavigationDelegate delegate;
    public final int kind;

    public RenameResultHandler(FolderNavigationDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public final void call() {
        switch (this.kind) {
            default:
                ((FolderView) this.delegate.activity).notifyFoldersChanged();
                return;
        }
    }
}
