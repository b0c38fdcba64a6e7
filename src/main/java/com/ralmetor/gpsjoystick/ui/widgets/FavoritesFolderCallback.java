/*
 * Routes favorites dialog events back into RouteMapView, carrying the view and a
 * FavoritesItemListDialogFragment. As an rx action, the emitted value is cast to List and, by
 * selector, handed to the first or second favorites-list handler together with the fragment. As a
 * folder listener, the chosen folder name is forwarded with the same fragment.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import com.ralmetor.gpsjoystick.ui.dialog.FavoritesItemListDialogFragment;

import java.util.List;

public final class FavoritesFolderCallback implements rx.functions.Action1, ItemListView.OnFolderSelectedListener {
    public final int selector;
    public final RouteMapView view;
    public final FavoritesItemListDialogFragment fragment;

    public FavoritesFolderCallback(RouteMapView view, FavoritesItemListDialogFragment fragment, int selector) {
        this.selector = selector;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void call(Object object) {
        // Selector 0 takes the first handler and every other value the second; the default branch
        // is written first but its break stops it reaching case 0.
        switch (selector) {
            default: {
                FavoritesItemListDialogFragment fragment = this.fragment;
                List list = (List) object;
                RouteMapView.onSecondFavoritesListLoaded(view, fragment, list);
                break;
            }
            case 0: {
                FavoritesItemListDialogFragment fragment2 = this.fragment;
                List list2 = (List) object;
                RouteMapView.onFirstFavoritesListLoaded(view, fragment2, list2);
            }
        }
    }

    @Override
    public void onFolderSelected(String folderName) {
        // The selector is ignored here, so instances built for either list handler forward folder
        // picks the same way.
        RouteMapView.onFavoritesFolderSelected(view, fragment, folderName);
    }
}
