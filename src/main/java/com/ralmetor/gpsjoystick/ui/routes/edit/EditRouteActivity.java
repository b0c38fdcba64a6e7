/*
 * Edits a route that arrives as a parceled intent extra. The screen is a RecyclerView with one
 * header row for the name and sort order, followed by one row per coordinate. The coordinates list
 * and the set of adapter positions in edit mode are shared by reference with EditRouteAdapter. Row
 * listeners and dialogs mutate both directly, then call updateSaveMenuItem and notify the adapter.
 * The dirty flag sends back navigation through a leave confirmation. Saving builds a new Route
 * from the header values and the coordinates, shows the loading view and subscribes to the
 * repository's save on the main thread.
 */
package com.ralmetor.gpsjoystick.ui.routes.edit;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialogs.DialogLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import app.data.FolderRepository;
import decoration.SpacingItemDecoration;
import app.ui.dialogs.DialogFactory;
import app.ui.dialogs.DialogListener;
import app.ui.dialogs.DialogDismissListener;
import listeners.ResultCallback;
import listeners.RouteSaveListener;
import org.parceler.Parcels;

import java.util.HashSet;
import java.util.List;

public class EditRouteActivity extends BaseActivity implements RouteSaveListener, DialogListener, DialogDismissListener {

    public static final String ROUTE_EXTRA = EditRouteActivity.class.getName() + ".route";
    /**
     * This key serves as both the intent extra for the route's position and the delete dialog's
     * argument that holds the adapter position of the row to remove.
     */
    public static final String POSITION_EXTRA = EditRouteActivity.class.getName() + "position";
    public static final String DELETE_DIALOG_TAG = EditRouteActivity.class.getName() +
            "deleteDialog";
    public static final String LEAVE_DIALOG_TAG = EditRouteActivity.class.getName() +
            "leaveDialog";

    public final rx.Subscription lifecycleGuard = rx.subscriptions.Subscriptions.unsubscribed();

    /**
     * The field starts as an already-unsubscribed subscription, so onDestroy can call unsubscribe
     * even when no save was started.
     */
    private rx.Subscription saveSubscription = rx.subscriptions.Subscriptions.unsubscribed();

    @BindView(R.id.route_field_list)
    RecyclerView          mList;
    @BindView(R.id.view_animator)
    BetterViewAnimator    mViewAnimator;
    public MenuItem saveMenuItem;
    public Route                 route;
    public List             coordinates;
    public EditRouteAdapter adapter;
    /**
     * Adapter positions of coordinate rows currently in edit mode. While this set is non-empty the
     * save menu item stays disabled.
     */
    public HashSet<Integer> editedPositions;
    public int           position;
    public FolderRepository routeRepository;
    /**
     * Set by any edit, insert, move or delete. While true, back navigation asks for confirmation
     * instead of leaving.
     */
    public boolean       dirty;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_edit_route;
    }

    @Override
    public final void injectDependencies() {
        routeRepository = App.settings.getFolderRepository();
    }

    @Override
    public final void initViews(final Bundle savedState) {
        getSupportActionBar().setTitle(R.string.edit_route);
        Parcelable parcelable = getIntent()
                .getParcelableExtra(ROUTE_EXTRA);
        route = Parcels.unwrap(parcelable);
        position = getIntent().getIntExtra(POSITION_EXTRA, -1);
        // A missing or unreadable route extra ends the activity, and no views or adapter are set
        // up.
        if (route == null) {
            finish();
        } else {
            coordinates = route.getCoordinates();
            editedPositions = new HashSet<>();
            mList.setHasFixedSize(true);
            final int padding = getResources().getDimensionPixelSize(R.dimen.card_view_margin);
            final SpacingItemDecoration decoration = new SpacingItemDecoration(
                    padding, androidx.core.content.ContextCompat.getColor(this, android.R.color.transparent));
            mList.addItemDecoration(decoration);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mList.setLayoutManager(layoutManager);
            // The activity is passed three times, as context, owner and dialog host. The same
            // coordinates list and edited-position set objects are handed over, so changes made
            // here and in the adapter act on one shared state.
            adapter = new EditRouteAdapter(this, this, this, route, coordinates,
                    editedPositions);
            mList.setAdapter(adapter);
            showViewState(BetterViewAnimator.State.CONTENT);
        }
    }

    @Override
    public final void onBackPressed() {
        if (dirty) {
            showLeaveConfirmation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void handleBackNavigation() {
        if (dirty) {
            showLeaveConfirmation();
        } else {
            finish();
        }
    }

    @Override
    public final void onSaveFailed(final String summary) {
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        saveMenuItem = menu.findItem(R.id.menu_save);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                Route r = this.route;
                String   name = r.getName();
                int      sortOrder = r.getSortOrder();
                // The header's name and sort order come from adapter.route, which
                // RouteFieldWatcher updates only while the header fields are valid. The activity's
                // own route is used if there is no adapter.
                if (adapter != null && adapter.route != null) {
                    name = adapter.route.getName();
                    sortOrder = adapter.route.getSortOrder();
                }
                r = r.toBuilder().setName(name).setSortOrder(sortOrder)
                        .setCoordinates(coordinates).build();
                route = r;
                // The loading view and the disabled save item block a second save while this one
                // is running. onDestroy unsubscribes the stored subscription.
                showViewState(BetterViewAnimator.State.LOADING);
                saveMenuItem.setEnabled(false);
                saveSubscription = routeRepository.saveRoute(r)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ResultCallback(this, 0), new ResultCallback
                                (this, 1));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onDestroy() {
        saveSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public final void onDialogConfirm(final DialogFactory dialog) {
        if (DELETE_DIALOG_TAG.equals(dialog.getTag())) {
            dirty = true;
            // pos is an adapter position, so the coordinate sits at index pos - 1.
            final int pos = dialog.getArguments().getInt(POSITION_EXTRA);
            editedPositions.remove(pos);
            final HashSet<Integer> shifted = new HashSet<>();
            // Edited positions above the deleted row move up by one. For example, deleting row 3
            // turns {2, 5} into {2, 4}.
            for (final Integer p : editedPositions) {
                shifted.add(p > pos ? p - 1 : p);
            }
            editedPositions.clear();
            editedPositions.addAll(shifted);
            updateSaveMenuItem();
            coordinates.remove(pos - 1);
            adapter.notifyItemRemoved(pos);
            // Rows from pos to the new size are rebound so their marker numbers close the gap.
            // Deleting row 3 of 5 rebinds rows 3 and 4.
            for (int i = pos; i <= coordinates.size(); i++) {
                adapter.notifyItemChanged(i);
            }
        } else if (LEAVE_DIALOG_TAG.equals(dialog.getTag())) {
            finish();
        }
    }

    @Override
    public final void onDialogDismiss(final DialogFactory dialog) {
    }

    public final void showLeaveConfirmation() {
        DialogLauncher builder = DialogFactory.builder();
        builder.putIntValue(R.string.unsaved_changes);
        builder.putTitleRes(R.string.leave_confirm_message);
        builder.putMessageRes(R.string.leave);
        builder.putMaxValue(android.R.string.cancel);
        builder.tag = LEAVE_DIALOG_TAG;
        builder.showFragmentDialog(getSupportFragmentManager());
    }

    /**
     * Any state other than CONTENT or LOADING leaves the displayed child unchanged.
     */
    public final void showViewState(BetterViewAnimator.State state) {
        switch (state) {
            case CONTENT:
                mViewAnimator.setDisplayedChildId(R.id.content_layout);
                break;
            case LOADING:
                mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
                break;
        }
    }

    public final void updateSaveMenuItem() {
        // The menu may not be created yet. Saving is allowed only with no rows in edit mode and a
        // valid header group, and the header holder exists only once its row has been created.
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(editedPositions.isEmpty() && adapter.routeHolder != null &&
                    adapter.routeHolder.group != null && adapter.routeHolder.group.isValid());
        }
    }

    @OnClick(R.id.add_button)
    public void onAddClick() {
        dirty = true;
        final Coordinate coordinate = Coordinate.builder()
                .setLatitude(0d)
                .setLongitude(0d)
                .setAltitude(null)
                .build();
        // The new row's adapter position is size + 1, computed before the add. It is marked as
        // editing first, so updateSaveMenuItem disables saving until that row is committed.
        editedPositions.add(coordinates.size() + 1);
        updateSaveMenuItem();
        coordinates.add(coordinate);
        // After the add, size is the new last adapter position. The previous last row, size - 1,
        // is also rebound, and when the list was empty that is the header.
        adapter.notifyItemInserted(coordinates.size());
        adapter.notifyItemChanged(coordinates.size() - 1);
        mList.scrollToPosition(coordinates.size());
    }
}
