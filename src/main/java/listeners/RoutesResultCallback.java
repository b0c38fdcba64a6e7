/*
 * Callbacks for the routes screen's move-to-folder result and for its reactive data and error
 * handlers. The fragment result path reads the chosen folder and the picked route and folder ids,
 * builds up to two background moves, runs route moves before folder moves, and observes on the
 * main thread with this class in mode 5 as the error handler. call() branches on mode: 1 logs a
 * bulk select event with a count, 2 to 6 and any unlisted mode show an error dialog, 7 switches
 * the screen to its error state, and 8 replaces changed routes in place.
 */
package listeners;

import markertypes.DeleteRefreshAction;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.routes.RouteListAdapter;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import java.util.List;

import app.ads2.AnalyticsLogger;

import app.data.FolderMutationAction;

import ui.dialog.MessageDialogs;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * onFragmentResult() handles the move-to-folder picker result. call() acts as a mode-selected success or error
 * handler for reactive calls.
 */
public final class RoutesResultCallback implements FragmentResultListener, Action1 {
    /**
     * Chosen at construction; call() treats 1 and 8 as data handlers and every other value as an
     * error handler.
     */
    public final int mode;
    public final RoutesActivity activity;

    public RoutesResultCallback(RoutesActivity routesActivity, int i) {
        this.mode = i;
        this.activity = routesActivity;
    }

    @Override
    public void onFragmentResult(String key, Bundle bundle) {
        String routeKey = RoutesActivity.ROUTE_KEY;
        String folderId = bundle.getString("resultFolderId");
        Bundle extraData = bundle.getBundle("resultExtraData");
        String[] itemIds = extraData != null ? extraData.getStringArray("itemIds") : null;
        String[] folderIds = extraData != null ? extraData.getStringArray("folderIds") : null;
        // Counts route ids only; it is 0 when the extra data or its item array is absent, which
        // skips the route move, and it is handed to the success action.
        int length = itemIds != null ? itemIds.length : 0;
        RoutesActivity routesActivity = this.activity;
        // An empty side becomes Completable.complete(), so andThen still reaches the other side;
        // for example 0 route ids and 2 folder ids run only the folder move.
        Completable moveItems = length > 0 ? Completable.create(new FolderMutationAction(routesActivity.routeRepository, folderId, itemIds, 2)).subscribeOn(Schedulers.io()) : Completable.complete();
        Completable moveFolders = (folderIds == null || folderIds.length <= 0) ? Completable.complete() : Completable.create(new FolderMutationAction(routesActivity.folderRepository, folderIds, folderId, 2)).subscribeOn(Schedulers.io());
        // The subscription is kept on the screen in batchSubscription; an error in the route move
        // ends the chain before the folder move and, like any error here, reaches mode 5, which
        // shows the update error.
        routesActivity.batchSubscription = moveItems.andThen(moveFolders).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteRefreshAction(routesActivity, length, 1), new RoutesResultCallback(routesActivity, 5));
    }

    @Override
    public final void call(Object obj) {
        int i = this.mode;
        RoutesActivity routesActivity = this.activity;
        switch (i) {
            case 1: {
                Integer num = (Integer) obj;
                AnalyticsLogger analyticsLogger = routesActivity.analytics;
                int count = num.intValue();
                Bundle bundle = new Bundle();
                bundle.putString("mode", "routes");
                bundle.putInt("count", count);
                analyticsLogger.analytics.logEvent(bundle, "bulk_select_all_contents");
                return;
            }
            case 2: {
                String routeKey = RoutesActivity.ROUTE_KEY;
                MessageDialogs.showError(R.string.delete_error, routesActivity.getSupportFragmentManager());
                return;
            }
            case 3: {
                String routeKey = RoutesActivity.ROUTE_KEY;
                MessageDialogs.showError(R.string.update_error, routesActivity.getSupportFragmentManager());
                return;
            }
            case 4: {
                String routeKey = RoutesActivity.ROUTE_KEY;
                MessageDialogs.showError(R.string.route_add_error, routesActivity.getSupportFragmentManager());
                return;
            }
            case 5: {
                String routeKey = RoutesActivity.ROUTE_KEY;
                MessageDialogs.showError(R.string.update_error, routesActivity.getSupportFragmentManager());
                return;
            }
            case 6: {
                String routeKey = RoutesActivity.ROUTE_KEY;
                MessageDialogs.showError(R.string.sorry_unknown_error, routesActivity.getSupportFragmentManager());
                return;
            }
            case 7: {
                String routeKey = RoutesActivity.ROUTE_KEY;
                routesActivity.showState(BetterViewAnimator.State.ERROR);
                return;
            }
            case 8: {
                List list = routesActivity.displayedRoutes;
                // Each returned route replaces the displayed entry found by indexOfRoute; routes
                // not on screen (index -1) are skipped, and each replaced row is redrawn alone
                // after its index is mapped through toAdapterPosition.
                for (Route route : (List<Route>) obj) {
                    int index = RoutesActivity.indexOfRoute(list, route);
                    if (index > -1) {
                        list.set(index, route);
                        RouteListAdapter routeListAdapter = routesActivity.adapter;
                        routeListAdapter.notifyItemChanged(routeListAdapter.toAdapterPosition(index));
                    }
                }
                return;
            }
            default: {
                String routeKey = RoutesActivity.ROUTE_KEY;
                MessageDialogs.showError(R.string.update_error, routesActivity.getSupportFragmentManager());
                return;
            }
        }
    }
}
