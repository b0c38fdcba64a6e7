package app.ads2;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class ItemBuffer {
    public int limit;
    public final ArrayList items;

    public ItemBuffer(ArrayList list2) {
        this.items = list2;
    }

    /**
     * The copy is taken under the lock, so callers get a fixed, unmodifiable list that later
     * changes to items do not affect.
     */
    public synchronized List snapshot() {
        return Collections.unmodifiableList(new ArrayList<>(this.items));
    }

    /**
     * Only kind 2 sets limit, to 128. Other kinds leave it at 0.
     */
    public ItemBuffer(int kind) {
        switch (kind) {
            case 2:
                items = new ArrayList<>();
                limit = 128;
                return;
            default:
                items = new ArrayList<>();
                return;
        }
    }
}
