/*
 * Wraps one MainActivity action as a Runnable so it can be posted or scheduled. The constructor
 * fixes the activity and an integer kind, and run dispatches on that kind. Kinds 0 to 5 each call
 * one activity action or show a dialog, and any other value dismisses the progress dialog through
 * ProgressDialogs.
 */
package app.ui.callbacks;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.dialog.PrivacyModeCompleteDialogFragment;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import app.ui.dialogs.ProgressDialogs;

// Runs one of several MainActivity actions; {@code kind} picks which.
public final class ActivityActionRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ActivityActionRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.checkConfigAndStart();
                return;
            case 1:
                activity.joystickSubscription.unsubscribe();
                return;
            case 2:
                activity.resumeOverlay();
                return;
            case 3:
                // Shows the altitude progress dialog only when no fragment tagged
                // ProgressDialogs.TAG is present, so repeated runs do not stack duplicate dialogs.
                if (activity.getSupportFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {
                    ProgressDialogs.newInstance(R.string.retrieving_altitude, true).show(activity.getSupportFragmentManager());
                    return;
                }
                return;
            case 4:
                // Any exception thrown while showing the completion dialog is caught, and run
                // simply returns.
                try {
                    new PrivacyModeCompleteDialogFragment().show(activity.getSupportFragmentManager(), MainActivity.COMPLETE_MESSAGE_DIALOG_TAG);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 5:
                activity.resumeOverlay();
                return;
            // Any kind outside 0 to 5, including negative values, lands here.
            default:
                ProgressDialogs.dismiss(activity.getSupportFragmentManager());
                return;
        }
    }
}
