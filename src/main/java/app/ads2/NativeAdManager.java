package app.ads2;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import app.data.AdConfigRepository;
import app.data.SettingKey;
import app.nativeads.NativeAdViewHolder;
import rx.Subscription;

/**
 * The native ad of the main screen, in the size of the NATIVE_AD_SIZE_MAIN setting: an AdMob native
 * ad, or the ad server's own creative while none has loaded (NativeConfigAction).
 */
public final class NativeAdManager {
    public final MainActivity activity;
    public final AppSettings settings;
    public final AdConfigRepository adProvider;
    public final FrameLayout container;
    public final boolean isTestMode;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Subscription subscription;
    public NativeAd nativeAd;
    public AdRequest adRequest;
    public boolean destroyed;

    public NativeAdManager(MainActivity activity, AppSettings settings, AdConfigRepository adProvider,
                           FrameLayout container, boolean isTestMode) {
        this.activity = activity;
        this.settings = settings;
        this.adProvider = adProvider;
        this.container = container;
        this.isTestMode = isTestMode;
    }

    /** Requests a new AdMob native ad; it replaces what the container shows once it arrives. */
    public final void refreshAds() {
        if (destroyed || isTestMode) return;
        String adUnitId = (String) settings.prefs.get(SettingKey.NATIVE_AD_UNIT_ID, "ca-app-pub-0000000000000000/0000000003");
        adRequest = new AdRequest.Builder().build();
        new AdLoader.Builder(activity, adUnitId).forNativeAd(this::showNativeAd).build().loadAd(adRequest);
    }

    public final void showNativeAd(NativeAd ad) {
        if (destroyed || activity.isFinishing() || activity.isDestroyed()) {
            ad.destroy();
            return;
        }
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = ad;
        NativeAdView view = (NativeAdView) inflate();
        NativeAdViewHolder.populateAdView(view, ad);
        show(view);
    }

    public final void showCreative(AdDecisionData.NativeAdCreative creative) {
        if (destroyed || nativeAd != null) return;
        View view = inflate();
        NativeAdBinder.bindCreative(view, creative);
        show(view);
    }

    public final View inflate() {
        String size = (String) settings.prefs.get(SettingKey.NATIVE_AD_SIZE_MAIN, "large");
        int layout = "small".equals(size) ? R.layout.native_ad_layout_small
                : "medium".equals(size) ? R.layout.native_ad_layout_medium : R.layout.native_ad_layout_large;
        return LayoutInflater.from(activity).inflate(layout, container, false);
    }

    public final void show(View view) {
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }
}
