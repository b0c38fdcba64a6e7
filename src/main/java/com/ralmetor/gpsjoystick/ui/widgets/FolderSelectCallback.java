/*
 * Delivers a loaded folder List to code that builds folder UI for an ItemListView, keeping the
 * listener that should receive later folder picks. The selector decides the target: 0 calls
 * OverlayView.applyFolderTree, any other value RouteMapView.onFoldersLoaded, and both receive the
 * same view, listener and list.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import java.util.List;

public final class FolderSelectCallback implements rx.functions.Action1 {
    public final int selector;
    public final ItemListView view;
    public final ItemListView.OnFolderSelectedListener listener;

    public FolderSelectCallback(ItemListView view, ItemListView.OnFolderSelectedListener listener, int selector) {
        this.selector = selector;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void call(Object object) {
        switch (selector) {
            default: {
                ItemListView.OnFolderSelectedListener listener = this.listener;
                // A non-List emission throws ClassCastException at this cast, before either target
                // runs.
                List list = (List) object;
                RouteMapView.onFoldersLoaded(view, listener, list);
                break;
            }
            case 0: {
                ItemListView.OnFolderSelectedListener listener2 = this.listener;
                List list2 = (List) object;
                OverlayView.applyFolderTree(view, listener2, list2);
            }
        }
    }
}
