package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

import app.ui.dialogs.FolderProGateClickListener;
import base.BaseDialogFragment;

/**
 * Tells a free user that folders are a pro feature (the export keeps their folders); continue closes
 * it, upgrade opens the upgrade screen from the listening screen. The arguments name the context
 * for the upgrade screen ("context").
 */
public class FolderProGateDialogFragment extends BaseDialogFragment {
    public FragmentActivity listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_folder_pro_gate;
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        View view = getView();
        view.findViewById(R.id.continue_button).setOnClickListener(new FolderProGateClickListener(this, 0));
        view.findViewById(R.id.upgrade_button).setOnClickListener(new FolderProGateClickListener(this, 1));
    }

    public final void onContinueClick() {
        dismissAllowingStateLoss();
    }

    public final void onUpgradeClick() {
        FragmentActivity host = this.listener != null ? this.listener : getActivity();
        dismissAllowingStateLoss();
        if (host != null) {
            Intent intent = new Intent(host, UpgradeActivity.class);
            String context = getArguments() != null ? getArguments().getString("context") : null;
            intent.putExtra("extra_source", context != null ? "folders_" + context : "folders");
            host.startActivity(intent);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
