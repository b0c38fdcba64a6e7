/*
 * Tracks selected item ids and folder ids in two insertion-ordered sets shared with the caller. It
 * keeps the bottom action bar, the action mode and the host's adapter in step with those sets.
 * Toggling an id updates a set, calls back into the host through SelectionHost, refreshes the
 * adapter, and finishes the action mode once both sets are empty. updateBottomBar slides the bar
 * in or out and picks which buttons show from the selection counts. The rename dialog is tagged so
 * that FolderNavigationDelegate.handleRenameFolderResult receives its result.
 */
package app.folders;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import app.db.FolderEntity;
import app.tasks.TaskRunnable;
import app.ui.dialogs.DialogLauncher;

/**
 * Drives the multi-select bottom bar, the selection toggles and the
 * per-folder select / rename dialogs of a folder list host.
 */
public final class SelectionController {

    public final BaseActivity activity;
    /**
     * Stored as BaseActivity but cast to SelectionHost at each use, so the object passed in must
     * be both.
     */
    public final BaseActivity host;
    /**
     * The caller's LinkedHashSet instances are kept rather than copied, so changes made here are
     * visible to the caller and iteration follows insertion order.
     */
    public final Set<String> selectedItemIds;
    public final Set<String> selectedFolderIds;
    public final FolderNavigationDelegate folderNavigation;
    public final LinearLayout bottomBar;
    public final View moveButton;
    public final View copyButton;
    public final View deleteButton;
    public final View shareButton;
    public final View renameButton;
    /**
     * When true, dismissActionMode never finishes the action mode.
     */
    public final boolean multiSelect;

    /**
     * True while the bar is shown or sliding in. It guards both animations so that each one runs
     * once per change of state.
     */
    public boolean isExpanded;
    /**
     * Never assigned here; the methods below only check it for null and finish it.
     */
    public androidx.appcompat.view.ActionMode actionMode;

    public SelectionController(BaseActivity activity,
                               SelectionHost host,
                               LinkedHashSet<String> selectedItemIds,
                               LinkedHashSet<String> selectedFolderIds,
                               FolderNavigationDelegate folderNavigation,
                               LinearLayout bottomBar,
                               View moveButton,
                               View copyButton,
                               View deleteButton,
                               View shareButton,
                               View renameButton,
                               boolean multiSelect) {
        this.activity = activity;
        this.host = (BaseActivity) host;
        this.selectedItemIds = selectedItemIds;
        this.selectedFolderIds = selectedFolderIds;
        this.folderNavigation = folderNavigation;
        this.bottomBar = bottomBar;
        this.moveButton = moveButton;
        this.copyButton = copyButton;
        this.deleteButton = deleteButton;
        this.shareButton = shareButton;
        this.renameButton = renameButton;
        this.multiSelect = multiSelect;
    }

    /**
     * Wire the five bottom-bar buttons to their actions.
     */
    public void bindActions(Runnable onMove, Runnable onCopy, Runnable onDelete, Runnable onShare,
                            Runnable onRename) {
        moveButton.setOnClickListener(new RunnableClickListener(onMove, 1));
        copyButton.setOnClickListener(new RunnableClickListener(onCopy, 2));
        deleteButton.setOnClickListener(new RunnableClickListener(onDelete, 3));
        shareButton.setOnClickListener(new RunnableClickListener(onShare, 4));
        renameButton.setOnClickListener(new RunnableClickListener(onRename, 5));
    }

    /**
     * Show or hide the bottom bar and its buttons for the current selection.
     * Move and copy show only for a single selected item, the delete button
     * only for a single selected folder.
     */
    public void updateBottomBar() {
        int totalSelected = selectedItemIds.size() + selectedFolderIds.size();

        // With nothing selected the bar slides out, and the button visibilities are left as they
        // were.
        if (totalSelected == 0) {
            hideBottomBar();
            return;
        }

        // The slide-in runs only on the first call after the bar was hidden. The bar is made
        // visible before it animates up to translationY 0.
        if (!isExpanded) {
            isExpanded = true;
            int duration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.animate()
                    .translationY(0)
                    .setDuration(duration)
                    .start();
        }

        // One item and no folders shows move, copy, share and rename. One folder and no items
        // shows delete, share and rename. Two or more selections of any kind show only share and
        // rename.
        boolean singleSelection = totalSelected == 1;
        boolean multiFolders = singleSelection && !selectedItemIds.isEmpty();
        boolean showRename = singleSelection && !selectedFolderIds.isEmpty();

        int visibility = multiFolders ? View.VISIBLE : View.GONE;
        moveButton.setVisibility(visibility);
        copyButton.setVisibility(visibility);
        deleteButton.setVisibility(showRename ? View.VISIBLE : View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        renameButton.setVisibility(View.VISIBLE);
    }

    /**
     * Open the rename dialog when exactly one folder is selected.
     */
    public void renameSelectedFolder() {
        // Does nothing unless exactly one folder is selected, however many items are also
        // selected. The lookup searches only visibleItems, so a selected folder hidden by the
        // filter opens no dialog.
        if (selectedFolderIds.size() == 1) {
            FolderEntity folder = findFolderById(selectedFolderIds.iterator().next());
            if (folder != null) {
                closeActionMode();
                Bundle bundle = new Bundle();
                // The folder id travels in the dialog's bundle argument, and the tag matches the
                // one handleRenameFolderResult checks before it reads folderId back.
                bundle.putString("folderId", folder.getId());
                DialogLauncher builder = TextControlDialogFragment.createBuilder();
                builder.putIntValue(R.string.rename_folder);
                builder.putTextValue(folder.getName());
                builder.args.putBundle(TextControlDialogFragment.ARG_BUNDLE, bundle);
                builder.tag = "FolderNavigationDelegate.renameFolderDialog";
                // The dialog is shown on the navigation delegate's activity, not on this
                // controller's own activity field.
                builder.showFragmentDialog(folderNavigation.activity.getSupportFragmentManager());
            }
        }
    }

    /** Tear down the active action mode, if any. */
    public void closeActionMode() {
        if (actionMode != null) {
            // Only finishes the mode; the field itself is left unchanged.
            actionMode.finish();
        }
    }

    /**
     * Finish the action mode unless {@link #multiSelect} is set. Returns
     * whether it was finished.
     */
    public boolean dismissActionMode() {
        // Returns false, leaving the mode open, when there is no action mode or multiSelect is
        // set.
        if (actionMode != null && !multiSelect) {
            actionMode.finish();
            return true;
        }
        return false;
    }

    /** Hide the bottom bar with an animation (and clear the flag). */
    public void hideBottomBar() {
        // The flag is cleared before the animation starts, so a later updateBottomBar with a
        // selection slides the bar back in even during this slide-out. The bar moves down by its
        // own current height, and the end action runs once the animation finishes.
        if (isExpanded) {
            isExpanded = false;
            int duration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
            bottomBar.animate()
                    .translationY(bottomBar.getHeight())
                    .setDuration(duration)
                    .withEndAction(new TaskRunnable(this, 28))
                    .start();
        }
    }

    /**
     * Scans visibleItems and returns the first entity whose id equals the given one, or null when
     * none matches. An entity with a null id makes equals throw.
     */
    public FolderEntity findFolderById(String id) {
        Iterator<FolderEntity> it = folderNavigation.visibleItems.iterator();
        while (it.hasNext()) {
            FolderEntity item = it.next();
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public void toggleFolderSelection(FolderEntity item) {
        // Adds the id if it is absent and removes it if present, so two calls restore the original
        // selection.
        if (selectedFolderIds.contains(item.getId())) {
            selectedFolderIds.remove(item.getId());
        } else {
            selectedFolderIds.add(item.getId());
        }
        // When no action mode exists, the host's clear hook and then its empty-state hook run
        // before notifyChanges.
        if (actionMode == null) {
            ((SelectionHost) host).clearSelectionState();
            ((SelectionHost) host).updateEmptyState();
        }
        ((SelectionHost) host).notifyChanges();
        // Folder toggles always refresh the whole adapter, unlike item toggles made inside an
        // action mode.
        RecyclerView.Adapter adapter = ((SelectionHost) host).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Removing the last selected id, whether item or folder, finishes the action mode.
        if (selectedItemIds.isEmpty() && selectedFolderIds.isEmpty() && actionMode != null) {
            actionMode.finish();
        }
    }

    public void openFolderSelectDialog(FolderEntity item, String requestTag) {
        Bundle bundleArgs = new Bundle();
        bundleArgs.putString("folderId", item.getId());
        // The dialog message offers to deselect a folder that is already selected and to select
        // one that is not.
        boolean isSelected = selectedFolderIds.contains(item.getId());
        DialogLauncher builder = SelectDialogFragment.createBuilder();
        Bundle args = builder.args;
        args.putInt(SelectDialogFragment.ARG_TITLE, R.string.open_folder);
        builder.putSelectTitleRes(R.string.enter_folder);
        builder.putSelectMessageRes(isSelected ? R.string.deselect_folder_contents : R.string.select_folder_contents);
        args.putBundle(SelectDialogFragment.ARG_BUNDLE, bundleArgs);
        // The caller chooses the tag, so the result goes to whichever handler checks that tag.
        builder.tag = requestTag;
        builder.showSelectFragment(activity.getSupportFragmentManager());
    }

    public void toggleItemSelection(int position, String itemId) {
        if (selectedItemIds.contains(itemId)) {
            selectedItemIds.remove(itemId);
        } else {
            selectedItemIds.add(itemId);
        }
        // Read once on entry and used both for the host hooks and for the refresh choice below.
        boolean isNewMultiSelect = actionMode == null;
        if (isNewMultiSelect) {
            ((SelectionHost) host).clearSelectionState();
            ((SelectionHost) host).updateEmptyState();
        }
        ((SelectionHost) host).notifyChanges();
        // Without an action mode the whole adapter refreshes. With one, only the toggled row
        // refreshes, after its list position is mapped through toAdapterPosition. A negative
        // position skips the row refresh, but the id is still toggled.
        if (isNewMultiSelect) {
            RecyclerView.Adapter adapter = ((SelectionHost) host).getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            RecyclerView.Adapter adapter = ((SelectionHost) host).getAdapter();
            if (adapter != null && position >= 0) {
                adapter.notifyItemChanged(((SelectionHost) host).toAdapterPosition(position));
            }
        }

        // As in toggleFolderSelection, the action mode finishes once both sets are empty.
        if (selectedItemIds.isEmpty() && selectedFolderIds.isEmpty() && actionMode != null) {
            actionMode.finish();
        }
    }
}
