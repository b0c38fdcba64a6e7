/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. The untyped view that a RealmMigration gets: rows of the stored file by table name.
 */
package io.realm;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmStore store) {
        super(store);
    }

    public RealmSchema getSchema() {
        return new RealmSchema(this);
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(this, () -> {
            List<DynamicRealmObject> rows = new ArrayList<>();
            for (JsonObject row : store.storedRows(className)) {
                rows.add(new DynamicRealmObject(this, className, row));
            }
            return rows;
        });
    }

    @Override
    Object fieldValue(Object row, String fieldName) {
        return ((DynamicRealmObject) row).value(fieldName);
    }

    @Override
    void deleteRow(Object row) {
        ((DynamicRealmObject) row).deleteFromRealm();
    }
}
