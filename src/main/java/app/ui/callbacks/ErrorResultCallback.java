/*
 * Serves as an RxJava Action1 for MainActivity results, and the kind sets the payload type. Kinds
 * 0, 1, 2, 5 and the default cast it to Throwable and show a fixed error message dialog chosen by
 * kind, while kinds 3 and 4 expect a Boolean. A payload of the other type throws
 * ClassCastException before any dialog appears.
 */
package app.ui.callbacks;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import app.ads2.AdManager;
import ui.dialog.MessageDialogs;
import rx.functions.Action1;
import app.widget.WidgetNudgeHelper;

// Handles results for MainActivity: errors show a message dialog, boolean results trigger
// the update check or the widget pin nudge. {@code kind} picks the handler.
public final class ErrorResultCallback implements Action1 {
    public final int kind;
    public final MainActivity activity;

    public ErrorResultCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void call(Object obj) {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                Throwable error = (Throwable) obj;
                String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MessageDialogs.showError(R.string.favorites_add_error, activity.getSupportFragmentManager());
                return;
            }
            case 1: {
                Throwable error = (Throwable) obj;
                String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MessageDialogs.showError(R.string.error_getting_routes, activity.getSupportFragmentManager());
                return;
            }
            // Shows the same routes error message as kind 1, so either kind fits a failure while
            // getting routes.
            case 2: {
                Throwable error = (Throwable) obj;
                String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MessageDialogs.showError(R.string.error_getting_routes, activity.getSupportFragmentManager());
                return;
            }
            case 3: {
                // Unboxing assumes a non-null Boolean; a null payload throws NullPointerException.
                Boolean updateRequired = (Boolean) obj;
                String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                if (updateRequired.booleanValue()) {
                    activity.onUpdateRequired();
                }
                // Banner visibility is refreshed after the update check whether or not an update
                // was required, and is skipped only while adManager is null.
                AdManager adManager = activity.adManager;
                if (adManager != null) {
                    adManager.updateBannerVisibility();
                    return;
                }
                return;
            }
            case 4: {
                // False leaves the screen unchanged; true shows the widget pin nudge under
                // WIDGET_NUDGE_DIALOG_TAG, using the activity's prefs.
                Boolean showNudge = (Boolean) obj;
                String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                if (showNudge.booleanValue()) {
                    WidgetNudgeHelper.showPinNudge(activity, activity.prefs, activity.getSupportFragmentManager(), MainActivity.WIDGET_NUDGE_DIALOG_TAG);
                    return;
                }
                return;
            }
            case 5: {
                Throwable error = (Throwable) obj;
                String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MessageDialogs.showError(R.string.config_refresh_failed, activity.getSupportFragmentManager());
                return;
            }
            // Kinds 6 and above fall back to the generic unknown-error message.
            default: {
                Throwable error = (Throwable) obj;
                String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                MessageDialogs.showError(R.string.sorry_unknown_error, activity.getSupportFragmentManager());
                return;
            }
        }
    }
}
