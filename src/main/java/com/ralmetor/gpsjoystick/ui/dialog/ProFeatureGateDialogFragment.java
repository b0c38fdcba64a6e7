package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

import base.BaseDialogFragment;

import app.ads2.AnalyticsLogger;

/**
 * Upgrade prompt for one pro feature. The arguments hold the shown message, a feature name for
 * analytics, and an optional source passed on to UpgradeActivity.
 */
public class ProFeatureGateDialogFragment extends BaseDialogFragment {

    private static final String ARG_MESSAGE = "gate_message";
    private static final String ARG_FEATURE_NAME = "gate_feature";
    private static final String ARG_SOURCE = "gate_source";

    @BindView(R.id.gate_message) TextView mMessage;

    public AnalyticsLogger analytics;

    public static ProFeatureGateDialogFragment newInstance(String message, String featureName, String source) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_FEATURE_NAME, featureName);
        // Stored only when given; the upgrade click falls back to "pro_feature_gate".
        if (source != null) args.putString(ARG_SOURCE, source);

        ProFeatureGateDialogFragment fragment = new ProFeatureGateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_pro_feature_gate;
    }

    @Override
    public final void onViewReady(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mMessage.setText(args.getString(ARG_MESSAGE, ""));
        }

        // Logged only on first creation. A recreated dialog, such as after rotation, does not
        // count as a second showing.
        if (savedInstanceState == null) {
            String featureName = args != null ? args.getString(ARG_FEATURE_NAME, "unknown") : "unknown";
            Bundle params = new Bundle();
            params.putString("feature", featureName != null ? featureName : "unknown");
            analytics.tracker.logEvent(params, "pro_feature_gate_shown");
        }
    }

    @OnClick(R.id.upgrade_button)
    public void onUpgradeClick() {
        String featureName = getArguments() != null ? getArguments().getString(ARG_FEATURE_NAME, "unknown") : "unknown";
        Bundle params = new Bundle();
        params.putString("feature", featureName != null ? featureName : "unknown");
        analytics.tracker.logEvent(params, "pro_feature_gate_upgrade_clicked");

        // dismiss() throws if state was already saved. The fallback's own failure is swallowed so
        // the upgrade screen can still open.
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }

        // When the fragment is detached, the click only dismisses and no upgrade screen opens.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), UpgradeActivity.class);
            intent.putExtra("extra_auto_purchase_pro", true);
            String source = getArguments() != null ? getArguments().getString(ARG_SOURCE) : null;
            intent.putExtra("extra_source", source != null ? source : "pro_feature_gate");
            startActivity(intent);
        }
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No setCancelable(false) here, so back press closes this gate without logging.
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
        analytics = App.settings.getAnalyticsLogger();
    }

    @Override
    public final void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
