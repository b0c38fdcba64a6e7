/*
 * Looks up the import screen's views in the inflated layout and stores them on the activity. It
 * also attaches a click listener to the three category cards and the retry button, giving each one
 * its own index from 0 to 3. The parent binding runs first when binding and last when unbinding,
 * so its views are ready before these are added and are released only after these are cleared.
 * unbind may be called only once; it nulls the activity fields and detaches every listener set
 * here.
 */
package com.ralmetor.gpsjoystick.ui.gpx;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity_ViewBinding;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import app.ui.handlers.GpxImportClickListener;

public class GPXImportActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  public GPXImportActivity target;

  /**
   * Kept so that unbind can detach the listener, because the activity's own reference to the card
   * is nulled before the listeners are removed.
   */
  public View waypointsView;

  public View routesView;

  public View tracksView;

  public View retryButtonView;

  public GPXImportActivity_ViewBinding(final GPXImportActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView and its variants throw, quoting the given description, when the id is
    // missing or the view has the wrong type. A layout that lacks any of these ids therefore fails
    // here rather than later.
    target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
    view = Utils.findRequiredView(source, R.id.waypoints, "field 'mWayPoints' and method 'onWayPointsClick'");
    target.mWayPoints = Utils.castView(view, R.id.waypoints, "field 'mWayPoints'", CardView.class);
    waypointsView = view;
    // The index, 0 to 3, is what tells the shared listener class which of the four views was
    // clicked.
    view.setOnClickListener(new GpxImportClickListener(target, 0));
    target.mWayPointsCount = Utils.findRequiredViewAsType(source, R.id.waypoints_count, "field 'mWayPointsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.routes, "field 'mRoutes' and method 'onRoutesClick'");
    target.mRoutes = Utils.castView(view, R.id.routes, "field 'mRoutes'", CardView.class);
    routesView = view;
    view.setOnClickListener(new GpxImportClickListener(target, 1));
    target.mRoutesCount = Utils.findRequiredViewAsType(source, R.id.routes_count, "field 'mRoutesCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tracks, "field 'mTracks' and method 'onTracksClick'");
    target.mTracks = Utils.castView(view, R.id.tracks, "field 'mTracks'", CardView.class);
    tracksView = view;
    view.setOnClickListener(new GpxImportClickListener(target, 2));
    target.mTracksCount = Utils.findRequiredViewAsType(source, R.id.tracks_count, "field 'mTracksCount'", TextView.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'mErrorMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClick'");
    retryButtonView = view;
    view.setOnClickListener(new GpxImportClickListener(target, 3));
  }

  @Override
  public final void unbind() {
    GPXImportActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewAnimator = null;
    target.mWayPoints = null;
    target.mWayPointsCount = null;
    target.mRoutes = null;
    target.mRoutesCount = null;
    target.mTracks = null;
    target.mTracksCount = null;
    target.mErrorMessage = null;

    // Listeners are removed through the fields kept here, since the activity's references were
    // nulled above.
    waypointsView.setOnClickListener(null);
    waypointsView = null;
    routesView.setOnClickListener(null);
    routesView = null;
    tracksView.setOnClickListener(null);
    tracksView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;

    // The parent clears its own bindings last, the reverse of the constructor order.
    super.unbind();
  }
}
