package app.folders;

import java.util.List;
import java.util.Objects;

/**
 * Where a place or route dragged to a new row of its list belongs: the folder it joins and its
 * order there. The row keeps its folder while a neighbour shares it; else it joins the folder of
 * the row above it (of the row below it at the top).
 */
public final class DropPlacement {
    /** False when the drop changes nothing. */
    public final boolean changed;
    /** True when the row moves to another folder. */
    public final boolean folderChanged;
    public final int fromSortOrder;
    public final int toSortOrder;
    public final String folderId;

    public DropPlacement(boolean changed, boolean folderChanged, int fromSortOrder, int toSortOrder, String folderId) {
        this.changed = changed;
        this.folderChanged = folderChanged;
        this.fromSortOrder = fromSortOrder;
        this.toSortOrder = toSortOrder;
        this.folderId = folderId;
    }

    /**
     * folderIds holds the folder id of every row of the list in its new order; position is the
     * dropped row's index in it.
     */
    public static DropPlacement compute(int position, int sortOrder, String folderId, List<String> folderIds) {
        String above = position > 0 ? folderIds.get(position - 1) : null;
        String below = position < folderIds.size() - 1 ? folderIds.get(position + 1) : null;
        String target = folderId;
        boolean keepsFolder = (position > 0 && Objects.equals(above, folderId))
                || (position < folderIds.size() - 1 && Objects.equals(below, folderId))
                || folderIds.size() == 1;
        if (!keepsFolder) {
            target = position > 0 ? above : below;
        }
        int toSortOrder = 0;
        for (int i = 0; i < position; i++) {
            if (Objects.equals(folderIds.get(i), target)) {
                toSortOrder++;
            }
        }
        boolean folderChanged = !Objects.equals(target, folderId);
        return new DropPlacement(folderChanged || toSortOrder != sortOrder, folderChanged, sortOrder, toSortOrder, target);
    }
}
