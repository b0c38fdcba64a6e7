package app.model;

/**
 * A folder row of a folder tree list: the folder at its depth, with the count of the items listed
 * under it and whether its rows are collapsed. kind is the folder's type, "favorites" or "routes".
 */
public final class FolderItem {
    public final int depth;
    public int itemCount;
    public final String id;
    public final String name;
    public final String kind;
    public boolean collapsed;

    public FolderItem(int depth, int itemCount, String id, String name, String kind) {
        this.depth = depth;
        this.itemCount = itemCount;
        this.id = id;
        this.name = name;
        this.kind = kind;
    }

    /**
     * Stable id for the list: the folder id's hash.
     */
    public final long getItemId() {
        return this.id.hashCode();
    }
}
