/*
 * Binds TextControlDialogFragment's fields to the views in its layout and routes the save and
 * cancel clicks to it, then undoes all of it in unbind. Each view is looked up as required, so a
 * layout missing one of these ids fails during construction rather than later.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

import app.ui.dialogs.TextControlClickListener;

public class TextControlDialogFragment_ViewBinding implements Unbinder {
    public TextControlDialogFragment target;
    public View saveButtonView;
    public View cancelButtonView;


    public TextControlDialogFragment_ViewBinding(TextControlDialogFragment target, View view) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mTextControl = Utils.findRequiredViewAsType(view, R.id.text_control, "field 'mTextControl'", TextControl.class);
        target.mFolderSpinner = Utils.findRequiredViewAsType(view, R.id.folder_spinner, "field 'mFolderSpinner'", Spinner.class);

        View view2 = Utils.findRequiredView(view, R.id.save_button, "field 'mSaveButton' and method 'onSaveClick'");

        target.mSaveButton = Utils.castView(view2, R.id.save_button, "field 'mSaveButton'", TextView.class);
        // The save view serves both as the mSaveButton field and as a click source, so it is kept
        // here for unbind.
        this.saveButtonView = view2;

        view2.setOnClickListener(new TextControlClickListener(target, 0));


        this.cancelButtonView = Utils.findRequiredView(view, R.id.cancel_button, "method 'onCancelClick'");

        this.cancelButtonView.setOnClickListener(new TextControlClickListener(target, 1));
    }


    @Override
    public final void unbind() {
        TextControlDialogFragment target = this.target;

        // A second unbind throws, since target is cleared on the first.
        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");

        }
        this.target = null;

        (target).mTitle = null;
        (target).mTextControl = null;
        (target).mFolderSpinner = null;
        (target).mSaveButton = null;

        // Removing the click listeners drops the views' references to the fragment, which the
        // listeners hold.
        this.saveButtonView.setOnClickListener(null);

        this.saveButtonView = null;

        this.cancelButtonView.setOnClickListener(null);

        this.cancelButtonView = null;
    }
}
