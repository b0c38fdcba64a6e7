/*
 * Binds the marker type dialog's views into the fragment's fields and routes the save and cancel
 * clicks through MarkerClickListener. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type. unbind reverses the binding by clearing those fields and both
 * click listeners.
 */
package com.ralmetor.gpsjoystick.ui.dialog.markertype;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

import app.marker.MarkerClickListener;

public class MarkerTypeDialogFragment_ViewBinding implements Unbinder {

    public MarkerTypeDialogFragment target;

    public View saveButton, cancelButton;

    public MarkerTypeDialogFragment_ViewBinding(MarkerTypeDialogFragment target, View view) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(view, R.id.name, "field 'mName'", TextControl.class);
        target.mIconUrl = Utils.findRequiredViewAsType(view, R.id.icon_url, "field 'mIconUrl'", TextControl.class);
        // The save button is also kept as a plain View here, so unbind can still remove its
        // listener after the fragment's field is nulled.
        saveButton = Utils.findRequiredView(view, R.id.save_button, "field 'mSaveButton' and method 'onSaveClick'");
        target.mSaveButton = Utils.castView(saveButton, R.id.save_button, "field 'mSaveButton'", TextView.class);
        saveButton.setOnClickListener(new MarkerClickListener(target, 0));
        cancelButton = Utils.findRequiredView(view, R.id.cancel_button, "method 'onCancelClick'");
        cancelButton.setOnClickListener(new MarkerClickListener(target, 1));
    }

    @Override public final void unbind() {
        MarkerTypeDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind fails at the check above.
        this.target = null;

        target.mTitle = null;
        target.mName = null;
        target.mIconUrl = null;
        target.mSaveButton = null;

        saveButton.setOnClickListener(null);
        saveButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }

}
