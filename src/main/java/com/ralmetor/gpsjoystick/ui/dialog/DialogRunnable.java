/*
 * Runs one of two deferred UI steps on a dialog fragment, chosen by kind: kind 0 scrolls a folder
 * picker's breadcrumb row to its right end, and any other kind shuts down the start-flow dialog's
 * rewarded-ad controls. The host must be the fragment type its kind expects, since each branch
 * casts it.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import android.graphics.drawable.Animatable;
import android.view.View;

import base.BaseDialogFragment;

public final class DialogRunnable implements Runnable {
    public final int kind;
    public final BaseDialogFragment host;

    public DialogRunnable(BaseDialogFragment prefs, int i) {
        this.kind = i;
        this.host = prefs;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                onCrumbsReady();
                return;
            default:
                onOpenFailed();
                return;
        }
    }

    private void onOpenFailed() {
        StartFlowDialogFragment dialog = (StartFlowDialogFragment) this.host;
        // Does nothing when the fragment is not attached to its activity.
        if (dialog.isAdded()) {
            if (dialog.animation instanceof Animatable) {
                ((Animatable) dialog.animation).stop();
            }

            dialog.animation = null;
            dialog.mRewardedAdButton.setVisibility(View.GONE);
            dialog.mCountdownText.setVisibility(View.GONE);
        }
    }

    void onCrumbsReady() {
        ((FolderPickerDialogFragment) this.host).mBreadcrumbScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
