/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. Entities extend this; their own fields are what is stored.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The store that holds this object; null while it is unmanaged. Not stored itself. */
    transient RealmStore realmStore;

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.delete(this);
    }
}
