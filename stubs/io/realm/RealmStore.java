/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. The data of one Realm file, shared by all its open instances.
 *
 * The file is JSON: {"schemaVersion": 5, "tables": {"Favorite": [{"id": "...", ...}, ...], ...},
 * "schema": {"Favorite": {"primaryKey": "id", "fields": {"id": "String", ...}}, ...}}.
 * A table is named by its class's simple name; a row holds the class's fields (Gson), objects in a
 * RealmList or object field sit inside their owner's row. A table is read into live objects the
 * first time it is queried; until then its rows and schema stay as read (a table with no schema
 * entry has the fields that its rows hold and no primary key). Each commit writes the whole file
 * (in-memory configurations write none); opening a file of an older schema version runs the
 * migration over DynamicRealm views of the rows first.
 */
package io.realm;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmFileException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .serializeSpecialFloatingPointValues()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes field) {
                    return field.getAnnotation(Ignore.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> type) {
                    return false;
                }
            })
            .create();

    /** Open stores by canonical path. */
    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    final RealmConfiguration configuration;
    /** Held by the thread that is in a write transaction. */
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Thread, Realm> instances = new HashMap<>();
    private final Map<String, JsonArray> storedRows = new LinkedHashMap<>();
    private final Map<String, JsonObject> storedSchemas = new HashMap<>();
    private final Map<String, List<Object>> objects = new LinkedHashMap<>();
    private final Map<String, Class<?>> objectTypes = new HashMap<>();
    private long schemaVersion;
    /** The file's time and size when this store last read or wrote it. */
    private long fileStamp;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The calling thread's instance of the configuration's Realm, opening the file if no instance is open. */
    static Realm instance(RealmConfiguration configuration) {
        synchronized (OPEN) {
            String path = configuration.getPath();
            RealmStore open = OPEN.get(path);
            if (open == null) {
                open = new RealmStore(configuration);
                open.load();
                OPEN.put(path, open);
            } else if (!configuration.inMemory && !open.writeLock.isLocked() && stamp(new File(path)) != open.fileStamp) {
                // The file was replaced (a restored backup): read it again.
                try {
                    open.load();
                } catch (RuntimeException | Error e) {
                    OPEN.remove(path);
                    throw e;
                }
            }
            RealmStore store = open;
            Realm realm = store.instances.computeIfAbsent(Thread.currentThread(), thread -> new Realm(store));
            realm.references++;
            return realm;
        }
    }

    static boolean delete(RealmConfiguration configuration) {
        synchronized (OPEN) {
            RealmStore store = OPEN.get(configuration.getPath());
            if (store != null) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                        + "Remaining open instances: " + store.instances.size());
            }
            String path = configuration.getPath();
            File management = new File(configuration.getRealmDirectory(), configuration.getRealmFileName() + ".management");
            File[] temporary = management.listFiles();
            if (temporary != null) {
                for (File file : temporary) {
                    file.delete();
                }
            }
            management.delete();
            new File(path + ".lock").delete();
            new File(path + ".note").delete();
            File file = new File(path);
            return !file.exists() || file.delete();
        }
    }

    void release(BaseRealm realm) {
        synchronized (OPEN) {
            instances.values().remove(realm);
            if (instances.isEmpty() && OPEN.get(configuration.getPath()) == this) {
                OPEN.remove(configuration.getPath());
            }
        }
    }

    /** Reads the file (or starts a new Realm), then migrates it or runs the initial data. */
    private void load() {
        File file = new File(configuration.getPath());
        JsonObject root = !configuration.inMemory && file.length() > 0 ? read(file) : null;
        long version = root == null ? configuration.schemaVersion : root.get("schemaVersion").getAsLong();
        if (version > configuration.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                    + " is less than last set version " + version + ".");
        }
        restore(root);
        if (root == null) {
            schemaVersion = configuration.schemaVersion;
            commit();
            if (configuration.initialDataTransaction != null) {
                new Realm(this).executeTransaction(configuration.initialDataTransaction);
            }
        } else if (version < configuration.schemaVersion) {
            DynamicRealm realm = new DynamicRealm(this);
            realm.beginTransaction();
            try {
                if (configuration.migration != null) {
                    configuration.migration.migrate(realm, version, configuration.schemaVersion);
                }
                schemaVersion = configuration.schemaVersion;
                realm.commitTransaction();
            } catch (RuntimeException | Error e) {
                realm.cancelTransaction();
                throw e;
            }
        }
    }

    private static JsonObject read(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (!root.has("schemaVersion") || !root.has("tables")) {
                throw new IllegalStateException("no Realm tables");
            }
            return root;
        } catch (IOException e) {
            throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR, e.getMessage());
        } catch (JsonParseException | IllegalStateException e) {
            throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR,
                    "Unable to open a realm at path '" + file.getPath() + "': not a Realm file.");
        }
    }

    /** Writes the file. */
    synchronized void commit() {
        if (configuration.inMemory) {
            return;
        }
        File file = new File(configuration.getPath());
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(toJson(false), writer);
        } catch (IOException e) {
            throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR, e.getMessage());
        }
        fileStamp = stamp(file);
    }

    synchronized JsonObject snapshot() {
        return toJson(true);
    }

    /** Puts back the data of a snapshot (null: empty); objects handed out before become unmanaged. */
    synchronized void restore(JsonObject snapshot) {
        for (List<Object> rows : objects.values()) {
            for (Object row : rows) {
                if (row instanceof RealmObject) {
                    ((RealmObject) row).realmStore = null;
                }
            }
        }
        objects.clear();
        objectTypes.clear();
        storedRows.clear();
        storedSchemas.clear();
        if (snapshot != null) {
            schemaVersion = snapshot.get("schemaVersion").getAsLong();
            JsonObject schemas = snapshot.has("schema") ? snapshot.getAsJsonObject("schema") : new JsonObject();
            for (Map.Entry<String, JsonElement> table : snapshot.getAsJsonObject("tables").entrySet()) {
                JsonArray rows = table.getValue().getAsJsonArray();
                storedRows.put(table.getKey(), rows);
                storedSchemas.put(table.getKey(), schemas.has(table.getKey())
                        ? schemas.getAsJsonObject(table.getKey()) : schemaOfRows(rows));
            }
        }
    }

    private static JsonObject schemaOfRows(JsonArray rows) {
        JsonObject fields = new JsonObject();
        for (JsonElement row : rows) {
            for (String field : row.getAsJsonObject().keySet()) {
                fields.addProperty(field, "?");
            }
        }
        JsonObject schema = new JsonObject();
        schema.add("fields", fields);
        return schema;
    }

    private static JsonObject schemaOfClass(Class<?> type) {
        JsonObject fields = new JsonObject();
        for (Field field : fields(type).values()) {
            fields.addProperty(field.getName(), field.getType().getSimpleName());
        }
        JsonObject schema = new JsonObject();
        Field key = primaryKey(type);
        if (key != null) {
            schema.addProperty("primaryKey", key.getName());
        }
        schema.add("fields", fields);
        return schema;
    }

    private JsonObject toJson(boolean copy) {
        JsonObject tables = new JsonObject();
        JsonObject schemas = new JsonObject();
        for (Map.Entry<String, JsonArray> table : storedRows.entrySet()) {
            tables.add(table.getKey(), copy ? table.getValue().deepCopy() : table.getValue());
            JsonObject schema = storedSchemas.get(table.getKey());
            schemas.add(table.getKey(), copy ? schema.deepCopy() : schema);
        }
        for (Map.Entry<String, List<Object>> table : objects.entrySet()) {
            JsonArray rows = new JsonArray();
            for (Object row : table.getValue()) {
                rows.add(GSON.toJsonTree(row));
            }
            tables.add(table.getKey(), rows);
            schemas.add(table.getKey(), schemaOfClass(objectTypes.get(table.getKey())));
        }
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", schemaVersion);
        root.add("tables", tables);
        root.add("schema", schemas);
        return root;
    }

    private static long stamp(File file) {
        return file.exists() ? file.lastModified() * 31 + file.length() : 0;
    }

    void checkWritable() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // Typed objects (Realm).

    /** The live objects of a class's table, read from the stored rows on first use. */
    private List<Object> table(Class<?> type) {
        String name = type.getSimpleName();
        List<Object> rows = objects.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            JsonArray stored = storedRows.remove(name);
            storedSchemas.remove(name);
            if (stored != null) {
                for (JsonElement row : stored) {
                    rows.add(manage(GSON.fromJson(row, type)));
                }
            }
            objects.put(name, rows);
            objectTypes.put(name, type);
        }
        return rows;
    }

    synchronized List<Object> rows(Class<?> type) {
        return new ArrayList<>(table(type));
    }

    synchronized boolean owns(Object object) {
        return object instanceof RealmObject && ((RealmObject) object).realmStore == this;
    }

    /** Adds an unmanaged object; with a primary key, an existing row with the same key is refused or updated. */
    synchronized <E> E insert(E object, boolean update) {
        checkWritable();
        List<Object> rows = table(object.getClass());
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object id = get(key, object);
            for (Object row : rows) {
                if (Objects.equals(get(key, row), id)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + id);
                    }
                    for (Field field : fields(object.getClass()).values()) {
                        set(field, row, get(field, object));
                    }
                    @SuppressWarnings("unchecked")
                    E existing = (E) row;
                    return existing;
                }
            }
        } else if (update) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        rows.add(manage(object));
        return object;
    }

    synchronized void delete(Object object) {
        checkWritable();
        List<Object> rows = objects.get(object.getClass().getSimpleName());
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                if (object instanceof RealmObject) {
                    ((RealmObject) object).realmStore = null;
                }
                return;
            }
        }
        throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
    }

    /** The class's @PrimaryKey field, or null. */
    static Field primaryKey(Class<?> type) {
        for (Field field : fields(type).values()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static void setPrimaryKey(Object object, Object value) {
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("'" + object.getClass().getSimpleName() + "' has no primary key.");
        }
        set(key, object, value);
    }

    private Object manage(Object object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmStore = this;
        }
        return object;
    }

    static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + type.getName(), e);
        }
    }

    /** A detached copy of an object and the objects it holds. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    static Object read(Object row, String fieldName) {
        Field field = fields(row.getClass()).get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in '" + row.getClass().getSimpleName() + "'.");
        }
        return get(field, row);
    }

    /** The stored fields of a class, its superclasses' included: neither static, transient nor @Ignore. */
    private static Map<String, Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            Map<String, Field> fields = new LinkedHashMap<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !field.isAnnotationPresent(Ignore.class)) {
                        field.setAccessible(true);
                        fields.putIfAbsent(field.getName(), field);
                    }
                }
            }
            return fields;
        });
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // Stored rows (DynamicRealm).

    synchronized List<JsonObject> storedRows(String className) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray stored = storedRows.get(className);
        if (stored != null) {
            for (JsonElement row : stored) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The schema of a stored table (fields, primaryKey), or null if there is no such table. */
    synchronized JsonObject storedSchema(String className) {
        return storedSchemas.get(className);
    }

    synchronized void createStored(String className) {
        checkWritable();
        if (storedRows.containsKey(className) || objects.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        storedRows.put(className, new JsonArray());
        JsonObject schema = new JsonObject();
        schema.add("fields", new JsonObject());
        storedSchemas.put(className, schema);
    }

    /** Adds a field to a stored table; its rows get 0 or false for a primitive type, else null. */
    synchronized void addStoredField(String className, String fieldName, Class<?> type) {
        checkWritable();
        JsonObject fields = storedSchemas.get(className).getAsJsonObject("fields");
        if (fields.has(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.addProperty(fieldName, type.getSimpleName());
        JsonElement initial = !type.isPrimitive() ? JsonNull.INSTANCE
                : type == boolean.class ? new JsonPrimitive(false) : new JsonPrimitive(0);
        for (JsonElement row : storedRows.get(className)) {
            if (!row.getAsJsonObject().has(fieldName)) {
                row.getAsJsonObject().add(fieldName, initial);
            }
        }
    }

    /** Makes a field of a stored table its primary key; its values must be unique. */
    synchronized void addStoredPrimaryKey(String className, String fieldName) {
        checkWritable();
        JsonObject schema = storedSchemas.get(className);
        if (schema.has("primaryKey")) {
            throw new IllegalStateException(className + " already has a primary key: " + schema.get("primaryKey").getAsString());
        }
        if (!schema.getAsJsonObject("fields").has(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        Set<JsonElement> values = new HashSet<>();
        for (JsonElement row : storedRows.get(className)) {
            JsonElement value = row.getAsJsonObject().get(fieldName);
            if (!values.add(value == null ? JsonNull.INSTANCE : value)) {
                throw new IllegalArgumentException("Field '" + fieldName + "' of '" + className
                        + "' holds duplicate values, so it cannot be the primary key.");
            }
        }
        schema.addProperty("primaryKey", fieldName);
    }

    synchronized void deleteStored(String className, JsonObject row) {
        checkWritable();
        JsonArray stored = storedRows.get(className);
        for (int i = 0; stored != null && i < stored.size(); i++) {
            if (stored.get(i) == row) {
                stored.remove(i);
                return;
            }
        }
    }
}
