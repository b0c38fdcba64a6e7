/*
 * Lets the user reorder favorites by dragging while the activity is in sort mode, and saves the
 * new order when a drag ends. onSelectedChanged records where a drag starts and highlights place
 * rows. onMove reorders the in-memory lists one step at a time as a row passes others. clearView
 * works out what changed and saves it in the background. Folders live in
 * favoritesController.visibleItems and are indexed by adapter position; places live in
 * displayedLocations and are indexed through toDataPosition.
 */
package favorites.handlers;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesAdapter;

import app.ui.callbacks.VoidLaunchAction;
import app.data.FolderMutationAction;
import app.data.FolderSortAction;
import app.data.FavoriteQueries;
import app.data.FolderMapper;
import app.data.ReorderAction;
import app.db.FolderEntity;
import app.folders.FolderViewHolder;
import app.folders.DropPlacement;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import rx.Completable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class FavoritesSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * Adapter position where the last drag began, set by onSelectedChanged; only the folder branch
     * of clearView reads it.
     */
    public int lastPosition;
    public final FavoritesActivity activity;

    public FavoritesSwipeCallback(FavoritesActivity activity) {
        this.activity = activity;
    }

    /**
     * 3 combines ItemTouchHelper.UP (1) and DOWN (2), and the swipe flags are 0.
     */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only place rows and folder rows can be dragged up and down; no row can be swiped.
        return viewHolder instanceof FavoritesAdapter.PlaceLocationViewHolder || viewHolder instanceof FolderViewHolder
                ? makeMovementFlags(3, 0)
                : makeMovementFlags(0, 0);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // A long press starts a drag only in sort mode.
        return activity.sortMode;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A folder can only trade places with a folder, and a place with a place, so the two
        // groups never mix.
        if ((source instanceof FolderViewHolder) != (target instanceof FolderViewHolder))
            return false;

        int fromAdapter = source.getAdapterPosition();
        int toAdapter = target.getAdapterPosition();

        // Adapter positions below visibleItems.size() are used directly as indices into
        // visibleItems. For example, with 3 folders, moving row 0 onto row 1 removes the folder at
        // 0 and inserts it at 1.
        if (activity.adapter != null && fromAdapter < activity.favoritesController.visibleItems.size()) {

            if (toAdapter < 0 || toAdapter >= activity.favoritesController.visibleItems.size()) return false;

            activity.favoritesController.visibleItems.add(toAdapter,
                    activity.favoritesController.visibleItems.remove(fromAdapter));
            activity.adapter.notifyItemMoved(fromAdapter, toAdapter);
            return true;
        }

        // Other rows are mapped to displayedLocations indices, and a move with either end outside
        // that list is refused.
        int fromData = activity.adapter.toDataPosition(fromAdapter);
        int toData = activity.adapter.toDataPosition(toAdapter);

        if (fromData < 0 || toData < 0 || fromData >= activity.displayedLocations.size() || toData >= activity.displayedLocations.size())
            return false;

        // The list moves in step with the adapter, so rows and data keep the same order until
        // clearView saves it.
        activity.displayedLocations.add(toData, activity.displayedLocations.remove(fromData));
        activity.adapter.notifyItemMoved(fromAdapter, toAdapter);
        return true;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The highlight set in onSelectedChanged is undone before anything is saved.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof FavoritesAdapter.PlaceLocationViewHolder) {
            FavoritesAdapter.PlaceLocationViewHolder holder = (FavoritesAdapter.PlaceLocationViewHolder) viewHolder;
            ((CardView) holder.itemView).setCardBackgroundColor(holder.defaultColor);
            int adapterPos = holder.getAdapterPosition();
            int dataPos = activity.adapter.toDataPosition(adapterPos);
            // A final position outside displayedLocations is not saved; the list reloads instead.
            if (dataPos < 0 || dataPos >= activity.displayedLocations.size()) {
                activity.reloadFavorites(-1);
                return;
            }
            FavoritesActivity activity = this.activity;
            final PlaceLocation movedItem = activity.displayedLocations.get(dataPos);
            int listSize = activity.displayedLocations.size();
            // currentFolderIds holds the folder id of every displayed place in its new order.
            // DropPlacement.compute uses it with the drop index, the old sort order and the old
            // folder to decide the new sort order and folder.
            ArrayList<String> currentFolderIds = new ArrayList<String>(listSize);
            for (PlaceLocation placeLocation : activity.displayedLocations) {
                currentFolderIds.add(placeLocation.getFolderId());
            }
            String oldFolderId = movedItem.getFolderId();
            final DropPlacement result = DropPlacement.compute(dataPos, movedItem.getSortOrder(),
                    oldFolderId, currentFolderIds);
            int n = result.toSortOrder;
            String n2 = result.folderId;
            // When the drop changes nothing, nothing is persisted and the list reloads from storage.
            if (!result.changed) {
                activity.reloadFavorites(-1);
                return;
            }
            Single single;
            // result.folderChanged picks between the two persistence paths. Both run in the background and are
            // mapped the same way. Success replaces the changed places (kind 0) and failure shows
            // the update error (kind 5).
            if (result.folderChanged) {
                // A change of folder is saved with ReorderAction, using the place id, the new
                // folder and the new sort order.
                FavoriteQueries placeRepository = activity.placeLocationRepository;
                Single positioned = Single.create(new ReorderAction(movedItem.getId(), n2, n, 1, placeRepository))
                        .subscribeOn(Schedulers.io());
                AppUtils mapper = placeRepository.mapper;
                // requireNonNull fails before anything is subscribed if the repository has no
                // mapper.
                Objects.requireNonNull(mapper);
                single = positioned.map(new FolderMapper(mapper, 2));
            } else {
                // Within the same folder, FolderSortAction receives the old and new sort orders
                // and the folder.
                FavoriteQueries placeRepository = activity.placeLocationRepository;
                Single positioned = Single.create(new FolderSortAction(placeRepository, result.fromSortOrder, n, n2, 0))
                        .subscribeOn(Schedulers.io());
                AppUtils mapper = placeRepository.mapper;
                Objects.requireNonNull(mapper);
                single = positioned.map(new FolderMapper(mapper, 0));
            }

            // Both handlers run on the main thread.
            activity.extraSubscription = single.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FavoritesResultHandler(activity, 0),
                            new FavoritesResultHandler(activity, 5));
            return;
        }

        if (viewHolder instanceof FolderViewHolder) {
            // The origin comes from lastPosition, set in onSelectedChanged(). Nothing is saved if the position is
            // unchanged or either index falls outside the folder list.
            final int fromIndex = this.lastPosition;
            final int toIndex = viewHolder.getAdapterPosition();

            if (fromIndex == toIndex || fromIndex < 0 || toIndex < 0 ||
                    fromIndex >= activity.favoritesController.visibleItems.size() ||
                    toIndex >= activity.favoritesController.visibleItems.size()) {
                return;
            }

            // The list was already reordered in onMove, so the dragged folder now sits at toIndex.
            final FolderEntity fromFolder = activity.favoritesController.visibleItems.get(toIndex);
            // toFolder is the neighbour on the side the folder came from. Moving down from 1 to 3
            // pairs the folder now at 3 with the one at 2, and moving up from 3 to 1 pairs it with
            // the one at 2.
            final FolderEntity toFolder = activity.favoritesController.visibleItems.get(fromIndex < toIndex ? toIndex - 1 : toIndex + 1);

            // The pair is saved on the io scheduler; success runs VoidLaunchAction(2), and failure
            // shows update_error through kind 9.
            activity.auxSubscription = Completable.create(
                            new FolderMutationAction(activity.folderRepository, fromFolder, toFolder, 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VoidLaunchAction(2),
                            new FavoritesResultHandler(activity, 9));
        }
    }

    /**
     * Empty, because getMovementFlags allows no swipe direction.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // actionState 0 is ItemTouchHelper.ACTION_STATE_IDLE, so only the start of a drag records
        // anything; a null holder matches neither type and is ignored.
        if (actionState != 0) {
            if (viewHolder instanceof FavoritesAdapter.PlaceLocationViewHolder) {
                FavoritesAdapter.PlaceLocationViewHolder holder = (FavoritesAdapter.PlaceLocationViewHolder) viewHolder;
                ((CardView) holder.itemView).setCardBackgroundColor(holder.highlightColor);
                lastPosition = holder.getAdapterPosition();
            } else if (viewHolder instanceof FolderViewHolder) {
                lastPosition = viewHolder.getAdapterPosition();
            }
        }
    }
}
