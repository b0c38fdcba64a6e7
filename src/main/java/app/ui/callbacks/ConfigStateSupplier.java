package app.ui.callbacks;

import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import app.data.SettingKey;
import rx.functions.Func0;

// Supplies config state flags: whether the config was ever fetched, or whether it is stale.
public final class ConfigStateSupplier implements Func0 {
    public final int kind;
    public final MainActivity activity;

    public ConfigStateSupplier(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        boolean fetched;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // A stored fetch time of 0 or below, or a missing value that defaults to 0, counts
                // as never fetched.
                if (((Long) activity.prefs.prefs.get(SettingKey.CONFIG_LAST_FETCHED_MS, (Long) 0L)).longValue() > 0) {
                    fetched = true;
                } else {
                    fetched = false;
                }
                return Boolean.valueOf(fetched);
            default:
                // Every kind other than 0 reports staleness.
                return Boolean.valueOf(activity.prefs.isConfigStale());
        }
    }
}
