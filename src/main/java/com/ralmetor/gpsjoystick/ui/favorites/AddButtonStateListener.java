package com.ralmetor.gpsjoystick.ui.favorites;

import androidx.appcompat.widget.SearchView;

/**
 * Search close listener that only touches the activity's add button. mAddButton must still be bound
 * when it fires.
 */
public final class AddButtonStateListener implements SearchView.OnCloseListener {

    public final FavoritesActivity activity;

    public AddButtonStateListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override public final boolean onClose() {
        activity.mAddButton.show();
        return false;
    }
}
