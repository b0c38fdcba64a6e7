package com.ralmetor.gpsjoystick.ui.gpx;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLLineFragment;
import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLPointFragment;
import com.ralmetor.gpsjoystick.ui.gpx.route.GPXRouteFragment;
import com.ralmetor.gpsjoystick.ui.gpx.track.segment.GPXTrackSegmentFragment;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import java.util.HashMap;
import java.util.HashSet;

import app.ads2.GpxFileReader;
import app.ads2.RxTaskAction;
import app.ads2.TypedItemList;
import app.export.KmlIo;
import app.state.DataHolder;
import gpx.GpxDocument;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Imports the GPX or KML file picked on the main screen (the intent's data). Cards show how many
 * waypoints, routes and tracks it holds (KML: points and lines); each opens a list whose items can
 * be saved as favorites, markers or routes. The sets of saved indices live here, so a list shows
 * what was saved when it is opened again.
 */
public class GPXImportActivity extends BaseActivity {
    public static final String SEGMENT_FRAGMENT_TAG = GPXImportActivity.class.getName() + ".segmentFragment";
    public static final String LIST_FRAGMENT_TAG = GPXImportActivity.class.getName() + ".listFragment";

    BetterViewAnimator mViewAnimator;
    CardView mWayPoints;
    TextView mWayPointsCount;
    CardView mRoutes;
    TextView mRoutesCount;
    CardView mTracks;
    TextView mTracksCount;
    TextView mErrorMessage;

    public Uri uri;
    /** The parsed GPX file; null for a KML file. */
    public GpxDocument gpxDocument;
    /** The parsed KML file; null for a GPX file. */
    public TypedItemList typedItems;
    /** Saved waypoints (KML: points), by index. */
    public HashSet waypointIndices = new HashSet();
    /** Saved routes (KML: lines), by index. */
    public HashSet importedIndices = new HashSet();
    /** The saved segments of each track, by track index. */
    public HashMap<Integer, HashSet<Integer>> routeFolders = new HashMap<>();
    public Subscription loadSubscription = Subscriptions.unsubscribed();

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_gpx_import;
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        getSupportActionBar().setTitle(R.string.gpx_import);
        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
        uri = getIntent().getData();
        // Nothing to import without a file.
        if (uri == null) {
            finish();
            return;
        }
        load();
    }

    public final void load() {
        setViewState(BetterViewAnimator.State.LOADING);
        loadSubscription.unsubscribe();
        String name = displayName(uri);
        if (name != null && name.toLowerCase().endsWith(".kml")) {
            KmlIo kmlIo = new KmlIo(App.context, App.settings.getFolderRepository2());
            loadSubscription = Single.create(new RxTaskAction(1, kmlIo, uri))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GPXImportResultAction(this, 0), new GPXImportResultAction(this, 1));
        } else {
            // Any name but a KML one must be a GPX file; GpxFileReader rejects other extensions.
            DataHolder reader = new DataHolder(22, App.context, App.settings.getFolderRepository2());
            loadSubscription = Single.create(new GpxFileReader(reader, true, uri))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GPXImportResultAction(this, 2), new GPXImportResultAction(this, 1));
        }
    }

    /** The name the document provider gives the file, or null. */
    public final String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // no name: the file is read as GPX
        }
        return uri.getLastPathSegment();
    }

    public final void setViewState(BetterViewAnimator.State state) {
        switch (state) {
            case LOADING:
                mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
                break;
            case ERROR:
                mViewAnimator.setDisplayedChildId(R.id.view_error_layout);
                break;
            default:
                mViewAnimator.setDisplayedChildId(R.id.content_layout);
                break;
        }
    }

    /**
     * Each card counts the items not saved yet (all of them right after loading).
     */
    public final void updateButtons() {
        if (gpxDocument != null) {
            mWayPointsCount.setText(String.valueOf(gpxDocument.waypoints.size() - waypointIndices.size()));
            mRoutesCount.setText(String.valueOf(gpxDocument.routes.size() - importedIndices.size()));
            int tracksLeft = 0;
            for (int i = 0; i < gpxDocument.tracks.size(); i++) {
                HashSet<Integer> saved = routeFolders.get(i);
                if (saved == null || saved.size() < ((com.gpx.parser.model.Track) gpxDocument.tracks.get(i)).getSegments().size()) {
                    tracksLeft++;
                }
            }
            mTracksCount.setText(String.valueOf(tracksLeft));
        } else if (typedItems != null) {
            mWayPointsCount.setText(String.valueOf(typedItems.inactiveItems().size() - waypointIndices.size()));
            mRoutesCount.setText(String.valueOf(typedItems.activeItems().size() - importedIndices.size()));
        }
    }

    public final void onWayPointsClick() {
        showList(typedItems != null ? new KMLPointFragment() : new GPXWayPointFragment());
    }

    public final void onRoutesClick() {
        showList(typedItems != null ? new KMLLineFragment() : new GPXRouteFragment());
    }

    public final void onTracksClick() {
        showList(new GPXTrackSegmentFragment());
    }

    public final void onRetryButtonClick() {
        load();
    }

    public final void showList(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, LIST_FRAGMENT_TAG)
                .addToBackStack(null)
                .commit();
    }

    /** Back from a list (the back stack changes, the activity doesn't resume): its saves show in the counts. */
    public final void onBackStackChanged() {
        if (gpxDocument != null || typedItems != null) {
            updateButtons();
        }
    }

    @Override
    public final void onDestroy() {
        loadSubscription.unsubscribe();
        super.onDestroy();
    }
}
