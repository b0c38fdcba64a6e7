/*
 * Connects a RouteMapView to the child views inside it and routes their taps and checked-state
 * changes to the view's handler methods. The two-argument constructor looks up each required view
 * by id, stores it in the matching field of the target, keeps a reference to each view that gets a
 * listener, and attaches that listener. unbind() undoes the work in reverse: it nulls the target's
 * view fields, then detaches each listener through the kept references. The binding is single use:
 * construct once, unbind at most once.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class RouteMapView_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind() sets it to null, and a second unbind() call sees the null
   * and throws.
   */
  private RouteMapView target;

  /**
   * This field and the other *View fields hold the views that received a listener, typed as plain
   * View, so unbind() can detach each listener without going through the target's fields.
   */
  private View closeButtonView;

  private View routeStopButtonView;

  private View routeLoopButtonView;

  private View routeReverseButtonView;

  private View routeTeleportStartButtonView;

  private View routeWalkStartButtonView;

  private View startRouteButtonView;

  private View generateRouteButtonView;

  private View routesButtonView;

  private View saveRouteButtonView;

  private View clearRouteButtonView;

  private View setRouteButtonView;

  private View setLocationButtonView;

  private View recordRouteButtonView;

  private View startButtonView;

  private View copyButtonView;

  private View deleteButtonView;

  private View customMarkersButtonView;

  private View teleportToLocationButtonView;

  /**
   * Unlike most of these views, this one has no field on the target, so this reference is the only
   * way unbind() can reach it.
   */
  private View routeOptionsTitleView;

  private View moveButtonView;

  private View saveButtonView;

  private View customMarkerSaveButtonView;

  private View shareButtonView;

  private View customMarkerShareButtonView;

  private View addMarkerButtonView;

  private View acceptMoveMarkerButtonView;

  private View cancelMoveMarkerButtonView;

  /**
   * Uses the target itself as the root for the id lookups, since the children being bound live
   * inside the RouteMapView.
   */
  public RouteMapView_ViewBinding(RouteMapView target) {
    this(target, target);
  }

  @Override
  public void unbind() {
    // Reads the target into a local and clears the field before any other work, so a repeated call
    // fails at the state check instead of running the teardown twice.
    RouteMapView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the RouteMapView no longer points at its child views; any
    // use of them after unbind() fails with a NullPointerException.
    target.mMapContainer = null;
    target.mCloseButton = null;
    target.mRouteButtonsContainer = null;
    target.mRouteOptionsLayout = null;
    target.mRouteOptionsImage = null;
    target.mRouteOptions = null;
    target.mRouteStopButton = null;
    target.mRouteLoopButton = null;
    target.mRouteReverseButton = null;
    target.mRouteTeleportStartButton = null;
    target.mRouteWalkStartButton = null;
    target.mStartRouteButton = null;
    target.mStartRouteButtonText = null;
    target.mGenerateRouteButton = null;
    target.mRoutesButton = null;
    target.mSaveRouteButton = null;
    target.mClearRouteButton = null;
    target.mSetRouteButton = null;
    target.mSetLocationButton = null;
    target.mRecordRouteButton = null;
    target.mRecordRouteButtonText = null;
    target.mStartButton = null;
    target.mMoveMarkerActionButtons = null;
    target.mCopyButton = null;
    target.mDeleteButton = null;
    target.mMovingActionButtons = null;
    target.mCustomMarkerActionButtons = null;
    target.mCustomMarkersButtonLayout = null;
    target.mCustomMarkersButton = null;
    target.mTeleportToLocationButton = null;
    target.mDistanceInfo = null;

    // Each listener captured the target when it was created, so listeners must be detached here;
    // otherwise a child view that is still alive would keep the RouteMapView reachable and could
    // still call its handlers.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    ((CompoundButton) routeStopButtonView).setOnCheckedChangeListener(null);
    routeStopButtonView = null;
    ((CompoundButton) routeLoopButtonView).setOnCheckedChangeListener(null);
    routeLoopButtonView = null;
    ((CompoundButton) routeReverseButtonView).setOnCheckedChangeListener(null);
    routeReverseButtonView = null;
    ((CompoundButton) routeTeleportStartButtonView).setOnCheckedChangeListener(null);
    routeTeleportStartButtonView = null;
    ((CompoundButton) routeWalkStartButtonView).setOnCheckedChangeListener(null);
    routeWalkStartButtonView = null;
    startRouteButtonView.setOnClickListener(null);
    startRouteButtonView = null;
    generateRouteButtonView.setOnClickListener(null);
    generateRouteButtonView = null;
    routesButtonView.setOnClickListener(null);
    routesButtonView = null;
    saveRouteButtonView.setOnClickListener(null);
    saveRouteButtonView = null;
    clearRouteButtonView.setOnClickListener(null);
    clearRouteButtonView = null;
    setRouteButtonView.setOnClickListener(null);
    setRouteButtonView = null;
    setLocationButtonView.setOnClickListener(null);
    setLocationButtonView = null;
    recordRouteButtonView.setOnClickListener(null);
    recordRouteButtonView = null;
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    copyButtonView.setOnClickListener(null);
    copyButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    ((CompoundButton) customMarkersButtonView).setOnCheckedChangeListener(null);
    customMarkersButtonView = null;
    teleportToLocationButtonView.setOnClickListener(null);
    teleportToLocationButtonView = null;
    // The route options title and the marker buttons below have no target field, so only the kept
    // references let their listeners be removed.
    routeOptionsTitleView.setOnClickListener(null);
    routeOptionsTitleView = null;
    moveButtonView.setOnClickListener(null);
    moveButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    customMarkerSaveButtonView.setOnClickListener(null);
    customMarkerSaveButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    customMarkerShareButtonView.setOnClickListener(null);
    customMarkerShareButtonView = null;
    addMarkerButtonView.setOnClickListener(null);
    addMarkerButtonView = null;
    acceptMoveMarkerButtonView.setOnClickListener(null);
    acceptMoveMarkerButtonView = null;
    cancelMoveMarkerButtonView.setOnClickListener(null);
    cancelMoveMarkerButtonView = null;
  }

  /**
   * Each Utils lookup throws IllegalStateException when the id is missing from the source view or
   * the view has the wrong type. The quoted description names the field or method involved, so the
   * error points to the binding that failed.
   */
  public RouteMapView_ViewBinding(final RouteMapView target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the type check in one step and is used where the
    // view only fills a field and gets no listener.
    target.mMapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mMapContainer'", FrameLayout.class);
    View view;
    // The lookup and the cast are split here because the same view both fills mCloseButton and
    // gets a click listener; the raw view is the one kept for unbind().
    view = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton' and method 'onCloseClick'");
    target.mCloseButton = Utils.castView(view, R.id.close_button, "field 'mCloseButton'", FrameLayout.class);
    closeButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a fast
    // double tap runs onCloseClick once. The listener uses the final constructor parameter, not
    // this.target, so it keeps calling the view until it is detached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    target.mRouteButtonsContainer = Utils.findRequiredViewAsType(source, R.id.route_buttons_container, "field 'mRouteButtonsContainer'", LinearLayout.class);
    target.mRouteOptionsLayout = Utils.findRequiredViewAsType(source, R.id.route_options_layout, "field 'mRouteOptionsLayout'", LinearLayout.class);
    target.mRouteOptionsImage = Utils.findRequiredViewAsType(source, R.id.route_options_image, "field 'mRouteOptionsImage'", ImageView.class);
    target.mRouteOptions = Utils.findRequiredViewAsType(source, R.id.route_options, "field 'mRouteOptions'", LinearLayout.class);
    // This listener fires on every change of the checked state, including setChecked calls from
    // code and being unchecked, and passes the new state to the handler.
    view = Utils.findRequiredView(source, R.id.route_stop_button, "field 'mRouteStopButton' and method 'onRouteStopCheckChange'");
    target.mRouteStopButton = Utils.castView(view, R.id.route_stop_button, "field 'mRouteStopButton'", RadioButton.class);
    routeStopButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRouteStopCheckChange(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.route_loop_button, "field 'mRouteLoopButton' and method 'onRouteLoopCheckChange'");
    target.mRouteLoopButton = Utils.castView(view, R.id.route_loop_button, "field 'mRouteLoopButton'", RadioButton.class);
    routeLoopButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRouteLoopCheckChange(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.route_reverse_button, "field 'mRouteReverseButton' and method 'onRouteReverseCheckChange'");
    target.mRouteReverseButton = Utils.castView(view, R.id.route_reverse_button, "field 'mRouteReverseButton'", RadioButton.class);
    routeReverseButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRouteReverseCheckChange(checked);
      }
    });
    // Despite the handler's name, it is driven by the checked-change listener and gets the checked
    // flag, not a click.
    view = Utils.findRequiredView(source, R.id.route_teleport_start_button, "field 'mRouteTeleportStartButton' and method 'onRouteTeleportStartClick'");
    target.mRouteTeleportStartButton = Utils.castView(view, R.id.route_teleport_start_button, "field 'mRouteTeleportStartButton'", RadioButton.class);
    routeTeleportStartButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRouteTeleportStartClick(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.route_walk_start_button, "field 'mRouteWalkStartButton' and method 'onRouteWalkStartClick'");
    target.mRouteWalkStartButton = Utils.castView(view, R.id.route_walk_start_button, "field 'mRouteWalkStartButton'", RadioButton.class);
    routeWalkStartButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRouteWalkStartClick(checked);
      }
    });
    // The button is a LinearLayout, so the whole row is the click target; its label is bound
    // separately just below.
    view = Utils.findRequiredView(source, R.id.start_route_button, "field 'mStartRouteButton' and method 'onStartRouteClick'");
    target.mStartRouteButton = Utils.castView(view, R.id.start_route_button, "field 'mStartRouteButton'", LinearLayout.class);
    startRouteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartRouteClick();
      }
    });
    // The label gets no listener; it is bound only so the view can change its text.
    target.mStartRouteButtonText = Utils.findRequiredViewAsType(source, R.id.start_route_button_text, "field 'mStartRouteButtonText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.generate_route_button, "field 'mGenerateRouteButton' and method 'onGenerateRouteClick'");
    target.mGenerateRouteButton = Utils.castView(view, R.id.generate_route_button, "field 'mGenerateRouteButton'", LinearLayout.class);
    generateRouteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGenerateRouteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.routes_button, "field 'mRoutesButton' and method 'onRoutesClick'");
    target.mRoutesButton = Utils.castView(view, R.id.routes_button, "field 'mRoutesButton'", LinearLayout.class);
    routesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRoutesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_route_button, "field 'mSaveRouteButton' and method 'onSaveRouteClick'");
    target.mSaveRouteButton = Utils.castView(view, R.id.save_route_button, "field 'mSaveRouteButton'", LinearLayout.class);
    saveRouteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveRouteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_route_button, "field 'mClearRouteButton' and method 'onClearRouteClick'");
    target.mClearRouteButton = Utils.castView(view, R.id.clear_route_button, "field 'mClearRouteButton'", LinearLayout.class);
    clearRouteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearRouteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_route_button, "field 'mSetRouteButton' and method 'onSetRouteClick'");
    target.mSetRouteButton = Utils.castView(view, R.id.set_route_button, "field 'mSetRouteButton'", LinearLayout.class);
    setRouteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetRouteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_location_button, "field 'mSetLocationButton' and method 'onSetLocationClick'");
    target.mSetLocationButton = Utils.castView(view, R.id.set_location_button, "field 'mSetLocationButton'", LinearLayout.class);
    setLocationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetLocationClick();
      }
    });
    // The record button follows the same pattern as the start-route button: a clickable
    // LinearLayout with a separately bound TextView label.
    view = Utils.findRequiredView(source, R.id.record_route_button, "field 'mRecordRouteButton' and method 'onRecordRouteClick'");
    target.mRecordRouteButton = Utils.castView(view, R.id.record_route_button, "field 'mRecordRouteButton'", LinearLayout.class);
    recordRouteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecordRouteClick();
      }
    });
    target.mRecordRouteButtonText = Utils.findRequiredViewAsType(source, R.id.record_route_button_text, "field 'mRecordRouteButtonText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_button, "field 'mStartButton' and method 'onStartClick'");
    target.mStartButton = Utils.castView(view, R.id.start_button, "field 'mStartButton'", Button.class);
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartClick();
      }
    });
    // Containers such as this one are bound with no listener, presumably so the view can show or
    // hide groups of buttons.
    target.mMoveMarkerActionButtons = Utils.findRequiredViewAsType(source, R.id.move_marker_action_buttons, "field 'mMoveMarkerActionButtons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.copy_button, "field 'mCopyButton' and method 'onCopyClick'");
    target.mCopyButton = Utils.castView(view, R.id.copy_button, "field 'mCopyButton'", TextView.class);
    copyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onDeleteClick'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", TextView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    target.mMovingActionButtons = Utils.findRequiredViewAsType(source, R.id.moving_action_buttons, "field 'mMovingActionButtons'", LinearLayout.class);
    target.mCustomMarkerActionButtons = Utils.findRequiredViewAsType(source, R.id.custom_marker_action_buttons, "field 'mCustomMarkerActionButtons'", LinearLayout.class);
    target.mCustomMarkersButtonLayout = Utils.findRequiredViewAsType(source, R.id.custom_markers_button_layout, "field 'mCustomMarkersButtonLayout'", FrameLayout.class);
    // Switch is also a CompoundButton, so it gets a checked-change listener like the radio buttons
    // rather than a click listener.
    view = Utils.findRequiredView(source, R.id.custom_markers_button, "field 'mCustomMarkersButton' and method 'onCustomMarkersCheckChange'");
    target.mCustomMarkersButton = Utils.castView(view, R.id.custom_markers_button, "field 'mCustomMarkersButton'", Switch.class);
    customMarkersButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCustomMarkersCheckChange(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.teleport_to_location_button, "field 'mTeleportToLocationButton' and method 'onTeleportToLocationClick'");
    target.mTeleportToLocationButton = Utils.castView(view, R.id.teleport_to_location_button, "field 'mTeleportToLocationButton'", Button.class);
    teleportToLocationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTeleportToLocationClick();
      }
    });
    // Plain text display with no listener.
    target.mDistanceInfo = Utils.findRequiredViewAsType(source, R.id.distance_info, "field 'mDistanceInfo'", TextView.class);
    // With no field to fill, findRequiredView is used on its own, and the view is kept only in
    // routeOptionsTitleView.
    view = Utils.findRequiredView(source, R.id.route_options_title, "method 'onRouteOptionsTitleClick'");
    routeOptionsTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRouteOptionsTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.move_button, "method 'onMoveClick'");
    moveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoveClick();
      }
    });
    // Both this view and custom_marker_save_button call the same onSaveClick with no arguments, so
    // the handler cannot tell which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.save_button, "method 'onSaveClick'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_marker_save_button, "method 'onSaveClick'");
    customMarkerSaveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_button, "method 'onShareClick'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    // Like the two save buttons, both share buttons lead to one argument-free onShareClick.
    view = Utils.findRequiredView(source, R.id.custom_marker_share_button, "method 'onShareClick'");
    customMarkerShareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_marker_button, "method 'onAddMarkerClick'");
    addMarkerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMarkerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_move_marker_button, "method 'onAcceptMoveClick'");
    acceptMoveMarkerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptMoveClick();
      }
    });
    // Last binding; each of the 28 views that got a listener here is detached in unbind().
    view = Utils.findRequiredView(source, R.id.cancel_move_marker_button, "method 'onCancelMoveClick'");
    cancelMoveMarkerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelMoveClick();
      }
    });
  }
}
