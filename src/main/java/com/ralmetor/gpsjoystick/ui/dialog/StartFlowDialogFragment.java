package com.ralmetor.gpsjoystick.ui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import app.ads2.AdManager;
import app.ads2.RewardedBarController;
import app.ui.dialogs.FlowHost;
import app.ui.dialogs.StartFlowClickListener;
import app.ui.dialogs.StartFlowCountDownTimer;
import base.BaseDialogFragment;
import buttons.ButtonLoadingUtils;

/**
 * The countdown before the joystick starts. Start goes on at once (after a delay unless ad-free);
 * the rewarded button offers a video for ad-free time. When the countdown ends the host starts.
 */
public class StartFlowDialogFragment extends BaseDialogFragment {
    private static final long COUNTDOWN_MILLIS = 5000L;

    public TextView mCountdownText;
    public Button mRewardedAdButton;
    public Button mStartButton;
    public ImageView mProgressImage;

    public Drawable progressDrawable;
    /** The rewarded button's loading animation while the video is not loaded yet. */
    public Drawable animation;
    public CountDownTimer countDownTimer;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_start_flow;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppCompatDialogStyle);
    }

    @Override
    public final void onViewReady(Bundle savedInstanceState) {
        progressDrawable = mProgressImage.getDrawable();
        progressDrawable.setLevel(0);
        mStartButton.setOnClickListener(new StartFlowClickListener(this, 0));
        mRewardedAdButton.setOnClickListener(new StartFlowClickListener(this, 1));

        AdManager adManager = getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).adManager : null;
        int minutes = adManager != null ? adManager.settings.getRewardedAdFreeMinutes() : 0;
        if (adManager != null && minutes > 0 && (adManager.isRewardedAdLoaded() || adManager.rewardedLoader.loading)) {
            mCountdownText.setText(getString(R.string.rewarded_ad_start_flow_prompt, RewardedBarController.formatDuration(minutes)));
            if (!adManager.isRewardedAdLoaded()) {
                mRewardedAdButton.setEnabled(false);
                animation = ButtonLoadingUtils.showLoading(mRewardedAdButton, getString(R.string.ad_loading), getContext());
            }
        } else {
            // No video to offer.
            getView().post(new DialogRunnable(this, 1));
        }
        countDownTimer = new StartFlowCountDownTimer(this, COUNTDOWN_MILLIS, COUNTDOWN_MILLIS).start();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Backing out of the dialog starts nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (animation instanceof Animatable) {
            ((Animatable) animation).stop();
        }
        animation = null;
        super.onDestroyView();
    }

    public final FlowHost getFlowHost() {
        return getActivity() instanceof FlowHost ? (FlowHost) getActivity() : null;
    }
}
