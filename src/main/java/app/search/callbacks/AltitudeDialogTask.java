/*
 * A Runnable that toggles the altitude progress dialog of a SearchLocationActivity, and is meant
 * for the UI thread. Kind 0 dismisses the dialog through the activity's fragment manager. Any
 * other kind shows a new one with the retrieving_altitude text.
 */
package app.search.callbacks;

import androidx.fragment.app.FragmentActivity;

import app.ui.dialogs.ProgressDialogs;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.search.SearchLocationActivity;

public final class AltitudeDialogTask implements Runnable {
    public final SearchLocationActivity activity;
    public final int kind;

    public AltitudeDialogTask(SearchLocationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mapSearchResultToViewStateMap = this.kind;
        FragmentActivity host = this.activity;
        switch (mapSearchResultToViewStateMap) {
            case 0:
                // Hides the progress dialog
                String tag = SearchLocationActivity.TAG;
                ProgressDialogs.dismiss(host.getSupportFragmentManager());
                return;
            default:
                // Shows the progress dialog unless it is already shown
                String dialogTag = SearchLocationActivity.TAG;
                // Looking up ProgressDialogs.TAG first means that two show requests in a row leave
                // a single dialog on screen rather than two stacked ones.
                if (host.getSupportFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {
                    ProgressDialogs.newInstance(R.string.retrieving_altitude, true).show(host.getSupportFragmentManager());
                    return;
                }
                return;
        }
    }
}
