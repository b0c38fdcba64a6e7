package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

import app.ui.dialogs.PrivacyModeClickListener;

/**
 * Listener index 0 is attached to the start button and index 1 to the cancel button.
 */
public class PrivacyModeDialogFragment_ViewBinding implements Unbinder {
    public PrivacyModeDialogFragment target;

    public View view2131297129;
    public View view2131296411;

    public PrivacyModeDialogFragment_ViewBinding(final PrivacyModeDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequired* throws if the layout lacks the id or the view has another type. The quoted
        // text names the field in that error.
        target.mNewAppNameText = Utils.findRequiredViewAsType(source, R.id.new_app_name_text, "field 'mNewAppNameText'", TextControl.class);
        view = Utils.findRequiredView(source, R.id.start_button, "field 'mStartButton' and method 'onStartClick'");
        target.mStartButton = Utils.castView(view, R.id.start_button, "field 'mStartButton'", TextView.class);
        view2131297129 = view;
        view.setOnClickListener(new PrivacyModeClickListener(
                target, 0));
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
        view2131296411 = view;
        view.setOnClickListener(new PrivacyModeClickListener(
                target, 1));
    }

    @Override
    public final void unbind() {
        final PrivacyModeDialogFragment target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNewAppNameText = null;
        target.mStartButton = null;

        // Listeners are removed so the views no longer reference the fragment after unbind.
        view2131297129.setOnClickListener(null);
        view2131297129 = null;
        view2131296411.setOnClickListener(null);
        view2131296411 = null;
    }
}
