package com.ralmetor.gpsjoystick.ui.favorites;

import app.callbacks.RouteRequestCallback;

/**
 * Completion callback that only touches the activity's add button. mAddButton must still be bound
 * when it fires.
 */
public final class AddButtonStateListener implements RouteRequestCallback {

    public final FavoritesActivity activity;

    public AddButtonStateListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override public final void onComplete() {
        activity.mAddButton.f(true);
    }
}
