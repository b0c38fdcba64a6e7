/*
 * Runnable that, unless the upgrade screen is finishing, makes the three fallback price labels
 * visible, reaching UpgradeActivity through the holder's owner field.
 */
package com.ralmetor.gpsjoystick.ui.upgrade;

import android.view.View;

import app.process.ActivityHolder;

public final class FallbackPriceTask implements Runnable {

    public final ActivityHolder host;

    public FallbackPriceTask(final ActivityHolder host) {
        this.host = host;
    }

    @Override
    public final void run() {
        final UpgradeActivity activity = (UpgradeActivity) this.host.owner;
        // A finishing activity is left untouched, so a late run does not change views of a screen
        // being closed.
        if (activity.isFinishing()) return;
        activity.mPriceFallbackAdFree.setVisibility(View.VISIBLE);
        activity.mPriceFallbackProFree.setVisibility(View.VISIBLE);
        activity.mPriceFallbackProAdFree.setVisibility(View.VISIBLE);
    }
}
