package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

import app.ui.dialogs.PrivacyModeUpdateClickListener;

/**
 * Binds the four views. The update button gets listener index 0 and the cancel button gets index
 * 1.
 */
public class PrivacyModeUpdateDialogFragment_ViewBinding implements Unbinder {
    public PrivacyModeUpdateDialogFragment target;

    public View view2131297222;
    public View view2131296411;

    public PrivacyModeUpdateDialogFragment_ViewBinding(final PrivacyModeUpdateDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequired* throws if an id is missing or has another type. The quoted text names the
        // field in that error.
        target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
        target.mApplicationList = Utils.findRequiredViewAsType(source, R.id.application_list, "field 'mApplicationList'", RecyclerView.class);
        target.mPackageNameText = Utils.findRequiredViewAsType(source, R.id.package_name_text, "field 'mPackageNameText'", TextControl.class);
        view = Utils.findRequiredView(source, R.id.update_button, "field 'mUpdateButton' and method 'onUpdateClick'");
        target.mUpdateButton = Utils.castView(view, R.id.update_button, "field 'mUpdateButton'", TextView.class);
        view2131297222 = view;
        view.setOnClickListener(new PrivacyModeUpdateClickListener(
                target, 0));
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
        view2131296411 = view;
        view.setOnClickListener(new PrivacyModeUpdateClickListener(
                target, 1));
    }

    @Override
    public final void unbind() {
        final PrivacyModeUpdateDialogFragment target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so a repeated call fails at the guard above.
        this.target = null;

        target.mViewAnimator = null;
        target.mApplicationList = null;
        target.mPackageNameText = null;
        target.mUpdateButton = null;

        // Listeners are removed so the views no longer reference the fragment after unbind.
        view2131297222.setOnClickListener(null);
        view2131297222 = null;
        view2131296411.setOnClickListener(null);
        view2131296411 = null;
    }
}
