/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. The tables of the stored file, as a migration sees them.
 */
package io.realm;

public class RealmSchema {

    private final DynamicRealm realm;

    RealmSchema(DynamicRealm realm) {
        this.realm = realm;
    }

    /** The table's schema, or null if the file has no such table. */
    public RealmObjectSchema get(String className) {
        return contains(className) ? new RealmObjectSchema(realm, className) : null;
    }

    public boolean contains(String className) {
        return realm.store.storedSchema(className) != null;
    }

    /** Adds an empty table with no fields. */
    public RealmObjectSchema create(String className) {
        realm.store.createStored(className);
        return new RealmObjectSchema(realm, className);
    }
}
