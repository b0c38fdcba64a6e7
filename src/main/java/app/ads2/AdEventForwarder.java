package app.ads2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.tasks.TaskRunnable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * AdListener shared by several owners; {@code type} selects the owner:
 * 0 and 1 {@link BannerAdManager} (1 leaves the banner reference). The SCAR adapters' forwarding types 2
 * and 3 are kept in AdEventForwarderLibraryParts, out of the build.
 */
public final class AdEventForwarder extends AdListener {
    /**
     * Type 0 and 1 react only to load failure and, for type 0, load success.
     */
    public final int type;
    public final Object target;


    /**
     * The target's class must match the type, or the first event that casts it throws
     * ClassCastException.
     */
    public AdEventForwarder(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onAdClicked() {
        switch (type) {
                default:
                    super.onAdClicked();
                    break;
        }
    }

    @Override
    public void onAdClosed() {
        switch (type) {
                default:
                    super.onAdClosed();
                break;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (type) {
            case 0: {
                final var manager = (BannerAdManager)target;
                // Clearing adView lets a later loadBanner build a new banner, since loadBanner
                // returns early while adView is set.
                manager.adView = null;
                // No retry after destroy or while the AdMob banner is shown (state 1).
                if (!manager.destroyed && manager.state != 1) {
                    manager.handler.postDelayed(new TaskRunnable(manager, 10), manager.retryDelayMs);
                    // The retry just posted uses the old delay, then the delay doubles up to
                    // 120000 ms: 15000, 30000, 60000, 120000, 120000.
                    manager.retryDelayMs = Math.min(manager.retryDelayMs * 2, 120000);
                }
                return;
            }

            case 1: {
                final BannerAdManager manager = (BannerAdManager)target;
                // Unlike type 0, the manager's banner reference is left as it is here.
                if (!manager.destroyed && manager.state != 1) {
                    manager.handler.postDelayed(new TaskRunnable(manager, 11), manager.retryDelayMs);
                    manager.retryDelayMs = Math.min(manager.retryDelayMs * 2, 120000);
                }
                return;
            }

        }
    }

    @Override
    public void onAdImpression() {
        switch (type) {
            default:
                super.onAdImpression();
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        switch (type) {
            case 0: {
                final BannerAdManager manager = (BannerAdManager)target;
                // A null adView means a failure already cleared it, so a late success is ignored.
                if (!manager.destroyed && manager.adView != null) {
                    final FrameLayout container = manager.container;
                    // This guard keeps the AdMob banner from being added twice. A self-serve
                    // banner (state 2) is replaced by removeAllViews.
                    if (container != null && manager.state != 1) {
                        if (container != null) {
                            container.removeAllViews();
                        }
                        manager.state = 1;
                        // -1/-2 are MATCH_PARENT width and WRAP_CONTENT height. Gravity 81 is
                        // BOTTOM | CENTER_HORIZONTAL (80 | 1).
                        final FrameLayout.LayoutParams modeParams = new FrameLayout.LayoutParams(-1, -2);
                        modeParams.gravity = 81;
                        container.addView(manager.adView, modeParams);
                        container.setVisibility(View.VISIBLE);
                        if (manager.listener != null) {
                            manager.adView.getAdSize().getHeightInPixels(manager.activity);
                            manager.listener.owner.updateBannerVisibility();
                        }
                    }
                }
                return;
            }

            default:
                super.onAdLoaded();
                break;
        }
    }

    @Override
    public void onAdOpened() {
        switch (type) {
            default:
                super.onAdOpened();
                break;
        }
    }
}
