package app.ads2;

import java.util.ArrayList;
import java.util.List;

public final class TypedItemList {
    public final List<PlacemarkData> items;
    public final int capacity;

    public TypedItemList(List<PlacemarkData> items, int capacity) {
        this.items = items;
        this.capacity = capacity;
    }

    /**
     * Returns the items of type 1 (lines) in list order, as a new list on each call.
     */
    public final ArrayList<PlacemarkData> activeItems() {
        ArrayList<PlacemarkData> blocked = new ArrayList<>();
        for (PlacemarkData pm : items) {
            int s = pm.type;
            if (s == 1) blocked.add(pm);
        }
        return blocked;
    }

    /**
     * Returns the items of type 0 (points). Other types appear in neither list.
     */
    public final ArrayList<PlacemarkData> inactiveItems() {
        ArrayList<PlacemarkData> allowed = new ArrayList<>();
        for (PlacemarkData pm : items) {
            int s = pm.type;
            if (s == 0) allowed.add(pm);
        }
        return allowed;
    }
}
