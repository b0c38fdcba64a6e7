package app.actions;

import com.bumptech.glide.Glide;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;
import com.ralmetor.gpsjoystick.ui.widgets.SelfServeBannerView;

import app.ads2.BannerAdManager;
import app.ads2.BannerLoadListener;
import rx.functions.Action1;

/**
 * The ad server's decision for the main screen's banner (kind 9, BannerAdManager): the AdMob
 * banner is requested, and a self-serve banner, if the decision has one, is loaded to fill the slot
 * while no AdMob banner shows (BannerLoadListener).
 */
public final class DispatchAction implements Action1 {
    public final Object target;
    public final int kind;

    public DispatchAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void call(Object value) {
        BannerAdManager banner = (BannerAdManager) target;
        AdDecisionData decision = (AdDecisionData) value;
        banner.loadBanner();
        AdDecisionData.SelfServeAd ad = decision != null ? decision.banner : null;
        if (!banner.destroyed && ad != null && ad.isValid() && banner.selfServeView == null) {
            banner.selfServeView = new SelfServeBannerView(banner.activity);
            Glide.with(banner.activity).load(ad.imageUrl)
                    .listener(new BannerLoadListener(banner, ad.imageUrl, ad.clickUrl))
                    .into(banner.selfServeView);
        }
    }
}
