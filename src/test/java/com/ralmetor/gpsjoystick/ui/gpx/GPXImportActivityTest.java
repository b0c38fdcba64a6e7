package com.ralmetor.gpsjoystick.ui.gpx;

import static com.ralmetor.gpsjoystick.ui.ScreenDriver.fab;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.idle;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.Documents;
import com.ralmetor.gpsjoystick.ui.ScreenDriver;
import com.ralmetor.gpsjoystick.ui.gpx.route.GPXRouteFragment;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.db.Favorite;
import app.db.RouteEntity;
import io.realm.Realm;

/** GPX import: a picked file's waypoints, routes and track segments are saved; other files are refused. */
@RunWith(RobolectricTestRunner.class)
public class GPXImportActivityTest {
    @Rule
    public final ScreenDriver screen = new ScreenDriver();


    private static final String TRIP = "<?xml version=\"1.0\"?><gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
            + "<wpt lat=\"46.5\" lon=\"7.9\"><ele>2000</ele><name>Peak</name></wpt>"
            + "<wpt lat=\"46.6\" lon=\"7.8\"><name>Lake</name><desc>Shore</desc></wpt>"
            + "<rte><name>Walk</name><rtept lat=\"1\" lon=\"2\"/><rtept lat=\"1.1\" lon=\"2.1\"/></rte>"
            + "<trk><name>Run</name><trkseg><trkpt lat=\"3\" lon=\"4\"/><trkpt lat=\"3.1\" lon=\"4.1\"/></trkseg>"
            + "<trkseg><trkpt lat=\"5\" lon=\"6\"/></trkseg></trk></gpx>";

    private static GPXImportActivity open(Uri uri) {
        GPXImportActivity activity = Robolectric.buildActivity(GPXImportActivity.class, new Intent().setData(uri)).setup().get();
        idle();
        return activity;
    }

    private static Fragment list(GPXImportActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the list's add button and the option at index of the dialog it opens. */
    private static void addAll(Fragment list, String dialogTag, int index) {
        fab(list.getView()).performClick();
        idle();
        DialogFragment options = (DialogFragment) list.getChildFragmentManager().findFragmentByTag(dialogTag);
        ((AlertDialog) options.getDialog()).getListView().performItemClick(null, index, index);
        idle();
    }

    @Test
    public void savesTheWaypointsRoutesAndTrackSegmentsOfAPickedFile() throws Exception {
        GPXImportActivity activity = open(Documents.put("trip.gpx", TRIP));
        activity.mWayPoints.performClick();
        idle();
        addAll(list(activity, GPXImportActivity.LIST_FRAGMENT_TAG), GPXWayPointFragment.WAYPOINT_DIALOG_TAG, 0);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        activity.mRoutes.performClick();
        idle();
        addAll(list(activity, GPXImportActivity.LIST_FRAGMENT_TAG), GPXRouteFragment.routeDialogTag, 0);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        activity.mTracks.performClick();
        idle();
        row((RecyclerView) list(activity, GPXImportActivity.LIST_FRAGMENT_TAG).getView().findViewById(R.id.routes_list), 0).performClick();
        idle();
        fab(list(activity, GPXImportActivity.SEGMENT_FRAGMENT_TAG).getView()).performClick();
        idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();

        Realm realm = Realm.getDefaultInstance();
        Favorite peak = realm.where(Favorite.class).equalTo("name", "Peak").findFirst();
        assertEquals(2000.0, peak.getAltitude(), 0.0);
        assertEquals("Shore", realm.where(Favorite.class).equalTo("name", "Lake").findFirst().getAddress());
        assertEquals(2, realm.where(RouteEntity.class).equalTo("name", "Walk").findFirst().getCoordinates().size());
        assertEquals(2, realm.where(RouteEntity.class).equalTo("name", "Run 1").findFirst().getCoordinates().size());
        assertEquals(1, realm.where(RouteEntity.class).equalTo("name", "Run 2").findFirst().getCoordinates().size());
        // Nothing is left to save.
        assertEquals("0", activity.mWayPointsCount.getText().toString());
        assertEquals("0", activity.mRoutesCount.getText().toString());
        assertEquals("0", activity.mTracksCount.getText().toString());
    }

    @Test
    public void waypointsAndRoutesWithAnEmptyNameAreSavedAsUntitled() throws Exception {
        GPXImportActivity activity = open(Documents.put("unnamed.gpx", "<?xml version=\"1.0\"?><gpx version=\"1.1\">"
                + "<wpt lat=\"46.5\" lon=\"7.9\"><name></name></wpt><rte><name></name><rtept lat=\"1\" lon=\"2\"/></rte></gpx>"));
        activity.mWayPoints.performClick();
        idle();
        addAll(list(activity, GPXImportActivity.LIST_FRAGMENT_TAG), GPXWayPointFragment.WAYPOINT_DIALOG_TAG, 0);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        activity.mRoutes.performClick();
        idle();
        addAll(list(activity, GPXImportActivity.LIST_FRAGMENT_TAG), GPXRouteFragment.routeDialogTag, 0);

        String untitled = activity.getString(R.string.untitled);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(Favorite.class).equalTo("name", untitled).count());
        assertEquals(1, realm.where(RouteEntity.class).equalTo("name", untitled).count());
    }

    @Test
    public void aFileOfAnotherTypeIsRefused() throws Exception {
        GPXImportActivity activity = open(Documents.put("notes.txt", TRIP));

        assertEquals(activity.getString(R.string.error_wrong_file_type_gpx), activity.mErrorMessage.getText().toString());
        assertEquals(R.id.view_error_layout, activity.mViewAnimator.getDisplayedChildId());
    }
}
