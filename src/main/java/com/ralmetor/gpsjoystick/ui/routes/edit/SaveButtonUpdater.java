/*
 * Enables a coordinate row's save button only when every watcher in this updater reports valid. An
 * empty watcher list counts as valid.
 */
package com.ralmetor.gpsjoystick.ui.routes.edit;

import java.util.ArrayList;

import app.billing.AdActionConsumer;
import app.text.ValidatingTextWatcher;
import validation.FormStateUpdater;

public final class SaveButtonUpdater extends FormStateUpdater {

    public final AdActionConsumer viewHolder;

    public SaveButtonUpdater(AdActionConsumer viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void updateSaveButtonState() {
        boolean                        valid = true;
        final ArrayList<ValidatingTextWatcher> arrayList = this.watchers;
        for (int i = 0, j = arrayList.size(); i < j; i++) {
            if (!arrayList.get(i).valid) {
                valid = false;
                break;
            }
        }
        // The holder is reached through the consumer passed at construction. If the row's save
        // button is null, nothing changes.
        final EditRouteAdapter.CoordinateViewHolder holder =
                ((EditRouteAdapter.CoordinateViewHolder) viewHolder.holder);
        if (holder.saveButton != null) {
            holder.saveButton.setEnabled(valid);
        }
    }
}
