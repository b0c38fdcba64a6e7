/*
 * One Rx callback class serving seven branches on a WidgetConfigActivity, picked by the event code
 * given at construction. Codes 0 and 2 pass a loaded list to the activity's favorites or routes
 * adders. Code 1 appends a list to the activity's items and refreshes the adapter. Codes 3 and 5
 * record whether any favorites or routes exist. Code 4 and every other code log a failure and
 * record false. Codes 3, 4 and 5 and all other codes then call loadWidgetItems.
 */
package app.widget;

import android.util.Log;

import com.ralmetor.gpsjoystick.ui.widget.WidgetConfigActivity;

import java.util.List;

import rx.functions.Action1;

public final class WidgetConfigSubscriber implements Action1 {
    public final WidgetConfigActivity activity;
    public final int event;

    public WidgetConfigSubscriber(WidgetConfigActivity widgetConfigActivity, int event) {
        this.event = event;
        this.activity = widgetConfigActivity;
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        int event = this.event;
        WidgetConfigActivity widgetConfigActivity = this.activity;
        // The argument's type depends on the code: a List for 0, 1, 2, 3 and 5, and a Throwable
        // for 4 and every other code. A mismatched pair throws ClassCastException at the cast.
        switch (event) {
            case 0:
                WidgetConfigActivity.addFavorites(widgetConfigActivity, (List) obj);
                return;
            case 1: {
                List list = (List) obj;
                widgetConfigActivity.items.addAll(list);
                widgetConfigActivity.adapter.notifyDataSetChanged();
                return;
            }
            case 2:
                WidgetConfigActivity.addRoutes(widgetConfigActivity, (List) obj);
                return;
            case 3: {
                List list = (List) obj;
                String tag = WidgetConfigActivity.ADD_DIALOG_TAG;
                // An empty list records false, so favoritesLoaded means at least one favorite was
                // found, not merely that loading finished.
                widgetConfigActivity.favoritesLoaded = !list.isEmpty();
                widgetConfigActivity.loadWidgetItems();
                return;
            }
            case 4: {
                Throwable error = (Throwable) obj;
                String tag = WidgetConfigActivity.ADD_DIALOG_TAG;
                Log.e("WidgetConfigActivity", "Failed to check favorites", error);
                // A failed check counts as no favorites, so the item list is still rebuilt.
                widgetConfigActivity.favoritesLoaded = Boolean.FALSE;
                widgetConfigActivity.loadWidgetItems();
                return;
            }
            case 5: {
                List list = (List) obj;
                String tag = WidgetConfigActivity.ADD_DIALOG_TAG;
                widgetConfigActivity.routesLoaded = !list.isEmpty();
                widgetConfigActivity.loadWidgetItems();
                return;
            }
            default: {
                Throwable error = (Throwable) obj;
                String tag = WidgetConfigActivity.ADD_DIALOG_TAG;
                Log.e("WidgetConfigActivity", "Failed to check routes", error);
                widgetConfigActivity.routesLoaded = Boolean.FALSE;
                widgetConfigActivity.loadWidgetItems();
                return;
            }
        }
    }
}
