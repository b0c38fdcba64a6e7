/*
 * Logs one analytics event for the app-open ad flow, chosen by kind when run. Kind 0 and any
 * unknown kind log app_open_ad_requested, kinds 1 and 2 both report a not_ready failure, and kind
 * 3 reports show_failed, all through the owning manager's analytics logger.
 */
package app.ads2;

public final class AppOpenAdRunnable implements Runnable {
    /**
     * Fixed at construction; values outside 0 to 3 take the default branch, so kind 4 logs a
     * request.
     */
    public final int kind;
    public final AppOpenAdManager owner;

    public AppOpenAdRunnable(AppOpenAdManager appOpenAdManager, int i) {
        this.kind = i;
        this.owner = appOpenAdManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppOpenAdManager appOpenAdManager = this.owner;
        switch (this.kind) {
            case 0:
                appOpenAdManager.analytics.analytics.logEvent(null, "app_open_ad_requested");
                return;
            case 1:
                appOpenAdManager.analytics.logAppOpenAdFailed("not_ready");
                return;
            case 2:
                appOpenAdManager.analytics.logAppOpenAdFailed("not_ready");
                return;
            case 3:
                appOpenAdManager.analytics.logAppOpenAdFailed("show_failed");
                return;
            default:
                appOpenAdManager.analytics.analytics.logEvent(null, "app_open_ad_requested");
                return;
        }
    }
}
