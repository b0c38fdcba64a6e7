/*
 * Receives the outcome of loading an import file and puts the activity into the matching state.
 * The loaded data replaces the activity's previous document or item list, and the two index sets
 * and the route-folder map are recreated empty for the new file. A content result shows one card
 * per non-empty category with its count, an empty result shows the empty-file message, and an
 * error shows a message chosen by the exception's type. Each instance handles the one kind fixed
 * at construction, and call touches views directly, so it must run on the main thread.
 */
package com.ralmetor.gpsjoystick.ui.gpx;

import android.view.View;
import android.widget.Toast;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.utils.exception.WrongFileTypeException;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import gpx.GpxDocument;

import rx.functions.Action1;

import app.ads2.TypedItemList;

// kind 0 shows a parsed KML item list, kind 1 shows a load error, any other kind shows a parsed GPX document.
public final class GPXImportResultAction implements Action1 {

    /**
     * Set in the constructor and never changed; it selects the branch taken in call.
     */
    public final int kind;

    public final GPXImportActivity activity;

    public GPXImportResultAction(GPXImportActivity gpximportactivity, int i) {
        this.kind = i;
        this.activity = gpximportactivity;
    }

    @Override
    public final void call(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    // Clearing gpxDocument means the activity holds only one source of data at a
                    // time.
                    TypedItemList typeditemlist = (TypedItemList) obj;
                    activity.typedItems = typeditemlist;
                    activity.gpxDocument = null;
                    // Fresh sets and a fresh map mean indices imported from an earlier file cannot
                    // mark items of this one.
                    activity.waypointIndices = new HashSet();
                    activity.importedIndices = new HashSet();
                    activity.routeFolders = new HashMap();

                    if (typeditemlist.items.isEmpty())
                    {
                        activity.setViewState(BetterViewAnimator.State.ERROR);
                        activity.mErrorMessage.setText(R.string.empty_gpx_message);
                    } else {
                        activity.setViewState(BetterViewAnimator.State.CONTENT);
                        // In this branch inactive items fill the waypoints card and active items
                        // fill the routes card; the tracks card is always hidden.
                        ArrayList arraylist1 = activity.typedItems.inactiveItems();
                        ArrayList arraylist2 = activity.typedItems.activeItems();
                        if (arraylist1.isEmpty())
                        {
                            activity.mWayPoints.setVisibility(View.GONE);
                        } else {
                            activity.mWayPoints.setVisibility(View.VISIBLE);
                            activity.mWayPointsCount.setText(String.valueOf(arraylist1.size()));
                        }
                        if (arraylist2.isEmpty())
                        {
                            activity.mRoutes.setVisibility(View.GONE);
                        } else {
                            activity.mRoutes.setVisibility(View.VISIBLE);
                            activity.mRoutesCount.setText(String.valueOf(arraylist2.size()));
                        }
                        activity.mTracks.setVisibility(View.GONE);
                        // updateButtons runs only after all card visibilities are set.
                        activity.updateButtons();
                        // A positive count produces a toast. For example, 3 gives the plural
                        // string for three skipped placemarks, shown with duration 1, which is the
                        // long toast length.
                        int i = typeditemlist.capacity;
                        if (i > 0)
                            Toast.makeText(activity, activity.getResources().getQuantityString(R.plurals.kml_placemarks_skipped, i, new Object[] {
                                Integer.valueOf(i)
                            }), 1).show();
                    }
                }
                break;

            case 1:
                {
                    Throwable throwable = (Throwable) obj;
                    activity.setViewState(BetterViewAnimator.State.ERROR);
                    // Only WrongFileTypeException gets a specific message; any other throwable
                    // gets the generic error.
                    activity.mErrorMessage.setText(((throwable instanceof WrongFileTypeException)) ? R.string.error_wrong_file_type_gpx : R.string.sorry_unknown_error);
                }
                break;

            default:
                {
                    // This branch keeps the parsed document and drops any KML item list.
                    GpxDocument gpxdocument = (GpxDocument) obj;
                    activity.gpxDocument = gpxdocument;
                    activity.typedItems = null;
                    activity.waypointIndices = new HashSet();
                    activity.importedIndices = new HashSet();
                    activity.routeFolders = new HashMap();
                    // The error view is shown only when all three lists are empty.
                    if (gpxdocument.routes.isEmpty() && activity.gpxDocument.tracks.isEmpty() && activity.gpxDocument.waypoints.isEmpty())
                    {
                        activity.setViewState(BetterViewAnimator.State.ERROR);
                        activity.mErrorMessage.setText(R.string.empty_gpx_message);
                    } else {
                        activity.setViewState(BetterViewAnimator.State.CONTENT);
                        // Each of the three cards is shown only when its list is non-empty. For 2
                        // waypoints, 0 routes and 5 tracks, the waypoints and tracks cards show
                        // "2" and "5" and the routes card is gone.
                        if (activity.gpxDocument.waypoints.isEmpty())
                        {
                            activity.mWayPoints.setVisibility(View.GONE);
                        } else {
                            activity.mWayPoints.setVisibility(View.VISIBLE);
                            activity.mWayPointsCount.setText(String.valueOf(activity.gpxDocument.waypoints.size()));
                        }
                        if (activity.gpxDocument.routes.isEmpty())
                        {
                            activity.mRoutes.setVisibility(View.GONE);
                        } else {
                            activity.mRoutes.setVisibility(View.VISIBLE);
                            activity.mRoutesCount.setText(String.valueOf(activity.gpxDocument.routes.size()));
                        }
                        if (activity.gpxDocument.tracks.isEmpty())
                        {
                            activity.mTracks.setVisibility(View.GONE);
                        } else {
                            activity.mTracks.setVisibility(View.VISIBLE);
                            activity.mTracksCount.setText(String.valueOf(activity.gpxDocument.tracks.size()));
                        }
                        activity.updateButtons();
                    }
                }
                break;
        }
        return;
    }
}
