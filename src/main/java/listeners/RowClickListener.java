package listeners;

import android.view.View;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.ui.routes.edit.EditRouteActivity;
import com.ralmetor.gpsjoystick.ui.routes.edit.EditRouteAdapter;

import app.ui.dialogs.DialogFactory;
import app.ui.dialogs.DialogLauncher;

/**
 * Buttons of a coordinate row of EditRouteActivity. Kind 0 (edit) opens the row for editing,
 * kind 1 (delete) asks to confirm removing the coordinate.
 */
public final class RowClickListener implements View.OnClickListener {
    public final EditRouteAdapter adapter;
    public final Coordinate coordinate;
    public final EditRouteAdapter.CoordinateViewHolder holder;
    public final int kind;

    public RowClickListener(EditRouteAdapter adapter, Coordinate coordinate, EditRouteAdapter.CoordinateViewHolder holder, int kind) {
        this.adapter = adapter;
        this.coordinate = coordinate;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        EditRouteActivity activity = this.adapter.activity;
        if (activity == null) {
            return;
        }
        int position = this.holder.getAdapterPosition();
        switch (this.kind) {
            case 0:
                // An open row disables saving until its own save button is used.
                activity.editedPositions.add(position);
                activity.updateSaveMenuItem();
                this.adapter.notifyItemChanged(position);
                return;
            default:
                DialogLauncher builder = DialogFactory.builder();
                builder.setTitle(R.string.delete_item);
                builder.setMessage(R.string.delete_message);
                builder.setPositiveButton(R.string.delete);
                builder.setNegativeButton(android.R.string.cancel);
                // EditRouteActivity.onDialogConfirm reads the position from the dialog's arguments.
                builder.args.putInt(EditRouteActivity.POSITION_EXTRA, position);
                builder.tag = EditRouteActivity.DELETE_DIALOG_TAG;
                builder.showMessage(activity.getSupportFragmentManager());
                return;
        }
    }
}
