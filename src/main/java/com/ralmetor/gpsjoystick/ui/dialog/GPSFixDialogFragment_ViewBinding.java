package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

import app.ui.handlers.OnClickDispatcher;

/**
 * Binds the GPS fix dialog's check boxes and its close button.
 */
public class GPSFixDialogFragment_ViewBinding implements Unbinder {
    private GPSFixDialogFragment target;

    private View closeButtonView;

    public GPSFixDialogFragment_ViewBinding(GPSFixDialogFragment target, View source) {
        this.target = target;
        target.mDefaultButton = Utils.findRequiredViewAsType(source, R.id.gps_fix_default_button, "field 'mDefaultButton'", CompoundButton.class);
        target.mFix1Button = Utils.findRequiredViewAsType(source, R.id.gps_fix_1_button, "field 'mFix1Button'", CompoundButton.class);
        target.mFix2Button = Utils.findRequiredViewAsType(source, R.id.gps_fix_2_button, "field 'mFix2Button'", CompoundButton.class);
        target.mFix3Button = Utils.findRequiredViewAsType(source, R.id.gps_fix_3_button, "field 'mFix3Button'", CompoundButton.class);
        target.mFix4Button = Utils.findRequiredViewAsType(source, R.id.gps_fix_4_button, "field 'mFix4Button'", CompoundButton.class);
        closeButtonView = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseClick'");
        closeButtonView.setOnClickListener(new OnClickDispatcher(target, 7));
    }

    @Override
    public void unbind() {
        GPSFixDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mDefaultButton = null;
        target.mFix1Button = null;
        target.mFix2Button = null;
        target.mFix3Button = null;
        target.mFix4Button = null;
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
