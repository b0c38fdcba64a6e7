/*
 * Deferred map action that passes its stored int to the route map view's setStartText. The map
 * fragment is looked up only when call runs.
 */
package com.ralmetor.gpsjoystick.ui.main;

public final class MapStartTextAction implements rx.functions.Action0 {
    public final MainActivity activity;
    public final int startText;

    public MapStartTextAction(MainActivity mainActivity, int startText) {
        this.activity = mainActivity;
        this.startText = startText;
    }

    @Override
    public final void call() {
        String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
        this.activity.findMapFragment().mRouteMapView.setStartText(this.startText);
    }
}
