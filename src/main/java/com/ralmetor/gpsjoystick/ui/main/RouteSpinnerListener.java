/*
 * Spinner listener that keeps the activity's selectedRoute in step with the route spinner. Each
 * selection stores the spinner's selected item, and losing the selection sets it to null.
 */
package com.ralmetor.gpsjoystick.ui.main;

import android.view.View;
import android.widget.AdapterView;

import com.ralmetor.gpsjoystick.model.Route;

public final class RouteSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;

    public RouteSpinnerListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        MainActivity mainActivity = this.activity;
        // Reads the spinner's selected item rather than using position, so every adapter item must
        // be a Route.
        mainActivity.selectedRoute = (Route) mainActivity.mRouteSpinner.getSelectedItem();
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        this.activity.selectedRoute = null;
    }
}
