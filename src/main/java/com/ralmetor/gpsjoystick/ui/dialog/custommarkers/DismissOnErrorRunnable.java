/*
 * Closes the download progress dialog and shows the generic error layout in the custom markers
 * dialog. It finds the progress dialog in the child fragment manager by the tag startDownload
 * used, not through the progressDialog field.
 */
package com.ralmetor.gpsjoystick.ui.dialog.custommarkers;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import app.ui.dialogs.DeterminateProgressDialogFragment;

public final class DismissOnErrorRunnable implements Runnable {

    public final CustomMarkersDownloadDialogFragment fragment;

    public DismissOnErrorRunnable(CustomMarkersDownloadDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CustomMarkersDownloadDialogFragment frag = this.fragment;
        Fragment dialog = frag.getChildFragmentManager().findFragmentByTag(DeterminateProgressDialogFragment.determinateProgressKey);

        // The instanceof check also skips a missing dialog; a dismiss failure falls back to state
        // loss, and a second failure is ignored.
        if (dialog instanceof DialogFragment) {
            try {
                ((DialogFragment) dialog).dismiss();
            } catch (Exception e) {
                try {
                    ((DialogFragment) dialog).dismissAllowingStateLoss();
                } catch (Exception e1) {
                }
            }
        }
        frag.progressDialog = null;
        frag.showState(BetterViewAnimator.State.ERROR);
        frag.mErrorTitle.setText(R.string.error_title);
        frag.mErrorMessage.setText(R.string.error_message);
    }
}
