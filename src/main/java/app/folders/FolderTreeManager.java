/*
 * Expands and collapses folders inside a flat list of headers, folder rows and items that it
 * shares with an adapter. Collapsing cuts a folder's rows out of the list into childrenByFolderId
 * under its id, and expanding puts them back right after the folder row. A folder's extent is
 * found by scanning forward for the next row at the same or a shallower level. positionByItem
 * holds each item's nesting level by identity. Every change is reported to the adapter through
 * specific notifyItem calls, so other changes to the list also need matching notifications.
 */
package app.folders;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.model.HeaderItem;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.model.TextItem;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity;

import app.model.FolderItem;
import app.ui.handlers.GpxExportLoadHandler;

import java.util.function.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

public final class FolderTreeManager {
    public final HashMap childrenByFolderId = new HashMap();
    public final List items;
    public final RecyclerView.Adapter adapter;
    public final IdentityHashMap positionByItem = new IdentityHashMap();

    public FolderTreeManager(ArrayList arrayList, RecyclerView.Adapter adapter) {
        this.items = arrayList;
        this.adapter = adapter;
    }

    /**
     * Scans the list and returns the first folder row whose id equals str, or null; stashed
     * children are not searched.
     */
    public static FolderItem findFolderById(String str, List list) {
        for (Object obj : list) {
            if (obj instanceof FolderItem) {
                FolderItem folderItem = (FolderItem) obj;
                if (folderItem.id.equals(str)) {
                    return folderItem;
                }
            }
        }
        return null;
    }

    /**
     * Adds delta i to the folder and to each ancestor found by walking backward: every folder row
     * shallower than the last match is the next parent. Example with [A depth 0, B depth 1, item,
     * C depth 2] and i = 2 on C: C, B and A each gain 2, and the walk stops at depth 0. The second
     * walk repeats that path to notify each changed row.
     */
    public final void updateFolderCounts(FolderItem folderItem, int i) {
        FolderItem folderItem2;
        if (i == 0) {
            return;
        }
        List list = this.items;
        if (i != 0) {
            int indexOf = list.indexOf(folderItem);
            if (indexOf >= 0) {
                FolderItem folderItem3 = (FolderItem) list.get(indexOf);
                folderItem3.itemCount += i;
                int i2 = folderItem3.depth;
                for (int i3 = indexOf - 1; i3 >= 0 && i2 > 0; i3--) {
                    Object obj = list.get(i3);
                    if ((obj instanceof FolderItem) && (folderItem2 = (FolderItem) obj).depth < i2) {
                        folderItem2.itemCount += i;
                        i2 = folderItem2.depth;
                    }
                }
            }
        }
        // A folder that is not in the visible list gets index -1, so its counts stay unchanged, no
        // row is notified and the ancestor loop does not run.
        int indexOf2 = list.indexOf(folderItem);
        if (indexOf2 > -1) {
            this.adapter.notifyItemChanged(indexOf2);
        }
        int i4 = folderItem.depth;
        for (int i5 = indexOf2 - 1; i5 >= 0 && i4 > 0; i5--) {
            Object obj2 = list.get(i5);
            if ((obj2 instanceof FolderItem) && ((FolderItem) obj2).depth < i4) {
                this.adapter.notifyItemChanged(i5);
                i4 = ((FolderItem) obj2).depth;
            }
        }
    }

    /**
     * Returns the exclusive end index of the folder's rows, -1 if the folder is not listed, or the
     * list size if no row closes it.
     */
    public final int findFolderEnd(FolderItem folderItem) {
        List list = this.items;
        int indexOf = list.indexOf(folderItem);
        if (indexOf < 0) {
            return -1;
        }
        int i = folderItem.depth;
        for (int i2 = indexOf + 1; i2 < list.size(); i2++) {
            Object obj = list.get(i2);
            // A header or text row always ends the folder.
            if ((obj instanceof HeaderItem) || (obj instanceof TextItem)) {
                return i2;
            }
            if (obj instanceof FolderItem) {
                if (((FolderItem) obj).depth <= i) {
                    return i2;
                }
            } else {
                // An item recorded at a level deeper than the folder stays inside, and one
                // recorded at or above the folder's level ends it; unrecorded items go to the
                // check below.
                Integer num = (Integer) this.positionByItem.get(obj);
                if (num == null || num.intValue() > i) {
                    if (num != null) {
                        continue;
                    }
                    // Only top-level places and routes (without a folder) end the folder
                    boolean isPlace = obj instanceof PlaceLocation;
                    if ((!isPlace && !(obj instanceof Route)) || (isPlace ? ((PlaceLocation) obj).getFolderId() : obj instanceof Route ? ((Route) obj).getFolderId() : null) != null) {
                        continue;
                    }
                }
                return i2;
            }
        }
        return list.size();
    }

    /**
     * Adds each item that the export screen does not already list, at the folder's depth plus one,
     * then raises the folder counts by the number added; when no item is added, nothing else
     * changes.
     */
    public final void addItemsToFolder(FolderItem folderItem, List list, GpxExportLoadHandler gpxExportLoadHandler) {
        GPXExportActivity gPXExportActivity = gpxExportLoadHandler.activity;
        int i = folderItem.depth + 1;
        int i2 = 0;
        // A collapsed folder only gains stashed children, with no row notifications; they appear
        // when the folder is expanded.
        if (folderItem.collapsed) {
            String str = folderItem.id;
            Function listFactory = key -> new ArrayList();
            List list2 = (List) this.childrenByFolderId.computeIfAbsent(str, listFactory);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                String tag = GPXExportActivity.ADD_DIALOG_TAG;
                if (!gPXExportActivity.isListed(next)) {
                    list2.add(next);
                    this.positionByItem.put(next, i);
                    i2++;
                }
            }
        } else {
            List list3 = this.items;
            int indexOf = list3.indexOf(folderItem);
            if (indexOf >= 0) {
                // Finds the insertion point after the folder's direct item rows. The scan stops at
                // the next header, text or folder row of any depth, or at a place or route with no
                // folder id. Example: [F, p1, p2, G] inserts at 3, before subfolder G.
                int i3 = indexOf + 1;
                while (i3 < list3.size()) {
                    Object obj = list3.get(i3);
                    if ((obj instanceof HeaderItem) || (obj instanceof FolderItem) || (obj instanceof TextItem)) {
                        break;
                    }
                    boolean isPlace = obj instanceof PlaceLocation;
                    if ((isPlace || (obj instanceof Route)) && (isPlace ? ((PlaceLocation) obj).getFolderId() : obj instanceof Route ? ((Route) obj).getFolderId() : null) == null) {
                        break;
                    }
                    i3++;
                }
                indexOf = i3;
            } else {
                indexOf = -1;
            }
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                Object next2 = it2.next();
                String tag = GPXExportActivity.ADD_DIALOG_TAG;
                if (!gPXExportActivity.isListed(next2)) {
                    this.positionByItem.put(next2, i);
                    // Each item goes in at the advancing index and is notified on its own, which
                    // keeps the input order.
                    list3.add(indexOf, next2);
                    this.adapter.notifyItemInserted(indexOf);
                    indexOf++;
                    i2++;
                }
            }
        }
        if (i2 <= 0) {
            return;
        }
        updateFolderCounts(folderItem, i2);
    }

    /**
     * Switches the folder between expanded and collapsed; a folder that is not in the visible list
     * is left unchanged.
     */
    public final void toggleFolder(FolderItem folderItem) {
        String str = folderItem.id;
        List list = this.items;
        RecyclerView.Adapter adapter = this.adapter;
        HashMap hashMap = this.childrenByFolderId;
        if (folderItem.collapsed) {
            int indexOf = list.indexOf(folderItem);
            if (indexOf < 0) {
                return;
            }
            List list2 = (List) hashMap.remove(str);
            if (list2 != null && !list2.isEmpty()) {
                // Stashed rows return right after the folder row; nested folders keep their own
                // stashes, so a subfolder that was collapsed before stays collapsed.
                list.addAll(indexOf + 1, list2);
                adapter.notifyItemRangeInserted(indexOf + 1, list2.size());
            }
            folderItem.collapsed = false;
            adapter.notifyItemChanged(indexOf);
            return;
        }
        int indexOf2 = list.indexOf(folderItem);
        if (indexOf2 < 0) {
            return;
        }
        // Example: a folder at index 2 with end 6 moves rows 3 to 5, which is three rows. Removing
        // from the back and inserting each row at the front keeps their order and keeps the
        // earlier indexes valid.
        int findFolderEnd = findFolderEnd(folderItem);
        int i = findFolderEnd - (indexOf2 + 1);
        // A folder with no rows gets no stash entry, and expanding treats that as an empty stash.
        if (i > 0) {
            ArrayList arrayList = new ArrayList(i);
            for (int i2 = findFolderEnd - 1; i2 >= indexOf2 + 1; i2--) {
                arrayList.add(0, list.get(i2));
                list.remove(i2);
            }
            hashMap.put(str, arrayList);
            adapter.notifyItemRangeRemoved(indexOf2 + 1, i);
        }
        folderItem.collapsed = true;
        adapter.notifyItemChanged(indexOf2);
    }
}
