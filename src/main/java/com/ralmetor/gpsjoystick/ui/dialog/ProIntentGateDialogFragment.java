package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

import base.BaseDialogFragment;

import buttons.ButtonLoadingUtils;

import app.state.DataHolder;

import app.ui.callbacks.MainActivityHolder;

import app.ui.dialogs.ProIntentGateRunnable;

import java.util.Locale;

import app.ads2.AdManager;
import app.ads2.AnalyticsLogger;
import app.ads2.RewardedAdManager;

/**
 * Gate shown before a pro action. It offers a rewarded video while budget remains, otherwise only
 * upgrade. Ad state and budget arrive as arguments.
 */
public class ProIntentGateDialogFragment extends BaseDialogFragment {

    @BindView(R.id.gate_message) TextView mMessage;
    @BindView(R.id.gate_subtitle) TextView mSubtitle;
    @BindView(R.id.watch_video_button) Button mWatchVideoButton;
    @BindView(R.id.upgrade_button) Button mUpgradeButton;

    public MainActivityHolder controller;
    public AnalyticsLogger analytics;
    public RewardedAdManager rewardedAdLoader;

    public Drawable loadingDrawable;
    /**
     * Set by both button clicks so onDismiss does not log those exits as a cancel.
     */
    public boolean upgradeRequested;


    @Override
    public final int getLayoutId() {
        return R.layout.dialog_pro_intent_gate;
    }

    @Override
    public final void onViewReady(Bundle savedInstanceState) {
        // Taken here rather than in onCreate, which is why onDismiss null-checks it.
        analytics = App.settings.getAnalyticsLogger();

        Bundle args = getArguments();
        // With no arguments nothing is configured: the layout stays as inflated and no gate events
        // are logged.
        if (args != null) {
            boolean hasRewardedBudget = args.getBoolean("gate_has_rewarded_budget", false);
            boolean isAdReady = args.getBoolean("gate_is_rewarded_ad_ready", false);
            boolean isAdLoading = args.getBoolean("gate_is_ad_loading", false);
            int remainingWatches = args.getInt("gate_remaining_watches", 0);
            // A missing window defaults to 15 minutes and missing remaining watches to 0.
            int windowMinutes = args.getInt("gate_window_minutes", 15);

            // Keep only the last dot-separated segment of the action, lower-cased
            String rawAction = args.getString("gate_action");
            String actionCode = null;
            if (rawAction != null) {
                // For example, "Kind.SOME_NAME" becomes "some_name", and a value with no dot is
                // kept whole. Locale.ROOT keeps the result the same in every device locale.
                int lastDot = rawAction.lastIndexOf('.');
                String enumName = lastDot >= 0 ? rawAction.substring(lastDot + 1) : rawAction;
                actionCode = enumName.toLowerCase(java.util.Locale.ROOT);
            }

            boolean showWatchVideo = hasRewardedBudget;

            if (showWatchVideo) {
                mWatchVideoButton.setVisibility(View.VISIBLE);
                mSubtitle.setVisibility(View.VISIBLE);

                // Update subtitle with exact counts
                if (remainingWatches >= Integer.MAX_VALUE) {
                    mSubtitle.setText(getString(R.string.gate_watch_subtitle_unlimited, windowMinutes));
                } else {
                    mSubtitle.setText(getString(R.string.gate_watch_subtitle, windowMinutes, remainingWatches));
                }

                if (isAdReady) {
                    // Ad already loaded — enable immediately
                    showWatchVideoReady();
                } else if (isAdLoading) {
                    // Ad loading in progress — disable and wait via callback
                    mWatchVideoButton.setEnabled(false);
                    // 0.6 alpha matches the disabled look used by showAdUnavailable.
                    mWatchVideoButton.setAlpha(0.6f);
                    loadingDrawable = ButtonLoadingUtils.showLoading(mWatchVideoButton,
                            getString(R.string.ad_loading), getContext());
                    if (rewardedAdLoader != null) {
                        // Index 0 runs on load and 1 on failure. Both are cleared in onDestroyView
                        // so a late result cannot reach released views.
                        rewardedAdLoader.pendingLoad = new ProIntentGateRunnable(this, 0);
                        rewardedAdLoader.pendingShow = new ProIntentGateRunnable(this, 1);
                    }
                } else {
                    // No ad and not loading — disable
                    showAdUnavailable();
                }

                // The offer is logged whatever the ad state, even when the button ends up
                // disabled.
                analytics.logRewardedAdOffered("pro_intent_gate");
            } else {
                mWatchVideoButton.setVisibility(View.GONE);
                mSubtitle.setVisibility(View.GONE);
                // Only the upgrade button remains; drop its start margin
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mUpgradeButton.getLayoutParams();
                lp.setMarginStart(0);
                Bundle params = new Bundle();
                params.putString("feature", actionCode != null ? actionCode : "unknown");
                params.putString("source", "pro_intent_gate");
                analytics.tracker.logEvent(params, "rewarded_budget_exhausted");
            }

            // Logged only when an action was passed, in both the budget and no-budget cases.
            if (actionCode != null) {
                Bundle params = new Bundle();
                params.putString("feature", actionCode);
                analytics.tracker.logEvent(params, "pro_gate_shown");
            }
        }
    }

    public final MainActivityHolder getController() {
        if (controller == null) {
            getParentFragment();
            if (getActivity() instanceof MainActivity) controller = ((MainActivity) getActivity()).holder;
        }
        return this.controller;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
    }

    @Override
    public final void onDestroyView() {
        // Stop loading animation
        if (loadingDrawable instanceof Animatable) {
            ((Animatable) loadingDrawable).stop();
        }
        // Callbacks are cleared before super so an ad finishing later cannot touch this view.
        loadingDrawable = null;
        if (rewardedAdLoader != null) {
            rewardedAdLoader.pendingLoad = null;
            rewardedAdLoader.pendingShow = null;
        }
        super.onDestroyView();
    }


    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Logged for any other exit, including back press and outside touch, since this dialog
        // stays cancelable.
        if (!upgradeRequested && analytics != null) {
            analytics.tracker.logEvent(null, "pro_gate_cancelled");
        }
        super.onDismiss(dialog);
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

    @OnClick(R.id.watch_video_button)
    public void onWatchVideoClick() {
        // Set before dismissing so onDismiss sees it and skips the cancel event.
        upgradeRequested = true;
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }

        if (getController() != null) {
            Bundle args = getArguments();
            // The intent that triggered the gate is handed to RewardCallback.
            Intent originalIntent = args != null ? args.getParcelable("gate_original_intent") : null;
            MainActivityHolder holder = getController();
            AnalyticsLogger holderAnalytics = holder.analyticsLogger;
            holderAnalytics.tracker.logEvent(null, "pro_gate_watch_ad_clicked");
            AdManager adManager = holder.disposable;
            // Readiness is checked again at click time. If the ad is not ready, only the click is
            // logged.
            if (adManager != null && adManager.isRewardedAdLoaded()) {
                holderAnalytics.logRewardedAdStarted("pro_intent_gate");
                holder.disposable.rewardedLoader.show(holder.activity, "pro_intent_gate",
                        new DataHolder(28, holder, originalIntent, false));
            }
        }
    }

    @OnClick(R.id.upgrade_button)
    public void onUpgradeClick() {
        upgradeRequested = true;
        analytics.tracker.logEvent(null, "pro_gate_upgrade_clicked");

        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }

        if (getController() != null) {
            MainActivity host = getController().owner;
            // A pending start of the joystick is cancelled before the upgrade screen opens.
            host.joystickSubscription.unsubscribe();
            Intent intent = new Intent(host, UpgradeActivity.class);
            intent.putExtra("extra_auto_purchase_pro", true);
            intent.putExtra("extra_source", "pro_gate");
            // Request code 4 identifies this result in the host's onActivityResult.
            host.startActivityForResult(intent, 4);
        }
    }

    /**
     * Used when the ad is ready on open or loads later. The loading animation is stopped before
     * the label is replaced.
     */
    public final void showWatchVideoReady() {
        // Stop loading animation if still running
        if (loadingDrawable instanceof Animatable) {
            ((Animatable) loadingDrawable).stop();
        }
        loadingDrawable = null;
        mWatchVideoButton.setText(getString(R.string.gate_watch_video).toUpperCase(java.util.Locale.ROOT));
        mWatchVideoButton.setEnabled(true);
        mWatchVideoButton.setAlpha(1.0f);
    }

    /**
     * Same disabled look as the loading state, but with the unavailable label and no pending
     * animation.
     */
    public final void showAdUnavailable() {
        if (loadingDrawable instanceof Animatable) {
            ((Animatable) loadingDrawable).stop();
        }
        loadingDrawable = null;
        mWatchVideoButton.setText(getString(R.string.ad_unavailable).toUpperCase(java.util.Locale.ROOT));
        mWatchVideoButton.setEnabled(false);
        mWatchVideoButton.setAlpha(0.6f);
    }
}
