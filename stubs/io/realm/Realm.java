/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. Objects live in memory, one RealmStore per file, and each commit writes the whole file
 * (JSON); see RealmStore. getDefaultInstance on one thread hands out the same counted instance.
 */
package io.realm;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class Realm extends BaseRealm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static RealmConfiguration defaultConfiguration;

    Realm(RealmStore store) {
        super(store);
    }

    /**
     * Takes the files folder of the context's application and makes default.realm there the default.
     * Unlike Realm, a later call takes the new context (each Robolectric test has its own application).
     */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return RealmStore.instance(configuration);
    }

    /** Deletes the file and Realm's side files; refused while an instance of it is open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, () -> store.rows(clazz));
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        if (RealmStore.primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return store.insert(RealmStore.newInstance(clazz), false);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = RealmStore.newInstance(clazz);
        RealmStore.setPrimaryKey(object, primaryKeyValue);
        return store.insert(object, false);
    }

    /** Stores a copy of the object and returns the copy, which is managed. */
    public <E extends RealmModel> E copyToRealm(E object) {
        return store.owns(object) ? object : store.insert(RealmStore.copy(object), false);
    }

    /** Like copyToRealm, but an object with the same @PrimaryKey is updated instead. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.owns(object) ? object : store.insert(RealmStore.copy(object), true);
    }

    /** An unmanaged copy, that stays usable after the Realm is closed. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return RealmStore.copy(realmObject);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(RealmStore.copy(object));
        }
        return copies;
    }

    @Override
    Object fieldValue(Object row, String fieldName) {
        return RealmStore.read(row, fieldName);
    }

    @Override
    void deleteRow(Object row) {
        store.delete(row);
    }
}
