package app.ads2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmetor.gpsjoystick.R;

/**
 * Glide listener for the self-serve banner image: once the image is ready, the
 * self-serve banner is shown if no other banner is shown yet.
 */
public final class BannerLoadListener implements RequestListener {
    public final BannerAdManager banner;
    public final String adUnitId;
    public final String adSize;

    /**
     * adUnitId and adSize are handed to the self-serve view's loadBanner once the image is ready.
     */
    public BannerLoadListener(final BannerAdManager banner, final String adUnitId, final String adSize) {
        this.banner = banner;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object o, Target g, boolean b) {
        // Returning true tells Glide the failure is handled, so the target's own failure callback
        // is skipped.
        this.banner.selfServeView = null;
        return true;
    }

    @Override
    public final boolean onResourceReady(Object o, Object o1, Target g, DataSource a, boolean b) {
        var resource = (Drawable) o;
        final BannerAdManager manager = this.banner;
        // Returning false lets Glide still deliver the drawable to its target.
        if (manager.destroyed || manager.selfServeView == null) {
            return false;
        }
        final FrameLayout container = manager.container;
        // The self-serve banner only fills an empty slot (state 0) and never replaces the AdMob
        // banner. State 2 is set before the view is added.
        if (container != null && manager.state == 0) {
            if (container != null) {
                container.removeAllViews();
            }
            manager.state = 2;
            final FrameLayout.LayoutParams modeParams = new FrameLayout.LayoutParams(-1, -2);
            modeParams.gravity = 81;
            container.addView(manager.selfServeView, modeParams);
            manager.selfServeView.loadBanner(adUnitId, adSize);
            manager.selfServeView.show();
            container.setVisibility(View.VISIBLE);
            if (manager.listener != null) {
                manager.activity.getResources().getDimensionPixelSize(R.dimen.banner_ad_height);
                manager.listener.owner.updateBannerVisibility();
            }
        }
        return false;
    }
}
