/*
 * Handles clicks for marker type rows and for the overlay lock toggle, chosen by the action code.
 * Codes 0 to 2 expect owner to be a MarkerTypesAdapter, markerType a MarkerType and holder its
 * view holder, and they act only when the adapter has a listener, which must be the
 * MarkerTypesActivity: 0 toggles the item's selection, 1 opens the edit dialog and 2 asks to
 * confirm a delete. Any other code forwards to OverlayView.onLockToggleClick with a Joystick and a
 * ToggleButton.
 */
package markertypes;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesAdapter;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesAdapter.MarkerTypesViewHolder;
import com.ralmetor.gpsjoystick.ui.widgets.Joystick;
import com.ralmetor.gpsjoystick.ui.widgets.OverlayView;

import app.ui.dialogs.DialogLauncher;
import org.parceler.Parcels;
import app.ui.dialogs.DialogFactory;

import java.util.HashSet;

public final class MarkerTypeItemClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object markerType;
    public final Object holder;

    public MarkerTypeItemClickListener(Object owner, Object markerType, Object holder, int action) {
        this.action = action;
        this.owner = owner;
        this.markerType = markerType;
        this.holder = holder;
    }

    @Override public final void onClick(View view) {
        switch (action) {
            case 0: {
                MarkerTypesAdapter adapter = (MarkerTypesAdapter) owner;
                MarkerType markerType = (MarkerType) this.markerType;
                MarkerTypesViewHolder holder = (MarkerTypesViewHolder) this.holder;
                MarkerTypesActionListener listener = adapter.listener;
                // A missing listener makes the click a no-op; nothing is selected or shown.
                if (listener != null) {
                    // The holder's current adapter position names the row to redraw once the
                    // selection changes.
                    int itemPos = holder.getAdapterPosition();
                    MarkerTypesActivity activity = (MarkerTypesActivity) listener;
                    HashSet<Integer> selectedIds = activity.selectedIds;
                    // Selection is keyed by id, so clicking a selected item deselects it and
                    // clicking any other item adds it.
                    if (selectedIds.contains(markerType.getId())) {
                        selectedIds.remove(markerType.getId());
                    } else {
                        // In single selection mode the previous selection is cleared first.
                        if (activity.selectedPosition == 1) {
                            for (Integer selectedId : selectedIds) {
                                selectedIds.remove(selectedId);
                                int selectedValue = selectedId;
                                // Linear search for the list index with this id; it stays -1 if no
                                // entry matches, and then no row is refreshed.
                                int index = -1;
                                for (int i = 0; i < activity.markerTypes.size(); i++) {
                                    if (((MarkerType) activity.markerTypes.get(i)).getId() == selectedValue) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index > -1) {
                                    MarkerTypesAdapter activityAdapter = activity.adapter;
                                    // List indices become adapter rows through toItemPosition
                                    // before notifying, and toMarkerTypeIndex does the reverse
                                    // below.
                                    activityAdapter.notifyItemChanged(activityAdapter.toItemPosition(index));
                                }
                            }
                        }
                        selectedIds.add(markerType.getId());
                    }
                    // The count is refreshed once per click, after all set changes, and then the
                    // clicked row is redrawn.
                    activity.updateSelectionCount();
                    activity.adapter.notifyItemChanged(itemPos);
                }
                break;
            }
            case 1: {
                MarkerTypesAdapter adapter = (MarkerTypesAdapter) owner;
                MarkerType markerType = (MarkerType) this.markerType;
                MarkerTypesViewHolder holder = (MarkerTypesViewHolder) this.holder;
                MarkerTypesActionListener listener = adapter.listener;
                if (listener != null) {
                    int adapterPos = holder.getAdapterPosition();
                    MarkerTypesActivity activity = (MarkerTypesActivity) listener;
                    // The dialog gets the list index, not the row, so its result points into
                    // markerTypes.
                    int index = activity.adapter.toMarkerTypeIndex(adapterPos);
                    DialogLauncher launcher = MarkerTypeDialogFragment.createArguments();
                    Bundle args = launcher.args;
                    // The item travels as a Parcels wrapper because the Bundle needs a Parcelable.
                    args.putParcelable(MarkerTypeDialogFragment.MARKER_TYPE_ARG, Parcels.wrap(MarkerType.class, markerType));
                    args.putInt(MarkerTypeDialogFragment.POSITION_ARG, index);
                    // The tag lets the activity tell edit results apart from delete results.
                    launcher.tag = MarkerTypesActivity.MARKER_TYPE_DIALOG_TAG;
                    // Both dialogs are shown through the activity's support fragment manager, so
                    // they are tied to that activity.
                    launcher.show(activity.getSupportFragmentManager());
                }
                break;
            }
            case 2: {
                MarkerTypesAdapter adapter = (MarkerTypesAdapter) owner;
                MarkerType markerType = (MarkerType) this.markerType;
                MarkerTypesViewHolder holder = (MarkerTypesViewHolder) this.holder;
                MarkerTypesActionListener listener = adapter.listener;
                if (listener != null) {
                    int adapterPos = holder.getAdapterPosition();
                    MarkerTypesActivity activity = (MarkerTypesActivity) listener;
                    int index = activity.adapter.toMarkerTypeIndex(adapterPos);
                    // The delete dialog carries the item and its list index in a nested bundle
                    // under ARG_EXTRAS, not as top-level arguments.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(MarkerTypesActivity.EXTRA_MARKER_TYPE, Parcels.wrap(MarkerType.class, markerType));
                    bundle.putInt(MarkerTypesActivity.EXTRA_POSITION, index);
                    DialogLauncher launcher = DialogFactory.builder();
                    launcher.title(R.string.delete_item);
                    launcher.message(R.string.delete_message);
                    launcher.args.putBundle(DialogFactory.ARG_EXTRAS, bundle);
                    // Only delete and cancel buttons are offered; the title and message come from
                    // string resources.
                    launcher.positiveButton(R.string.delete);
                    launcher.negativeButton(android.R.string.cancel);
                    launcher.tag = MarkerTypesActivity.DELETE_DIALOG_TAG;
                    launcher.show(activity.getSupportFragmentManager());
                }
                break;
            }
            default:
                ((OverlayView) owner).onLockToggleClick((Joystick) markerType, (ToggleButton) holder, view);
                break;
        }
    }
}
