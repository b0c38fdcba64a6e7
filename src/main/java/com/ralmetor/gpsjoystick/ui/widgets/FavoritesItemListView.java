package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.Context;

import com.ralmetor.gpsjoystick.R;

/**
 * The overlay's favorites list: an ItemListView titled with favorites whose action button opens
 * the teleport view.
 */
public class FavoritesItemListView extends ItemListView {

    public FavoritesItemListView(Context context) {
        super(context);
    }

    @Override
    public void onAfterInit() {
        setTitle(R.string.favorites);
        setAction(R.string.teleport);
    }

    public interface OnActionListener extends ItemListView.OnActionListener {
        boolean isDisplayDistanceInfoEnabled();
    }
}
