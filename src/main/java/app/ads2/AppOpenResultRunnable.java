/*
 * Logs the outcome of an app-open ad: kind 0 records a dismissal event, and any other kind records
 * a show_failed failure.
 */
package app.ads2;

public final class AppOpenResultRunnable implements Runnable {
    public final int kind;
    public final AppOpenFullScreenCallback callback;

    public AppOpenResultRunnable(AppOpenFullScreenCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Reads analytics directly; AppOpenFullScreenCallback runs this through runSafely, which
        // skips it when analytics is null.
        switch (kind) {
            case 0: {
                AnalyticsLogger l = this.callback.manager.analytics;
                l.analytics.logEvent(null, "app_open_ad_dismissed");
                break;
            }
            default:
                this.callback.manager.analytics.logAppOpenAdFailed("show_failed");
                break;
        }
    }
}
