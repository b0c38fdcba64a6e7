package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

import app.ui.dialogs.ProFeatureGateClickListener;

/**
 * The upgrade button gets listener index 0 and the cancel button gets index 1. Only the message
 * view is kept as a field.
 */
public class ProFeatureGateDialogFragment_ViewBinding implements Unbinder {
    public ProFeatureGateDialogFragment target;

    public View view2131297223;
    public View view2131296411;

    public ProFeatureGateDialogFragment_ViewBinding(final ProFeatureGateDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequired* throws if an id is missing or has another type.
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.gate_message, "field 'mMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.upgrade_button, "method 'onUpgradeClick'");
        view2131297223 = view;
        view.setOnClickListener(new ProFeatureGateClickListener(
                target, 0));
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
        view2131296411 = view;
        view.setOnClickListener(new ProFeatureGateClickListener(
                target, 1));
    }

    @Override
    public final void unbind() {
        final ProFeatureGateDialogFragment target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessage = null;

        // Listeners are removed so the views no longer reference the fragment after unbind.
        view2131297223.setOnClickListener(null);
        view2131297223 = null;
        view2131296411.setOnClickListener(null);
        view2131296411 = null;
    }
}
