/*
 * Glide listener that makes a self-serve interstitial ready only once its image has loaded: it
 * carries the four values of the pending ad and copies them into InterstitialAdManager when the
 * drawable arrives, then prompts the host to show it.
 */
package app.ads2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final InterstitialAdManager manager;
    public final String primaryValue;
    public final String secondaryValue;
    public final String tertiaryValue;
    public final String quaternaryValue;

    public ImageLoadListener(InterstitialAdManager manager, String primaryValue,
                      String secondaryValue, String tertiaryValue, String quaternaryValue) {
        this.manager = manager;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.tertiaryValue = tertiaryValue;
        this.quaternaryValue = quaternaryValue;
    }

    /**
     * Returning true marks the failure as handled, so Glide does not pass it on to the target; the
     * manager stays not ready.
     */
    @Override public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) { return true; }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // A released manager is left untouched, so a late image load changes nothing.
        if (!manager.released) {
            manager.primaryValue = primaryValue;
            manager.secondaryValue = secondaryValue;
            manager.tertiaryValue = tertiaryValue;
            manager.quaternaryValue = quaternaryValue;
            manager.readyToShow = true;
            if (!manager.showing && manager.host != null) manager.host.handleRewardFlow();
        }
        // Returning false lets Glide deliver the drawable to the target as usual.
        return false;
    }
}
