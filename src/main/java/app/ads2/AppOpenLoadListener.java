package app.ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadListener extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdManager manager;
    public final androidx.lifecycle.x0_2 listener;

    public AppOpenLoadListener(AppOpenAdManager manager, androidx.lifecycle.x0_2 listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        // Same bookkeeping as AppOpenLoadCallback. The listener runs only after the ad and its
        // load time are stored.
        manager.appOpenAd = ad;
        manager.loadedAtMillis = System.currentTimeMillis();
        manager.loading = false;
        listener.D();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // loading is cleared before the listener runs, so the listener can start another load.
        manager.loading = false;
        manager.runSafely(new com.unity3d.services.ads.a_2(7, this, error));
        listener.c();
    }
}
