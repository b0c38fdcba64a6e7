/*
 * Provides an Action0 for places that require a completion callback. Kind 0 reads one constant
 * from MainActivity, kind 1 one from RoutesActivity and any other kind one from FavoritesActivity,
 * and each branch then returns.
 */
package app.ui.callbacks;

import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import rx.functions.Action0;

// Completion action that does nothing beyond reading a constant of the owning screen.
public final class VoidLaunchAction implements Action0 {
    public final int kind;

    public VoidLaunchAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call() {
        switch (this.kind) {
            case 0: {
                String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                return;
            }
            case 1: {
                String routeKey = RoutesActivity.ROUTE_KEY;
                return;
            }
            // Any kind other than 0 and 1, including negatives, takes this branch.
            default: {
                String placeLocationKey = FavoritesActivity.KEY_PLACE_LOCATION;
                return;
            }
        }
    }
}
