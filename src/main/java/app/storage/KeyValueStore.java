package app.storage;

import android.content.SharedPreferences;

/**
 * Typed values in SharedPreferences. Doubles are kept as the bits of a long, since
 * SharedPreferences has no double.
 */
public final class KeyValueStore {
    public final SharedPreferences preferences;

    public KeyValueStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The stored value of the given type, or defaultValue when none is stored.
     */
    public Object get(String key, Class<?> type, Object defaultValue) {
        if (!this.preferences.contains(key)) {
            return defaultValue;
        }
        if (type == Boolean.class) {
            return this.preferences.getBoolean(key, false);
        } else if (type == Integer.class) {
            return this.preferences.getInt(key, 0);
        } else if (type == Long.class) {
            return this.preferences.getLong(key, 0L);
        } else if (type == Float.class) {
            return this.preferences.getFloat(key, 0f);
        } else if (type == Double.class) {
            return Double.longBitsToDouble(this.preferences.getLong(key, 0L));
        }
        return this.preferences.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void remove(String key) {
        this.preferences.edit().remove(key).apply();
    }
}
