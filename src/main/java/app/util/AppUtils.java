/*
 * Realm migration, plus static helpers for converting Favorite records to PlaceLocationImpl
 * values. During migrate, each table has duplicate rows removed before its primary key is added,
 * and rows are numbered right after the sortOrder field is created. The remaining helpers read a
 * package's signing signatures and broadcast an error intent.
 */
package app.util;

import app.db.Favorite;
import app.model.PlaceLocationBuilder;
import app.model.PlaceLocationBuilderImpl;
import app.model.PlaceLocationImpl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.ralmetor.gpsjoystick.model.PlaceLocation;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Kind 0 is the database migration (schema version 5).
 */
public class AppUtils implements RealmMigration {
     public final int switching_field;
     public AppUtils(int switching_field) {
          this.switching_field = switching_field;
     }

    /**
     * GET_SIGNATURES makes the returned PackageInfo carry its signatures array; an unknown package
     * name throws NameNotFoundException.
     */
    public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return packageInfo.signatures;
    }

    /**
     * A null id throws NullPointerException and null name or address become empty strings.
     * Coordinates, sortOrder and folderId are copied unchanged.
     */
    public static PlaceLocationImpl toPlaceLocation(Favorite fav) {
        PlaceLocationBuilder builder = PlaceLocation.builder();

        String id = fav.getId();
        // The cast lets fields be set directly; it throws ClassCastException if
        // PlaceLocation.builder() returns some other builder type.
        PlaceLocationBuilderImpl impl = (PlaceLocationBuilderImpl) builder;
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        impl.id = id;

        String name = fav.getName();
        if (name == null) {
            name = "";
        }
        impl.name = name;

        String address = fav.getAddress();
        if (address == null) {
            address = "";
        }
        impl.address = address;

        impl.latitude = fav.getLatitude();
        impl.longitude = fav.getLongitude();
        impl.altitude = fav.getAltitude();
        impl.sortOrder = fav.getSortOrder();
        impl.folderId = fav.getFolderId();
        return impl.build();
    }

    /**
     * Keeps list order; one Favorite with a null id aborts the whole conversion with a
     * NullPointerException.
     */
    public static ArrayList<PlaceLocationImpl> toPlaceLocations(List<Favorite> favorites) {
        ArrayList<PlaceLocationImpl> locations = new ArrayList<>();
        for (Favorite fav : favorites) {
            locations.add(AppUtils.toPlaceLocation(fav));

        }
        return locations;
    }
    // Walks from the end and deletes every object whose "id" is null or was already seen.
    public static void removeDuplicateRealmItems(DynamicRealm realm, String collection) {
        RealmResults<DynamicRealmObject> results = realm.where(collection).findAll();
        HashSet fields = new HashSet<>();
        // Going from the last index keeps the positions of unvisited rows stable while rows are
        // deleted, and the last copy of an id survives. With ids a, b, a: index 2 keeps a, index 1
        // keeps b, and index 0 is deleted.
        for (int i = results.size() - 1; i >= 0; --i) {
            DynamicRealmObject f = results.get(i);
            Object id = f.getString("id");
            if (id == null || !fields.add(id)) {
                results.get(i).deleteFromRealm();
            }
        }
    }
    /**
     * Sets each object's "sortOrder" to its 0-based position in results; three results give 0, 1,
     * 2.
     */
    public static void assignSortOrder(DynamicRealm db, String collection) {
        // findAll has no sort, so the numbering follows the order in which Realm returns the rows.
        RealmResults<DynamicRealmObject> results = db.where(collection).findAll();
        for (int i = 0; i < results.size(); i++) {
            results.get(i).setInt("sortOrder", i);
        }
    }

    /**
     * Brings a database stored under an older schema up to version 5: favorite and route ids become
     * primary keys (duplicates removed first), items without a sortOrder get their stored position,
     * and the folder and marker tables and fields are added where missing.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Each step tests the current schema instead of oldVersion, so any older layout ends up
        // the same and an already upgraded schema is left unchanged.
        for (String table : new String[] {"Favorite", "RouteEntity"}) {
            RealmObjectSchema objectSchema = schema.get(table);
            // A missing table is skipped, not created.
            if (objectSchema == null) {
                continue;
            }
            if (!objectSchema.hasPrimaryKey()) {
                // Null and repeated ids must be removed first, because a primary key needs a
                // unique value in every row.
                removeDuplicateRealmItems(realm, table);
                objectSchema.addPrimaryKey("id");
            }
            if (!objectSchema.hasField("sortOrder")) {
                objectSchema.addField("sortOrder", int.class);
                // Without this numbering, every existing row would keep the int default of 0.
                assignSortOrder(realm, table);
            }
            if (!objectSchema.hasField("folderId")) {
                objectSchema.addField("folderId", String.class);
            }
        }
        if (!schema.contains("FolderEntity")) {
            // Only this new table makes id a primary key; in MarkerTypeRealm and MarkerEntity, the
            // int id is a plain field.
            schema.create("FolderEntity")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("type", String.class)
                    .addField("parentFolderId", String.class)
                    .addField("sortOrder", int.class);
        }
        if (!schema.contains("MarkerTypeRealm")) {
            schema.create("MarkerTypeRealm")
                    .addField("id", int.class)
                    .addField("name", String.class)
                    .addField("iconUrl", String.class);
        }
        if (!schema.contains("MarkerEntity")) {
            // typeId is indexed, and altitude is a boxed Double so it can be null, unlike latitude
            // and longitude.
            schema.create("MarkerEntity")
                    .addField("id", int.class)
                    .addField("typeId", int.class, FieldAttribute.INDEXED)
                    .addField("name", String.class)
                    .addField("latitude", double.class)
                    .addField("longitude", double.class)
                    .addField("altitude", Double.class);
        }
    }

    public static void broadcastError(Context context, String sourceAction, String error, String additionalErrorMsg) {
        // Implicit broadcast; a receiver must register for this action string to get
        // source_action, error and message.
        Intent in = new Intent("theappninjas.gpsjoystick.ERROR");
        in.putExtra("source_action", sourceAction);
        in.putExtra("error", error);
        in.putExtra("message", additionalErrorMsg);
        context.sendBroadcast(in);
    }
}
