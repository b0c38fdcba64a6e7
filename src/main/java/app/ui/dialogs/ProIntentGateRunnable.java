/*
 * Deferred UI update for the intent gate dialog: action 0 shows the video-ready state, and any
 * other value shows the ad-unavailable state.
 */
package app.ui.dialogs;

import com.ralmetor.gpsjoystick.ui.dialog.ProIntentGateDialogFragment;

public final class ProIntentGateRunnable implements Runnable {
    public final int action;
    public final ProIntentGateDialogFragment fragment;
    
    public ProIntentGateRunnable(ProIntentGateDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                ProIntentGateDialogFragment safeFrag = this.fragment;
                // The update is skipped when the fragment is no longer added, so a run that
                // arrives after the dialog has closed changes nothing.
                if (safeFrag.isAdded()) {
                    safeFrag.showWatchVideoReady();
                }
                return;
            }
            default: {
                ProIntentGateDialogFragment safeFrag = this.fragment;
                if (safeFrag.isAdded()) {
                    safeFrag.showAdUnavailable();
                }
                return;
            }
        }
    }
}
