package app.folders;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.FolderItem;
import calls.FolderTreeState;

/**
 * Shows imported items under the folders they were exported from. When some item has a folder
 * path, the list gets a FolderTreeAdapter: each folder, then its subfolders and items one level
 * deeper; items without a folder come last. Otherwise the plain adapter is used.
 */
public final class ImportFolderTree {
    private ImportFolderTree() {
    }

    /**
     * Returns the folder tree adapter set on the list, or null when no item has a folder.
     */
    public static FolderTreeAdapter wrapInFolders(Context context, RecyclerView list, RecyclerView.Adapter adapter, List items, KeyExtractor keys, String type) {
        // Items of each folder path, in first-seen order; a path's parents are listed before it.
        LinkedHashMap<String, List> byPath = new LinkedHashMap<>();
        ArrayList rootItems = new ArrayList();
        for (Object item : items) {
            String path = keys.getKey(item);
            if (path == null) {
                rootItems.add(item);
                continue;
            }
            String[] names = path.split("/");
            StringBuilder prefix = new StringBuilder();
            for (String name : names) {
                if (prefix.length() > 0) {
                    prefix.append('/');
                }
                prefix.append(name);
                if (!byPath.containsKey(prefix.toString())) {
                    byPath.put(prefix.toString(), new ArrayList());
                }
            }
            byPath.get(path).add(item);
        }
        if (byPath.isEmpty()) {
            list.setAdapter(adapter);
            return null;
        }
        ArrayList rows = new ArrayList();
        IdentityHashMap depths = new IdentityHashMap();
        for (String path : byPath.keySet()) {
            if (path.indexOf('/') < 0) {
                addFolder(path, 0, byPath, type, rows, depths);
            }
        }
        for (Object item : rootItems) {
            rows.add(item);
            depths.put(item, 0);
        }
        FolderTreeAdapter tree = new FolderTreeAdapter(context, adapter, new FolderTreeState(rows, depths), items);
        list.setAdapter(tree);
        return tree;
    }

    /** Adds the folder row, its items and its subfolders; returns the items in its subtree. */
    private static int addFolder(String path, int depth, Map<String, List> byPath, String type, ArrayList rows, IdentityHashMap depths) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        FolderItem folder = new FolderItem(depth, 0, path, name, type);
        rows.add(folder);
        int count = 0;
        for (Object item : byPath.get(path)) {
            rows.add(item);
            depths.put(item, depth + 1);
            count++;
        }
        for (String child : byPath.keySet()) {
            if (child.startsWith(path + "/") && child.indexOf('/', path.length() + 1) < 0) {
                count += addFolder(child, depth + 1, byPath, type, rows, depths);
            }
        }
        folder.itemCount = count;
        return count;
    }
}
