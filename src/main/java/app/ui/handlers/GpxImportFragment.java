/*
 * Base class for fragments hosted by the GPX import screen, which get the host through
 * getImportActivity and must handle a null result.
 */
package app.ui.handlers;

import com.ralmetor.gpsjoystick.ui.base.BaseFragment;
import com.ralmetor.gpsjoystick.ui.gpx.GPXImportActivity;

public abstract class GpxImportFragment extends BaseFragment {

    public final GPXImportActivity getImportActivity() {
        GPXImportActivity activity = (GPXImportActivity) getActivity();
        if (activity == null) {
            return null;
        } else if (activity.typedItems == null && activity.gpxDocument == null) {
            activity.finish();
            return null;
        } else {
            return activity;
        }
    }
}
