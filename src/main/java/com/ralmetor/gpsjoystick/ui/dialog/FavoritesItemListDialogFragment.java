package com.ralmetor.gpsjoystick.ui.dialog;

/**
 * The favorites list of the route map: picking a favorite adds its place to the route.
 */
public class FavoritesItemListDialogFragment extends ItemListDialogFragment {
    public static final String TAG = FavoritesItemListDialogFragment.class.getName();
}
