package app.ads2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps AppOpenAdObserver.currentActivity on the activity in front, so an app open ad on return
 * to the app is shown over it.
 */
public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    public final AppOpenAdObserver observer;

    public ActivityLifecycleObserver(AppOpenAdObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is on screen its own activity is in front; the ad's host stays current.
        if (!observer.appOpenAdManager.showing) {
            observer.currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (observer.currentActivity == activity) {
            observer.currentActivity = null;
        }
    }
}
