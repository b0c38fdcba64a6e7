/*
 * Reacts to a failed operation on the marker types screen without reading the throwable: action 0
 * shows the delete error dialog, and any other value switches the screen to its ERROR state.
 */
package markertypes;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import ui.dialog.MessageDialogs;
import rx.functions.Action1;

public final class MarkerTypesErrorAction implements Action1<Throwable> {
    public final MarkerTypesActivity activity;
    public final int action;

    public MarkerTypesErrorAction(MarkerTypesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override public final void call(Throwable throwable) {
        switch (action) {
            case 0:
                // The dialog goes through the activity's support fragment manager.
                MessageDialogs.showError(R.string.delete_error, activity.getSupportFragmentManager());
                break;
            default:
                activity.showViewState(BetterViewAnimator.State.ERROR);
                break;
        }
    }
}
