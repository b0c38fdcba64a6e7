package app.ads2;

import android.app.Activity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;

import app.data.AdConfigRepository;
import app.data.SettingKey;

import rx.Subscription;
import rx.functions.Actions;
import rx.subscriptions.Subscriptions;

/**
 * Loads the native ad of a list screen: an AdMob native ad, and the ad server's own creative as the
 * fallback. NativeAdListener stores what arrives and tells the screen's listener.
 */
public final class NativeAdLoader {
    public final Activity activity;
    public final AppSettings settings;
    public final AdConfigRepository adConfigRepository;
    public NativeAdListener2 listener;
    public NativeAd nativeAd;
    public AdDecisionData.NativeAdCreative adCreative;
    /** Set once an AdMob native ad has arrived. */
    public boolean isLoaded;
    public boolean isReleased;
    public Subscription subscription = Subscriptions.unsubscribed();

    public NativeAdLoader(Activity activity, AppSettings settings, AdConfigRepository adConfigRepository) {
        this.activity = activity;
        this.settings = settings;
        this.adConfigRepository = adConfigRepository;
    }

    public final void load(NativeAdListener2 listener) {
        this.listener = listener;
        NativeAdListener adListener = new NativeAdListener(this);
        String adUnitId = (String) this.settings.prefs.get(SettingKey.NATIVE_AD_UNIT_ID, "ca-app-pub-0000000000000000/0000000003");
        new AdLoader.Builder(this.activity, adUnitId).forNativeAd(adListener).build().loadAd(new AdRequest.Builder().build());
        // Without a decision there is only the AdMob ad, so a failed request is ignored.
        this.subscription = this.adConfigRepository.loadConfig(false).subscribe(adListener, Actions.empty());
    }

    /**
     * Drops the listener and destroys the ad; what arrives later is destroyed by NativeAdListener.
     */
    public final void release() {
        this.isReleased = true;
        this.listener = null;
        this.subscription.unsubscribe();
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
    }
}
