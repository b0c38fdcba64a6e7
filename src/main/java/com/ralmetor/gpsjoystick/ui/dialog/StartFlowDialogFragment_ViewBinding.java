package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

/**
 * Binds the start flow dialog's views; its clicks are set by the dialog itself.
 */
public class StartFlowDialogFragment_ViewBinding implements Unbinder {
    private StartFlowDialogFragment target;

    public StartFlowDialogFragment_ViewBinding(StartFlowDialogFragment target, View source) {
        this.target = target;
        target.mCountdownText = Utils.findRequiredViewAsType(source, R.id.countdown_text, "field 'mCountdownText'", TextView.class);
        target.mRewardedAdButton = Utils.findRequiredViewAsType(source, R.id.rewarded_ad_button, "field 'mRewardedAdButton'", Button.class);
        target.mStartButton = Utils.findRequiredViewAsType(source, R.id.start_now_button, "field 'mStartButton'", Button.class);
        target.mProgressImage = Utils.findRequiredViewAsType(source, R.id.start_flow_progress, "field 'mProgressImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        StartFlowDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCountdownText = null;
        target.mRewardedAdButton = null;
        target.mStartButton = null;
        target.mProgressImage = null;
    }
}
