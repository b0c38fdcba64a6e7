package app.ads2;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.adplugin.PluginBannerRequest;
import app.adplugin.PluginBannerSlot;
import app.mediation.BannerLoadRequest;
import app.mediation.BannerSlot;
import app.tasks.TaskRunnable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * AdListener shared by several owners; {@code type} selects the owner:
 * 0 {@link BannerAdManager}, 1 {@link RetryingAdManager}, 2 {@link BannerLoadRequest},
 * 3 {@link PluginBannerRequest}. Types 2 and 3 forward the events to their callback.
 */
public final class AdEventForwarder extends AdListener {
    /**
     * Type 0 and 1 react only to load failure and, for type 0, load success. Types 2 and 3 forward
     * every event. In onAdFailedToLoad any type other than 0, 1 or 2 takes the type 3 path.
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
            case 2:
                // The base listener runs before the owner's callback in every forwarding branch.
                super.onAdClicked();
                ((BannerLoadRequest) target).callback.onAdClicked();
                break;

            case 3:
                super.onAdClicked();
                ((PluginBannerRequest) target).callback.onAdClicked();
                break;

                default:
                    super.onAdClicked();
                    break;
        }
    }

    @Override
    public void onAdClosed() {
        switch (type) {
            case 2:
                super.onAdClosed();
                ((BannerLoadRequest) target).callback.onAdClosed();
                break;

            case 3:
                super.onAdClosed();
                ((PluginBannerRequest) target).callback.onAdClosed();
                break;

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
                final RetryingAdManager manager = (RetryingAdManager)target;
                // Unlike type 0, the manager's banner reference is left as it is here.
                if (!manager.destroyed && manager.state != 1) {
                    manager.handler.postDelayed(new TaskRunnable(manager, 11), manager.retryDelayMs);
                    manager.retryDelayMs = Math.min(manager.retryDelayMs * 2, 120000);
                }
                return;
            }

            case 2: {
                super.onAdFailedToLoad(loadAdError);
                final var adListener = (BannerLoadRequest) target;
                final BannerSlot slot = adListener.slot;
                final ViewGroup container = slot.parent;
                // The failed view is taken out of its parent before the callback hears of the
                // failure, and only when both the parent and the view exist.
                if (container != null && slot.adView != null) {
                    container.removeView(slot.adView);
                }

                adListener.callback.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                break;
            }

            // This covers type 3 and any other unlisted type.
            default: {
                super.onAdFailedToLoad(loadAdError);
                final var adListener = (PluginBannerRequest) target;
                final PluginBannerSlot slot = adListener.slot;
                final ViewGroup container = slot.parent;
                if (container != null && slot.adView != null) {
                    container.removeView(slot.adView);
                }

                adListener.callback.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                break;
            }


        }
    }

    @Override
    public void onAdImpression() {
        switch (type) {
            case 2:
                super.onAdImpression();
                ((BannerLoadRequest) target).callback.onAdImpression();
                break;

            case 3:
                super.onAdImpression();
                ((PluginBannerRequest) target).callback.onAdImpression();
                break;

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
                        // 0 is View.VISIBLE.
                        container.setVisibility(0);
                        if (manager.listener != null) {
                            manager.adView.getAdSize().getHeightInPixels(manager.activity);
                            manager.listener.owner.onBannerShown();
                        }
                    }
                }
                return;
            }

            case 2:
                super.onAdLoaded();
                ((BannerLoadRequest) target).callback.onAdLoaded();
                break;

            case 3:
                super.onAdLoaded();
                ((PluginBannerRequest) target).callback.onAdLoaded();
                break;

            default:
                super.onAdLoaded();
                break;
        }
    }

    @Override
    public void onAdOpened() {
        switch (type) {
            case 2:
                super.onAdOpened();
                ((BannerLoadRequest) target).callback.onAdOpened();
                break;

            case 3:
                super.onAdOpened();
                ((PluginBannerRequest) target).callback.onAdOpened();
                break;

            default:
                super.onAdOpened();
                break;
        }
    }
}
