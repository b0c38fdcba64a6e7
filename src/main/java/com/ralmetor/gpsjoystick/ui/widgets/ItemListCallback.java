/*
 * Adapts three callback roles for an item-list dialog onto RouteMapView, each carrying the view
 * and an ItemListDialogFragment. A picked route and a picked folder name are forwarded with the
 * fragment whatever the selector is. A list emitted through call is cast to List and, with
 * selector 0, sent to the first item-list handler, otherwise to the second.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.dialog.ItemListDialogFragment;

import java.util.List;

public final class ItemListCallback implements rx.functions.Action1, ItemListView.OnFolderSelectedListener, listeners.OnRouteSelectedListener {
    public final int selector;
    public final RouteMapView view;
    public final ItemListDialogFragment fragment;

    public ItemListCallback(RouteMapView view, ItemListDialogFragment fragment, int selector) {
        this.selector = selector;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onRouteSelected(Route route) {
        RouteMapView.onItemListRouteSelected(view, fragment, route);
    }

    @Override
    public void call(Object object) {
        // Default is written first but only matches selectors other than 0; its break keeps it
        // from falling into case 0.
        switch (selector) {
            default: {
                ItemListDialogFragment fragment = this.fragment;
                List list = (List) object;
                RouteMapView.onSecondItemListLoaded(view, fragment, list);
                break;
            }
            case 0: {
                ItemListDialogFragment fragment2 = this.fragment;
                List list2 = (List) object;
                // Last case, so no break is needed; a non-List emission fails at the cast above
                // before the handler runs.
                RouteMapView.onFirstItemListLoaded(view, fragment2, list2);
            }
        }
    }

    @Override
    public void onFolderSelected(String folderName) {
        RouteMapView.onItemListFolderSelected(view, fragment, folderName);
    }
}
