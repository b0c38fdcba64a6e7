/*
 * Click handler for a route or waypoint list row that opens a selection dialog on the adapter's
 * fragment to add that row's item. The row position goes into an extra bundle, nested in the
 * dialog arguments under the fragment's position key, so the row can be found again when the
 * choice comes back. The tag marks which fragment's add dialog is showing. Only the route variant
 * sets a third option, for adding the item as a new marker.
 */
package app.gpx.task;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.gpx.route.GPXRouteAdapter;
import com.ralmetor.gpsjoystick.ui.gpx.route.GPXRouteFragment;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointAdapter;

import app.ui.dialogs.DialogLauncher;

/**
 * Opens the "add" choice dialog for one row; kind 0 expects a GPXRouteAdapter owner and any other
 * kind a GPXWayPointAdapter, otherwise the cast throws.
 */
public final class SelectDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;

    public SelectDialogClickListener(RecyclerView.Adapter owner, Object item, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                GPXRouteAdapter adapter = (GPXRouteAdapter) this.owner;
                Fragment fragment = adapter.fragment;
                // Without a fragment there is no fragment manager to show the dialog on, so the
                // click does nothing.
                if (fragment == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt(GPXRouteFragment.positionKey, position);
                DialogLauncher launcher = SelectDialogFragment.newInstance();
                launcher.putSelectTitleRes(R.string.add_to_routes);
                launcher.putSelectMessageRes(R.string.add_to_marker);
                launcher.args.putInt(SelectDialogFragment.THIRD_OPTION_RES_KEY, R.string.add_as_new_marker);
                launcher.args.putBundle(SelectDialogFragment.EXTRA_BUNDLE_KEY, bundle);
                launcher.tag = GPXRouteFragment.addDialogTag;
                // Showing it through the child fragment manager ties the dialog to this fragment's
                // lifecycle rather than the activity's.
                launcher.showSelectDialog(fragment.getChildFragmentManager());
                return;
            default:
                GPXWayPointAdapter adapter1 = (GPXWayPointAdapter) this.owner;
                Fragment fragment2 = adapter1.fragment;
                if (fragment2 == null) {
                    return;
                }

                Bundle extras = new Bundle();
                extras.putInt(GPXWayPointFragment.POSITION_KEY, position);
                DialogLauncher launcher2 = SelectDialogFragment.newInstance();
                launcher2.putSelectTitleRes(R.string.add_to_favorites);
                launcher2.putSelectMessageRes(R.string.add_to_marker);
                // No third-option resource is put into these arguments, unlike the route branch.
                launcher2.args.putBundle(SelectDialogFragment.EXTRA_BUNDLE_KEY, extras);
                launcher2.tag = GPXWayPointFragment.ADD_DIALOG_TAG;
                launcher2.showSelectDialog(fragment2.getChildFragmentManager());
                return;
        }
    }
}
