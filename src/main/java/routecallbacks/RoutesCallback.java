package routecallbacks;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;
import com.ralmetor.gpsjoystick.ui.routes.RoutesAdapter;

import java.util.ArrayList;

import app.data.FolderMutationAction;
import app.data.FolderSortAction;
import app.data.StoreMapper;
import app.db.FolderEntity;
import app.folders.DropPlacement;
import app.folders.FolderViewHolder;
import app.ui.callbacks.VoidLaunchAction;
import listeners.RoutesResultCallback;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Drag reordering of the routes screen in sort mode, for folder rows and route rows. A route
 * dropped among another folder's routes moves to the end of that folder.
 */
public final class RoutesCallback extends ItemTouchHelper.Callback {
    public final RoutesActivity activity;
    public int lastPosition;

    public RoutesCallback(RoutesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof RoutesAdapter.RouteViewHolder || viewHolder instanceof FolderViewHolder
                ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0)
                : makeMovementFlags(0, 0);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return this.activity.reorderMode;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows cannot move across the folder/route boundary.
        if ((source instanceof FolderViewHolder) != (target instanceof FolderViewHolder)) {
            return false;
        }
        RoutesActivity activity = this.activity;
        int fromAdapter = source.getAdapterPosition();
        int toAdapter = target.getAdapterPosition();
        if (source instanceof FolderViewHolder) {
            if (fromAdapter < 0 || toAdapter < 0 || fromAdapter >= activity.folderDelegate.visibleItems.size() || toAdapter >= activity.folderDelegate.visibleItems.size()) {
                return false;
            }
            activity.folderDelegate.visibleItems.add(toAdapter, activity.folderDelegate.visibleItems.remove(fromAdapter));
            activity.adapter.notifyItemMoved(fromAdapter, toAdapter);
            return true;
        }
        int fromData = activity.adapter.toDataPosition(fromAdapter);
        int toData = activity.adapter.toDataPosition(toAdapter);
        if (fromData < 0 || toData < 0 || fromData >= activity.displayedRoutes.size() || toData >= activity.displayedRoutes.size()) {
            return false;
        }
        activity.displayedRoutes.add(toData, activity.displayedRoutes.remove(fromData));
        activity.adapter.notifyItemMoved(fromAdapter, toAdapter);
        return true;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        RoutesActivity activity = this.activity;
        if (viewHolder instanceof RoutesAdapter.RouteViewHolder) {
            RoutesAdapter.RouteViewHolder holder = (RoutesAdapter.RouteViewHolder) viewHolder;
            ((CardView) holder.itemView).setCardBackgroundColor(holder.defaultCardColor);
            int dataPos = activity.adapter.toDataPosition(holder.getAdapterPosition());
            if (dataPos < 0 || dataPos >= activity.displayedRoutes.size()) {
                activity.loadRoutes(-1);
                return;
            }
            Route moved = activity.displayedRoutes.get(dataPos);
            ArrayList<String> folderIds = new ArrayList<>(activity.displayedRoutes.size());
            for (Route route : activity.displayedRoutes) {
                folderIds.add(route.getFolderId());
            }
            DropPlacement placement = DropPlacement.compute(dataPos, moved.getSortOrder(), moved.getFolderId(), folderIds);
            if (!placement.changed) {
                return;
            }
            if (placement.folderChanged) {
                activity.unsubscribeSubscription = Completable.create(new FolderMutationAction(activity.routeRepository, placement.folderId, new String[]{moved.getId()}, 2))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> activity.loadRoutes(-1), new RoutesResultCallback(activity, 3));
                return;
            }
            activity.unsubscribeSubscription = rx.Single.create(new FolderSortAction(activity.routeRepository, placement.fromSortOrder, placement.toSortOrder, placement.folderId, 1))
                    .subscribeOn(Schedulers.io())
                    .map(new StoreMapper(2))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RoutesResultCallback(activity, 8), new RoutesResultCallback(activity, 3));
            return;
        }
        if (viewHolder instanceof FolderViewHolder) {
            int fromIndex = this.lastPosition;
            int toIndex = viewHolder.getAdapterPosition();
            if (fromIndex == toIndex || fromIndex < 0 || toIndex < 0
                    || fromIndex >= activity.folderDelegate.visibleItems.size() || toIndex >= activity.folderDelegate.visibleItems.size()) {
                return;
            }
            // The list was already reordered in onMove, so the dragged folder now sits at toIndex.
            FolderEntity fromFolder = activity.folderDelegate.visibleItems.get(toIndex);
            FolderEntity toFolder = activity.folderDelegate.visibleItems.get(fromIndex < toIndex ? toIndex - 1 : toIndex + 1);
            activity.unsubscribeSubscription = Completable.create(new FolderMutationAction(activity.folderRepository, fromFolder, toFolder, 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VoidLaunchAction(2), new RoutesResultCallback(activity, 3));
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != 0) {
            if (viewHolder instanceof RoutesAdapter.RouteViewHolder) {
                RoutesAdapter.RouteViewHolder holder = (RoutesAdapter.RouteViewHolder) viewHolder;
                ((CardView) holder.itemView).setCardBackgroundColor(holder.highlightCardColor);
            }
            this.lastPosition = viewHolder.getAdapterPosition();
        }
    }
}
