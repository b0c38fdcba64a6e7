/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. One table of the stored file: its fields and primary key.
 */
package io.realm;

import java.util.Arrays;

public class RealmObjectSchema {

    private final DynamicRealm realm;
    private final String className;

    RealmObjectSchema(DynamicRealm realm, String className) {
        this.realm = realm;
        this.className = className;
    }

    /** Existing rows get the new field as 0 or false for a primitive type, else null. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        realm.store.addStoredField(className, fieldName, fieldType);
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            addPrimaryKey(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        realm.store.addStoredPrimaryKey(className, fieldName);
        return this;
    }

    public boolean hasField(String fieldName) {
        return realm.store.storedSchema(className).getAsJsonObject("fields").has(fieldName);
    }

    public boolean hasPrimaryKey() {
        return realm.store.storedSchema(className).has("primaryKey");
    }
}
