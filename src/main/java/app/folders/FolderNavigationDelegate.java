/*
 * Keeps the open folder id, the full and visible item lists, and one RxJava subscription per kind
 * of work, and uses them to load folder contents, filter them by name and draw the breadcrumb row.
 * Dialog results come back through the handle…Result methods. Each one matches the request tag
 * that was set when its dialog was shown, then starts repository work on the io scheduler and
 * delivers the outcome on the main thread. Several methods branch on currentFolderId, where null
 * means the root level identified by rootId. setCurrentFolder resets the shared state; loadFolders
 * and updateView then read the new id.
 */
package app.folders;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.dialog.ProFeatureGateDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;
import com.ralmetor.gpsjoystick.ui.widgets.ErrorCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ads2.AnalyticsLogger;
import app.billing.ActionHandler;
import app.billing.MultiDispatcher;
import app.callbacks.RenameResultHandler;
import app.data.FolderMutationAction;
import app.data.FolderQueryAction;
import app.data.FolderRepository2;
import app.data.RealmReadAction;
import app.db.FolderEntity;
import app.listeners.DispatchingClickListener;
import app.ui.dialogs.DialogFactory;
import app.ui.dialogs.DialogLauncher;

import rx.Completable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Holds the folder-navigation state of a {@link FolderView} screen, loads
 * the contents of the current folder, runs the create / rename / delete
 * folder dialog round-trips and renders the breadcrumb row.
 */
public final class FolderNavigationDelegate {

    /**
     * Stored as BaseActivity but cast back to FolderView in several methods, so the object passed
     * in must be both; the constructor's cast throws ClassCastException otherwise.
     */
    public final BaseActivity activity;
    public final FolderRepository2 folderRepository;
    public final AnalyticsLogger folderStore;
    public final String rootId;
    public final int mode;

    /** Items currently shown in the list. */
    public List<FolderEntity> visibleItems = new ArrayList<>();
    /** Full item list that {@link #applyFilter} searches. */
    public final ArrayList<FolderEntity> allItems = new ArrayList<>();
    /**
     * Cleared to null by setCurrentFolder; applyFilter takes its query as a parameter instead of
     * reading this field.
     */
    public String filterQuery;
    /** The folder id currently shown, or {@code null} when at the root. */
    public String currentFolderId;
    /** Name of the folder shown, set when its breadcrumbs are built. */
    public String currentFolderName;
    /**
     * Raw untyped map, emptied whenever setCurrentFolder switches folders.
     */
    public Map itemStates = new HashMap<>();

    /**
     * Each subscription starts already unsubscribed, so the unsubscribe() made before a new
     * request is a no-op on first use instead of a null dereference. Unsubscribing before a new
     * request of the same kind stops the older one from delivering a stale result.
     */
    public Subscription listSubscription = Subscriptions.unsubscribed();
    public Subscription actionSubscription = Subscriptions.unsubscribed();
    public Subscription searchSubscription = Subscriptions.unsubscribed();
    public Subscription pathSubscription = Subscriptions.unsubscribed();

    public FolderNavigationDelegate(FolderView activity,
                                    FolderRepository2 folderRepository,
                                    AnalyticsLogger folderStore,
                                    String rootId,
                                    int mode) {
        this.activity = (BaseActivity) activity;
        this.folderRepository = folderRepository;
        this.folderStore = folderStore;
        this.rootId = rootId;
        this.mode = mode;
    }

    /**
     * Handle a confirmed create-folder dialog result identified by
     * {@code requestTag}. Returns {@code true} if the tag matched this
     * delegate and it consumed the event. Returns {@code false} for
     * unrelated tags.
     */
    public boolean handleCreateFolderResult(String requestTag, String name) {
        // The tag must equal the one set in showCreateFolderDialog; any other tag falls through to
        // return false so that another handler can take it.
        if ("FolderNavigationDelegate.createFolderDialog".equals(requestTag)) {
            if (currentFolderId == null) {
                // At the root the folder is added directly, with a null second argument and
                // rootId.
                actionSubscription = folderRepository.addFolder(name, null, rootId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FolderActionHandler(this, 7), new FolderActionHandler(this, 8));
            } else {
                final String parentId = currentFolderId;
                // Inside a folder, a query on the open folder runs first on the io scheduler. Its
                // result is then flat-mapped through ActionHandler together with the entered name,
                // and the outcome reaches the main thread.
                actionSubscription = Single.create(new FolderQueryAction(folderRepository, parentId, 2))
                        .subscribeOn(Schedulers.io())
                        .flatMap(new ActionHandler(14, this, name)::mapCountToResult)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FolderActionHandler(this, 9), new FolderActionHandler(this, 10));
            }
            // Returns true once the tag matches, whether or not any work was started.
            return true;
        }
        return false;
    }

    public boolean handleDeleteDialogResult(String requestTag, DialogFactory dialog) {
        if ("FolderNavigationDelegate.deleteFolderDialog".equals(requestTag)) {
            String feature = null;
            BaseBundle args = dialog.arguments;
            if (args != null) {
                feature = args.getString("folderId");
            }
            // A missing arguments bundle or a missing folderId key leaves feature null, so no
            // request starts, yet the tag still counts as handled.
            if (feature != null) {
                String deletingFolderId = feature;
                actionSubscription = Single.create(new FolderQueryAction(folderRepository, deletingFolderId, 0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FolderActionHandler(this, 11), new FolderActionHandler(this, 0));
            }
            return true;
        }
        return false;
    }

    public void handleRenameFolderResult(Bundle result, String requestTag, String name) {
        // Unlike the other two handlers this returns nothing. It expects the folderId key that
        // SelectionController.renameSelectedFolder puts into the dialog's bundle argument.
        if ("FolderNavigationDelegate.renameFolderDialog".equals(requestTag)) {
            String feature = null;
            if (result != null) {
                feature = result.getString("folderId");
            }
            if (feature != null) {
                actionSubscription = Completable.create(new FolderMutationAction(folderRepository, feature, name, 0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RenameResultHandler(this, 5), new FolderActionHandler(this, 1));
            }
        }
    }

    public void loadFolders() {
        // Cancels any earlier list load so its result cannot overwrite the list of a folder opened
        // since.
        listSubscription.unsubscribe();
        Single single;
        if (currentFolderId == null) {
            // No folder open: load the root level.
            single = Single.create(new RealmReadAction(rootId, 1, folderRepository))
                    .subscribeOn(Schedulers.io());
        } else {
            single = Single.create(new RealmReadAction(currentFolderId, 3, folderRepository))
                    .subscribeOn(Schedulers.io());
        }
        // Both reads run on the io scheduler. The flatMap step runs wherever the read emits, and
        // only the final delivery moves to the main thread.
        listSubscription = single.flatMap(new FolderActionHandler(this, 5)::map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FolderActionHandler(this, 6), new ErrorCallback(23));
    }

    /**
     * Only the names are lower-cased, so the caller must pass a lower-case query. For example,
     * "Work Trips" is kept for "trip" because "work trips" contains it, but it is dropped for
     * "Trip". An empty query keeps every item, while a null query throws NullPointerException from
     * contains as soon as allItems is non-empty.
     */
    public void applyFilter(String query, BaseFolderAdapter adapter) {
        ArrayList<FolderEntity> filtered = new ArrayList<>();
        // keep items whose lower-cased name contains the query
        Iterator<FolderEntity> it = allItems.iterator();
        while (it.hasNext()) {
            FolderEntity childFolder = it.next();
            if (childFolder.getName().toLowerCase().contains(query)) {
                filtered.add(childFolder);
            }
        }
        // visibleItems is cleared and refilled in place, so the same list object stays shared with
        // findFolderById and any other holder of it.
        visibleItems.clear();
        visibleItems.addAll(filtered);
        if (adapter != null) {
            adapter.setItems(visibleItems);
        }
    }

    /**
     * Does nothing when allItems is empty. Otherwise it moves every entry into visibleItems and
     * empties allItems, so applyFilter has nothing to search until allItems is filled again.
     */
    public void flushPendingItems(BaseFolderAdapter adapter) {
        if (!allItems.isEmpty()) {
            visibleItems.clear();
            visibleItems.addAll(allItems);
            allItems.clear();
            if (adapter != null) {
                adapter.setItems(visibleItems);
            }
        }
    }

    public void deleteFolder(FolderEntity folder) {
        // Cancels any pending create, rename or delete request first, since all of them share
        // actionSubscription.
        actionSubscription.unsubscribe();
        actionSubscription = Single.create(new FolderQueryAction(folderRepository, folder.getId(), 3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionHandler(13, this, folder), new FolderActionHandler(this, 4));
    }

    /**
     * Shows the Pro gate for the folders feature.
     */
    public void showProGate() {
        ProFeatureGateDialogFragment.newInstance(activity.getString(R.string.pro_gate_folders_message), "folders", null)
                .show(activity.getSupportFragmentManager(), "pro_feature_gate");
    }

    /**
     * Present either the "create folder" dialog or, when the feature is not
     * available, the Pro gate.
     */
    public void showCreateFolderDialog() {
        // Users not on the Pro tier get the gate instead, and no dialog opens.
        if (!app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier())) {
            showProGate();
            return;
        }
        DialogLauncher builder = TextControlDialogFragment.createBuilder();
        builder.putIntValue(R.string.create_folder);
        // The dialog starts with empty text. The tag set below is what routes the confirmed name
        // back to handleCreateFolderResult.
        builder.putTextValue("");
        builder.tag = "FolderNavigationDelegate.createFolderDialog";
        builder.showFragmentDialog(activity.getSupportFragmentManager());
    }

    /**
     * Rebuild the breadcrumb row for the current folder, hiding it at the root.
     */
    public void updateView() {
        View breadcrumbScroll = ((FolderView) activity).getBreadcrumbScroll();
        ViewGroup breadcrumbContainer = ((FolderView) activity).getBreadcrumbContainer();
        // At the root every crumb is removed and the scroll row is set to GONE, so it takes no
        // layout space.
        if (currentFolderId == null) {
            breadcrumbContainer.removeAllViews();
            breadcrumbScroll.setVisibility(View.GONE);
            return;
        }
        breadcrumbScroll.setVisibility(View.VISIBLE);

        // Cancels any in-flight path lookup so that a slower earlier one cannot render crumbs for
        // a folder already left.
        pathSubscription.unsubscribe();
        // The folder lookup result is handed, on the main thread, to MultiDispatcher along with
        // both breadcrumb views; errors go to ErrorCallback.
        pathSubscription = folderRepository.getFolder(currentFolderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MultiDispatcher(this, breadcrumbContainer, breadcrumbScroll, 12),
                        new ErrorCallback(23));
    }

    /**
     * linkColor never sets a color: every link uses the primary color resource, and linkColor is
     * passed to the click listener instead. Each call appends one TextView at the end of the
     * breadcrumb container, with 4 pixels of horizontal padding.
     */
    public void addMenuLink(String linkText, String linkColor) {
        Context context = ((FolderView) activity).getContext();
        ViewGroup container = ((FolderView) activity).getBreadcrumbContainer();
        TextView existing = new TextView(context);
        existing.setText(linkText);
        existing.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.primary));
        existing.setPadding(4, 0, 4, 0);
        existing.setOnClickListener(new DispatchingClickListener(4, this, linkColor));
        container.addView(existing);
    }

    public boolean reload() {
        // At the root this does nothing and returns false. Inside a folder it replaces any earlier
        // reload with a query on that folder and returns true.
        if (currentFolderId != null) {
            searchSubscription.unsubscribe();
            searchSubscription = Single.create(new FolderQueryAction(folderRepository, currentFolderId, 1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FolderActionHandler(this, 2), new FolderActionHandler(this, 3));
            return true;
        }
        return false;
    }

    /**
     * Shows progress, resets the filter, both item lists and itemStates, and hides progress again
     * within this same call, but loads nothing. loadFolders and updateView read currentFolderId,
     * so call them afterwards to show the new folder.
     */
    public void setCurrentFolder(String folderId) {
        ((FolderView) activity).showProgress();
        currentFolderId = folderId;
        filterQuery = null;
        visibleItems.clear();
        allItems.clear();
        itemStates.clear();
        ((FolderView) activity).hideProgress();
    }
}
