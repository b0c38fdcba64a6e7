package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmetor.gpsjoystick.R;

import app.ui.dialogs.LocationSourceListener;
import app.ui.handlers.OnClickDispatcher;

/**
 * Progress shown by the one-shot mock screen while it waits; Cancel stops the mocking.
 */
public class MockingDialogFragment extends DialogFragment {
    public View takingLongText;

    public MockingDialogFragment() {
    }

    public MockingDialogFragment(int i) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_mocking, container, false);
        takingLongText = view.findViewById(R.id.mocking_taking_long_text);
        view.findViewById(R.id.cancel_button).setOnClickListener(new OnClickDispatcher(this, 8));
        return view;
    }

    public void onTakingLong() {
        if (takingLongText != null) {
            takingLongText.setVisibility(View.VISIBLE);
        }
    }

    public void onCancelClick() {
        try {
            dismiss();
        } catch (Exception e) {
            dismissAllowingStateLoss();
        }
        if (getActivity() instanceof LocationSourceListener) {
            ((LocationSourceListener) getActivity()).finishMocking();
        }
    }
}
