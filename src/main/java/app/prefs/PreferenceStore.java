package app.prefs;

import app.data.SettingKey;
import app.storage.KeyValueStore;

/**
 * The app's settings, each read and written under its SettingKey. A suffix makes one key per item,
 * such as one per widget id.
 */
public final class PreferenceStore {
    public final KeyValueStore storage;

    public PreferenceStore(KeyValueStore storage) {
        this.storage = storage;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(SettingKey key, T defaultValue) {
        return (T) this.storage.get(key.key, key.valueType, defaultValue);
    }

    public Object get(SettingKey key, String suffix, Object defaultValue) {
        return this.storage.get(key.key + "_" + suffix, key.valueType, defaultValue);
    }

    public void put(SettingKey key, Object value) {
        this.storage.put(key.key, value);
    }

    public void put(SettingKey key, String suffix, Object value) {
        this.storage.put(key.key + "_" + suffix, value);
    }

    /** get and put under the names the settings screen's listeners call. */
    public <T> T getValue(SettingKey key, T defaultValue) {
        return get(key, defaultValue);
    }

    public void saveValue(SettingKey key, Object value) {
        put(key, value);
    }

    public void remove(SettingKey key, String suffix) {
        this.storage.remove(key.key + "_" + suffix);
    }
}
