/*
 * Sends a debounced click on the interstitial dialog: actions 0 and 1 both run the ad-click
 * handler, so two views open the ad, and any other value closes the dialog. The action is fixed
 * per instance.
 */
package app.ui.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.SelfServeInterstitialDialog;

public final class SelfServeInterstitialClickListener extends DebouncingOnClickListener {
    public final int action;
    public final SelfServeInterstitialDialog dialog;
    
    public SelfServeInterstitialClickListener(SelfServeInterstitialDialog dialog, int action) {
        super();
        this.action = action;
        this.dialog = dialog;
    }
    
    @Override
    public final void doClick(View view) {
        switch (this.action) {
            case 0: {
                this.dialog.onAdClick();
                return;
            }
            case 1: {
                this.dialog.onAdClick();
                return;
            }
            default: {
                this.dialog.onCloseClick();
                return;
            }
        }
    }
}
