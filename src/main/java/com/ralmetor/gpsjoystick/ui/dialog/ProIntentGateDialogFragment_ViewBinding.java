package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

import app.ui.dialogs.ProIntentGateClickListener;

/**
 * Binds the gate's texts and buttons; the buttons go to onWatchVideoClick and onUpgradeClick.
 */
public class ProIntentGateDialogFragment_ViewBinding implements Unbinder {
    private ProIntentGateDialogFragment target;
    private View watchVideoView;
    private View upgradeView;

    public ProIntentGateDialogFragment_ViewBinding(ProIntentGateDialogFragment target, View source) {
        this.target = target;
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.gate_message, "field 'mMessage'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.gate_subtitle, "field 'mSubtitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.watch_video_button, "field 'mWatchVideoButton' and method 'onWatchVideoClick'");
        target.mWatchVideoButton = Utils.castView(view, R.id.watch_video_button, "field 'mWatchVideoButton'", Button.class);
        watchVideoView = view;
        view.setOnClickListener(new ProIntentGateClickListener(target, 0));
        view = Utils.findRequiredView(source, R.id.upgrade_button, "field 'mUpgradeButton' and method 'onUpgradeClick'");
        target.mUpgradeButton = Utils.castView(view, R.id.upgrade_button, "field 'mUpgradeButton'", Button.class);
        upgradeView = view;
        view.setOnClickListener(new ProIntentGateClickListener(target, 1));
    }

    @Override
    public void unbind() {
        ProIntentGateDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mMessage = null;
        target.mSubtitle = null;
        target.mWatchVideoButton = null;
        target.mUpgradeButton = null;
        watchVideoView.setOnClickListener(null);
        watchVideoView = null;
        upgradeView.setOnClickListener(null);
        upgradeView = null;
    }
}
