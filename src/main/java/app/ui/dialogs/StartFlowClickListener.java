/*
 * Handles the two buttons of the start-flow dialog; both stop its countdown and dismiss it before
 * handing control to the main activity. Action 0 starts the joystick after a short delay when ads
 * are off and a long one otherwise. Any other action clears pending reward state, then shows a
 * rewarded ad if one is loaded or calls prepareStart directly. The host from getFlowHost must be a
 * MainActivity, as it is cast without a check.
 */
package app.ui.dialogs;

import android.os.CountDownTimer;
import android.view.View;

import app.ads2.AdManager;
import app.ads2.AppSettings;

import app.data.SettingKey;

import app.library.version.MigrationHelper;

import com.ralmetor.gpsjoystick.ui.dialog.StartFlowDialogFragment;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

public final class StartFlowClickListener implements View.OnClickListener {

    public final int action;
    public final StartFlowDialogFragment fragment;

    public StartFlowClickListener(StartFlowDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                StartFlowDialogFragment fragment = this.fragment;
                final CountDownTimer timer = fragment.countDownTimer;

                // Cancelling first stops a still-running countdown from finishing later and acting
                // on a dialog that this click has already closed.
                if (timer != null) {
                    timer.cancel();
                }

                try {
                    fragment.dismiss();
                } catch (Exception e) {
                    try {
                        fragment.dismissAllowingStateLoss();
                    } catch (Exception ignored) {
                    }
                }

                final FlowHost host = fragment.getFlowHost();
                if (host != null) {
                    final MainActivity activity = (MainActivity) host;
                    final AdManager adManager = activity.adManager;
                    final AppSettings settings = adManager.settings;
                    // Any one of these counts as ad-free: test mode, the ad-free flag, an active
                    // rewarded ad-free period, or an interstitial mode setting of "none", where
                    // the default is "both". Example: isAdFree true gives a 500 ms delay, while
                    // all false with mode "both" gives 5000 ms.
                    final boolean adFree = adManager.isTestMode
                            || adManager.isAdFree
                            || settings.isRewardedAdFreeActive()
                            || "none".equals((String) settings.prefs.get(SettingKey.INTERSTITIAL_AD_MODE, "both"));
                    activity.startJoystickAfterDelay(adFree ? 500 : 5000);
                }
                return;
            }
            default: {
                StartFlowDialogFragment fragment = this.fragment;
                final CountDownTimer timer = fragment.countDownTimer;

                if (timer != null) {
                    timer.cancel();
                }

                try {
                    fragment.dismiss();
                } catch (Exception ignored) {
                    try {
                        fragment.dismissAllowingStateLoss();
                    } catch (Exception ignored1) {
                    }
                }

                final FlowHost host = fragment.getFlowHost();
                if (host != null) {
                    final MainActivity activity = (MainActivity) host;
                    // Pending reward state is reset before any new ad is shown, so an older reward
                    // callback is not carried into this flow.
                    activity.adManager.isRewardPending = false;
                    activity.adManager.onRewardReady = null;

                    // With no rewarded ad loaded, the start goes ahead at once through
                    // prepareStart.
                    if (activity.adManager.isRewardedAdLoaded()) {
                        activity.analytics.analytics.logEvent(null, "start_flow");
                        activity.adManager.rewardedLoader.show(activity, "start_flow", new MigrationHelper(activity, 12));
                    } else {
                        activity.prepareStart();
                    }
                }
                return;
            }
        }
    }
}
