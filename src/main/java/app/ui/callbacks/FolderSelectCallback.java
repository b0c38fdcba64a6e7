package app.ui.callbacks;

/**
 * Listener of a FolderAdapter: holds the folder picker (kind 6, the only one used) that a tapped
 * folder is opened in.
 */
public final class FolderSelectCallback {
    public final Object target;
    public final int kind;

    public FolderSelectCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
