/*
 * Groups an activity with its settings, its analytics logger and an owner activity. These four are
 * fixed at construction, while disposable is the only mutable field and starts as null.
 */
package app.ui.callbacks;

import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import app.ads2.AdManager;
import app.ads2.AnalyticsLogger;
import app.ads2.AppSettings;

// Holds the activity together with the settings and analytics it works with.
public final class MainActivityHolder {
    public final MainActivity activity;
    public final AppSettings settings;
    public final AnalyticsLogger analyticsLogger;
    public final MainActivity owner;
    public AdManager disposable;

    public MainActivityHolder(MainActivity activity, AppSettings settings, AnalyticsLogger analyticsLogger, MainActivity owner) {
        this.activity = activity;
        this.settings = settings;
        this.analyticsLogger = analyticsLogger;
        this.owner = owner;
    }
}
