package listeners;

import android.content.Intent;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.routes.edit.EditRouteActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import org.parceler.Parcels;

import rx.functions.Action1;
import ui.dialog.MessageDialogs;

/**
 * Result of saving the route of EditRouteActivity. Kind 0: the saved route goes back to the
 * caller with its list position. Kind 1: the error is shown and saving can be tried again.
 */
public final class ResultCallback implements Action1 {
    public final EditRouteActivity activity;
    public final int kind;

    public ResultCallback(EditRouteActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void call(Object value) {
        EditRouteActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                Route route = (Route) value;
                Intent intent = new Intent();
                intent.putExtra(EditRouteActivity.ROUTE_EXTRA, Parcels.wrap(Route.class, route));
                intent.putExtra(EditRouteActivity.POSITION_EXTRA, activity.position);
                activity.setResult(-1, intent);
                activity.finish();
                return;
            default:
                activity.showViewState(BetterViewAnimator.State.CONTENT);
                activity.updateSaveMenuItem();
                activity.onSaveFailed(activity.route.getName());
                MessageDialogs.showError(R.string.update_error, activity.getSupportFragmentManager());
                return;
        }
    }
}
