package listeners;

import com.ralmetor.gpsjoystick.ui.routes.edit.EditRouteActivity;

import validation.FormStateUpdater;

/**
 * The route header's fields of EditRouteActivity (kind 0): each change updates its save item.
 */
public final class FieldGroup extends FormStateUpdater {
    public final EditRouteActivity activity;
    public final int kind;

    public FieldGroup(EditRouteActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void updateSaveButtonState() {
        switch (this.kind) {
            default:
                this.activity.updateSaveMenuItem();
                return;
        }
    }
}
