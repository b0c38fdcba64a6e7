/*
 * Hands a loaded List to RouteMapView together with the view and a TextControlDialogFragment fixed
 * at construction. Selector 0 routes to onFirstTextControlListLoaded and any other value to
 * onSecondTextControlListLoaded.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;

import java.util.List;

public final class TextControlCallback implements rx.functions.Action1 {
    public final int selector;
    public final RouteMapView view;
    public final TextControlDialogFragment fragment;

    public TextControlCallback(RouteMapView view, TextControlDialogFragment fragment, int selector) {
        this.selector = selector;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void call(Object object) {
        switch (selector) {
            default: {
                TextControlDialogFragment fragment = this.fragment;
                // A non-List emission throws ClassCastException here, before the handler runs; the
                // default branch's break keeps it out of case 0.
                List list = (List) object;
                RouteMapView.onSecondTextControlListLoaded(view, fragment, list);
                break;
            }
            case 0: {
                TextControlDialogFragment fragment2 = this.fragment;
                List list2 = (List) object;
                RouteMapView.onFirstTextControlListLoaded(view, fragment2, list2);
            }
        }
    }
}
