/*
 * Debounced click handler for two buttons on the routes screen: mode 0 calls the screen's add
 * handler and any other mode its retry handler. The Butter Knife base class calls doClick and
 * drops rapid repeat clicks.
 */
package listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

public final class RoutesDebouncedClickListener extends DebouncingOnClickListener {
    public final int mode;
    public final RoutesActivity activity;

    public RoutesDebouncedClickListener(RoutesActivity routesActivity, int i) {
        this.mode = i;
        this.activity = routesActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public final void doClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.onAddClick();
                return;
            default:
                this.activity.onRetryButtonClick();
                return;
        }
    }
}
