package app.ads2;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import app.data.AdConfigRepository;
import app.data.SettingKey;
import rx.Subscription;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.widgets.SelfServeBannerView;

/**
 * Bottom banner ad of {@link MainActivity}: an AdMob banner or a self-serve
 * banner view, with a retry delay that doubles after each failed AdMob load.
 */
public final class BannerAdManager {

    public final MainActivity activity;
    public final AppSettings settings;
    public final AdConfigRepository host;
    public final FrameLayout container;
    public final boolean isPremium;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public AdView adView;
    /**
     * The retry delay starts at 15 s. AdEventForwarder doubles it after each failed load, up to
     * 120 s.
     */
    public int retryDelayMs = 15_000;
    public boolean destroyed;

    public SelfServeBannerView selfServeView;
    // 0: nothing shown, 1: AdMob banner shown, 2: self-serve banner shown
    public int state;
    public Subscription loadSubscription;
    public AdRequest adRequest;
    public BannerListener listener;

    public BannerAdManager(MainActivity activity,
                    AppSettings settings,
                    AdConfigRepository host,
                    FrameLayout container,
                    boolean isPremium) {
        this.activity = activity;
        this.settings = settings;
        this.host = host;
        this.container = container;
        this.isPremium = isPremium;
    }

    /** Requests an AdMob banner unless destroyed, premium, placed nowhere, or a banner already exists. */
    public final void loadBanner() {
        // A non-null adView means a load is in flight or a banner is already shown.
        if (destroyed || isPremium || adView != null) {
            return;
        }
        final String placement = (String) settings.prefs.get(SettingKey.BANNER_AD_PLACEMENT, "map");
        // Placement "none" disables the AdMob banner. Without a stored value, "map" is used.
        if (!"none".equals(placement)) {
            final String slot = (String) settings.prefs.get(SettingKey.BANNER_AD_UNIT_ID, "ca-app-pub-0000000000000000/0000000000");
            adView = new AdView(activity);
            Resources resources = activity.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // The width is given in dp: pixels / density, truncated. For example, 1080 px at
            // density 2.75 gives 392 dp.
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (displayMetrics.widthPixels / displayMetrics.density)));
            adView.setAdUnitId(slot);
            // Type 0 routes the events to this manager's branch of AdEventForwarder.
            adView.setAdListener(new AdEventForwarder(this,0));
            try {
                adView.loadAd(adRequest = new AdRequest.Builder().build());
            } catch (Exception ignored) {
                adView = null;  // Clear reference on failure
            }
        }
    }
}
