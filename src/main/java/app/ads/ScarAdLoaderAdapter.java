/*
 * Builds and starts ad loads for rewarded, banner and interstitial requests for the handlers
 * passed in. The variant fixed at construction picks one of two loader families for every request:
 * 0 uses the gmaloaders types with FullScreenParams, and any other value uses the showloaders
 * types with ShowParams. Each method creates a loader from the shared adapterFactory and the
 * current params, sets a holder that ties the loader to the caller's handler as the loader's
 * listener, and passes a task wrapping the loader to f_2.y. Before any request, params must hold
 * the type that matches the variant, or the cast fails.
 */
package app.ads;

import app.export.ExportTask;

import android.content.Context;

import com.bumptech.glide.f_2;
import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.e_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import app.gmaloaders.FullScreenAdHolder;
import app.gmaloaders.AppOpenAdHolder;
import app.gmaloaders.FullScreenAdLoader;
import app.gmaloaders.BannerAdLoader;
import app.gmaloaders.BannerAdHolder;

import java.util.concurrent.ConcurrentHashMap;

import app.showloaders.PrefetchAdHolder;
import app.showloaders.ShowAdHolder;
import app.showloaders.BannerShowHolder;
import app.showloaders.PrefetchAdLoader;
import app.showloaders.ShowBannerAdLoader;

public final class ScarAdLoaderAdapter implements e_2 {
    /**
     * Never changes after construction, so every request on one instance takes the same path: 0
     * for the gmaloaders classes, anything else for the showloaders classes.
     */
    public final int variant;
    public final ConcurrentHashMap pendingAds;
    public final c_2 adapterFactory;
    public app.admodel.AdConfig adConfig;
    /**
     * Untyped and not set by the constructor. It is cast to FullScreenParams when variant is 0 and
     * to ShowParams otherwise, so an object of the other type throws ClassCastException at request
     * time. If it is still null, the loader receives null.
     */
    public Object params;
    public app.widgets.ToggleButtons adLoader;

    public ScarAdLoaderAdapter(c_2 adapterFactory, int variant) {
        this.variant = variant;
        this.pendingAds = new ConcurrentHashMap();
        this.adapterFactory = adapterFactory;
    }

    @Override
    public final void a(Context context, app.admodel.AdRequest adRequest, ScarRewardedAdHandler scarRewardedAdHandler) {
        switch (this.variant) {
            case 0:
                FullScreenAdLoader fullScreenAdLoader = new FullScreenAdLoader(context, adRequest, (app.gmaparams.FullScreenParams) this.params, this.adapterFactory, 1);
                fullScreenAdLoader.listener = new AppOpenAdHolder(scarRewardedAdHandler, fullScreenAdLoader);
                // The task receives this adapter, the loader and the request. Its int code differs
                // per path: 4 and 6 here, 3 and 5 in c.
                f_2.y(new ExportTask(this, fullScreenAdLoader, adRequest, 4, false));
                return;
            default:
                PrefetchAdLoader prefetchAdLoader = new PrefetchAdLoader(context, adRequest, (app.showparams.ShowParams) this.params, this.adapterFactory, 1);
                prefetchAdLoader.listener = new ShowAdHolder(scarRewardedAdHandler, prefetchAdLoader);
                f_2.y(new ExportTask(this, prefetchAdLoader, adRequest, 6, false));
                return;
        }
    }

    @Override
    public final void b(Context context, BannerView bannerView, app.admodel.AdRequest adRequest, int i, int i2, ScarBannerAdHandler scarBannerAdHandler) {
        switch (this.variant) {
            case 0:
                BannerAdLoader bannerAdLoader = new BannerAdLoader(context, adRequest, (app.gmaparams.FullScreenParams) this.params, this.adapterFactory, 0);
                bannerAdLoader.bannerView = bannerView;
                bannerAdLoader.width = i;
                bannerAdLoader.height = i2;
                bannerAdLoader.adView = new AdView(context);
                bannerAdLoader.listener = new BannerAdHolder(scarBannerAdHandler, bannerAdLoader);
                // Banners go through ScarRunnable rather than ExportTask, and only the loader and
                // a code (5 or 10) are passed, not this adapter.
                f_2.y(new app.tasks.ScarRunnable(bannerAdLoader, 5));
                return;
            default:
                ShowBannerAdLoader showBannerAdLoader = new ShowBannerAdLoader(context, adRequest, (app.showparams.ShowParams) this.params, this.adapterFactory, 1);
                showBannerAdLoader.bannerView = bannerView;
                showBannerAdLoader.width = i;
                showBannerAdLoader.height = i2;
                showBannerAdLoader.adView = new AdView(context);
                showBannerAdLoader.listener = new BannerShowHolder(scarBannerAdHandler, showBannerAdLoader);
                f_2.y(new app.tasks.ScarRunnable(showBannerAdLoader, 10));
                return;
        }
    }

    @Override
    public final void c(Context context, app.admodel.AdRequest adRequest, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        switch (this.variant) {
            case 0:
                FullScreenAdLoader fullScreenAdLoader = new FullScreenAdLoader(context, adRequest, (app.gmaparams.FullScreenParams) this.params, this.adapterFactory, 0);
                fullScreenAdLoader.listener = new FullScreenAdHolder(scarInterstitialAdHandler, fullScreenAdLoader);
                f_2.y(new ExportTask(this, fullScreenAdLoader, adRequest, 3, false));
                return;
            default:
                PrefetchAdLoader prefetchAdLoader = new PrefetchAdLoader(context, adRequest, (app.showparams.ShowParams) this.params, this.adapterFactory, 0);
                prefetchAdLoader.listener = new PrefetchAdHolder(scarInterstitialAdHandler, prefetchAdLoader);
                f_2.y(new ExportTask(this, prefetchAdLoader, adRequest, 5, false));
                return;
        }
    }
}
