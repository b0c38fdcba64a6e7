package app.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import app.ads2.AppSettings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.net.service.ConfigService;

import java.util.Arrays;

import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Fetches the remote configuration and stores its values under their SettingKey keys.
 */
public final class ConfigRepository {
    public final Context context;
    public final ConfigService service;

    public ConfigRepository(Context context, ConfigService service) {
        this.context = context;
        this.service = service;
    }

    /**
     * Emits whether this version may no longer run (an update is required).
     */
    public final Single<Boolean> refreshConfig() {
        return this.service.config().subscribeOn(Schedulers.io()).map(config -> {
            AppSettings settings = App.settings.getAppSettings();
            store(settings, config);
            return isUpdateRequired(settings);
        });
    }

    public static void store(AppSettings settings, JsonObject config) {
        for (SettingKey key : SettingKey.values()) {
            JsonElement element = config.get(key.key);
            if (element == null || element.isJsonNull()) {
                continue;
            }
            Object value;
            if (key.valueType == Boolean.class) {
                value = element.getAsBoolean();
            } else if (key.valueType == Integer.class) {
                value = element.getAsInt();
            } else if (key.valueType == Long.class) {
                value = element.getAsLong();
            } else if (key.valueType == Float.class) {
                value = element.getAsFloat();
            } else if (key.valueType == Double.class) {
                value = element.getAsDouble();
            } else {
                value = element.getAsString();
            }
            settings.prefs.put(key, value);
        }
        if (config.has(SettingKey.CURRENT_TIME.key)) {
            settings.prefs.put(SettingKey.SERVER_TIME_ELAPSED_REALTIME_BASE, SystemClock.elapsedRealtime());
        }
        settings.prefs.put(SettingKey.CONFIG_LAST_FETCHED_MS, System.currentTimeMillis());
    }

    /**
     * True when the configuration turns the app off or lists this version code as disabled.
     */
    public final boolean isUpdateRequired(AppSettings settings) {
        if (!(Boolean) settings.prefs.get(SettingKey.APP_ENABLED, true)) {
            return true;
        }
        String disabled = (String) settings.prefs.get(SettingKey.DISABLED_VERSION_CODES, "");
        try {
            PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            return Arrays.asList(disabled.split(",")).contains(String.valueOf(info.versionCode));
        } catch (Exception e) {
            return false;
        }
    }
}
