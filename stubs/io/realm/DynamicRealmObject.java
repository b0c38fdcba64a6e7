/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. One stored row, read and written by field name. A field the row does not hold yet reads as
 * null, like a field that a migration has just added.
 */
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class DynamicRealmObject {

    private final DynamicRealm realm;
    private final String className;
    private final JsonObject row;

    DynamicRealmObject(DynamicRealm realm, String className, JsonObject row) {
        this.realm = realm;
        this.className = className;
        this.row = row;
    }

    public String getString(String fieldName) {
        JsonElement value = row.get(fieldName);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public void setInt(String fieldName, int value) {
        realm.store.checkWritable();
        row.addProperty(fieldName, value);
    }

    public void deleteFromRealm() {
        realm.store.deleteStored(className, row);
    }

    /** The field as a String, Boolean, Number or null, for queries. */
    Object value(String fieldName) {
        JsonElement value = row.get(fieldName);
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        return primitive.isNumber() ? primitive.getAsNumber() : primitive.getAsString();
    }
}
