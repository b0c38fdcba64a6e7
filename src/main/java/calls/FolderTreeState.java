package calls;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * The rows of a folder tree and the depth of each non-folder row, as FolderTreeAdapter starts
 * from them.
 */
public final class FolderTreeState {
    public final ArrayList items;
    public final IdentityHashMap positions;

    public FolderTreeState(ArrayList items, IdentityHashMap positions) {
        this.items = items;
        this.positions = positions;
    }
}
