/*
 * Delivers results of the privacy-mode dialog's application load as an RxJava Action1: kind 0
 * shows the loaded list in the dialog, and any other kind treats its argument as a Throwable and
 * reports the failure.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.utils.adapter.ApplicationListAdapter;

import ui.dialog.MessageDialogs;

import java.util.List;

import rx.functions.Action1;

public final class PrivacyModeCallback implements Action1 {
    public final int kind;
    public final PrivacyModeUpdateDialogFragment fragment;

    public PrivacyModeCallback(PrivacyModeUpdateDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void call(Object arg) {
        switch (this.kind) {
            case 0:
                handleLoadedApplications((List) arg);
                return;
            default:
                handleError((Throwable) arg);
        }
    }

    private void handleLoadedApplications(List apps) {
        final ApplicationListAdapter adapter = new ApplicationListAdapter(this.fragment.getContext(), apps);
        // The fragment itself receives the adapter's item events.
        adapter.listener = this.fragment;
        this.fragment.mApplicationList.setAdapter(adapter);
    }

    void handleError(Throwable error) {
        // Hides the view animator and its content before the error dialog appears.
        this.fragment.mViewAnimator.setVisibility(View.GONE);
        MessageDialogs.showError(R.string.sorry_there_was_an_issue, this.fragment.getChildFragmentManager());
    }
}
