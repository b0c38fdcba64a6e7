/*
 * Handles the add button click by leaving sort mode when it is on and the sort menu item exists,
 * then hiding the add button.
 */
package com.ralmetor.gpsjoystick.ui.favorites;

import android.view.MenuItem;
import android.view.View;

public final class AddButtonClickListener implements View.OnClickListener {

    public final FavoritesActivity activity;

    public AddButtonClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        // Exit sort mode if active
        MenuItem sortMenu = activity.sortMenu;
        if (sortMenu != null && activity.sortMode) {
            activity.toggleSortMode(sortMenu);
        }
        activity.mAddButton.hide();
    }
}
