/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. What Realm and DynamicRealm share: transactions and closing. All instances of one file share
 * one RealmStore, so every instance sees each commit at once.
 */
package io.realm;

import android.content.Context;
import com.google.gson.JsonObject;
import java.io.Closeable;

public abstract class BaseRealm implements Closeable {

    static volatile Context applicationContext;

    final RealmStore store;
    /** getInstance calls on this thread not yet closed. */
    int references;
    private JsonObject snapshot;

    BaseRealm(RealmStore store) {
        this.store = store;
    }

    public void beginTransaction() {
        if (snapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + store.configuration.getPath());
        }
        store.writeLock.lock();
        snapshot = store.snapshot();
    }

    public void commitTransaction() {
        checkInTransaction();
        try {
            store.commit();
        } finally {
            endTransaction();
        }
    }

    /** Puts back what the store held when the transaction began. */
    public void cancelTransaction() {
        checkInTransaction();
        try {
            store.restore(snapshot);
        } finally {
            endTransaction();
        }
    }

    public boolean isInTransaction() {
        return snapshot != null;
    }

    /** Instances share one store and see each commit at once, as if always auto-refreshed. */
    public void setAutoRefresh(boolean autoRefresh) {
    }

    /** Instances share one store, so there is nothing newer to catch up with. */
    public void refresh() {
    }

    /** Closing the last instance of a thread ends its open transaction (cancelled) and releases the store. */
    @Override
    public void close() {
        if (references <= 0) {
            return;
        }
        references--;
        if (references == 0) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            store.release(this);
        }
    }

    private void checkInTransaction() {
        if (snapshot == null) {
            throw new IllegalStateException("Changes cannot be committed or cancelled outside a write transaction.");
        }
    }

    private void endTransaction() {
        snapshot = null;
        store.writeLock.unlock();
    }

    /** The value of a field of a row that this Realm's queries return. */
    abstract Object fieldValue(Object row, String fieldName);

    abstract void deleteRow(Object row);
}
