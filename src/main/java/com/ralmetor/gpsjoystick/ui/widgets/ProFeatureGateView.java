/*
 * A FrameLayout that shows an upgrade prompt with a message, an upgrade button and a cancel
 * button, and logs analytics events tagged with a feature name. Each constructor runs init, which
 * inflates the layout, binds the views and click handlers through ButterKnife, and resolves an
 * analytics logger once. Tapping upgrade logs an event, notifies the launch listener, starts
 * UpgradeActivity and then dismisses; cancel only dismisses. Callers set the feature, message and
 * listeners, and call trackShown when the gate appears.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ads2.AnalyticsLogger;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

public class ProFeatureGateView extends FrameLayout {

    public interface AnalyticsTrackerProvider {
        AnalyticsLogger get();
    }

    /**
     * Read once per view during init, so setting a provider affects only views built afterwards;
     * existing views keep their cached logger.
     */
    static volatile AnalyticsTrackerProvider sAnalyticsTrackerProvider;

    @BindView(R.id.gate_message) TextView mMessage;

    private AnalyticsLogger mAnalyticsTracker;
    private OnDismissListener mOnDismissListener;
    private OnUpgradeLaunchListener mOnUpgradeLaunchListener;
    /**
     * setFeature maps null back to this default, so the field stays non-null.
     */
    private String mFeature = "unknown";

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnUpgradeLaunchListener {
        void onUpgradeLaunched();
    }

    public ProFeatureGateView(Context context){
        super(context);
        init();
    }

    public ProFeatureGateView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public ProFeatureGateView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProFeatureGateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Only notifies the listener; the view neither hides nor removes itself, so the listener must
     * do that.
     */
    private void dismiss(){
        if (mOnDismissListener != null){
            mOnDismissListener.onDismiss();
        }
    }

    private void init(){
        // Inflating before ButterKnife.bind makes gate_message and the buttons exist when bind
        // looks them up.
        inflate(getContext(), R.layout.view_pro_feature_gate, this);
        ButterKnife.bind(this);
        // Cached here, so both logging methods depend on this call having returned a logger.
        mAnalyticsTracker = resolveAnalyticsTracker();
    }

    private AnalyticsLogger resolveAnalyticsTracker(){
        // Copying the volatile field to a local means the null check and get() use the same
        // provider.
        AnalyticsTrackerProvider provider = sAnalyticsTrackerProvider;
        if (provider != null){
            return provider.get();
        }
        return App.settings.getAnalyticsLogger();
    }

    public static void setAnalyticsTrackerProvider(AnalyticsTrackerProvider provider){
        sAnalyticsTrackerProvider = provider;
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick(){
        dismiss();
    }

    @OnClick(R.id.upgrade_button)
    public void onUpgradeClick(){
        Bundle bundle = new Bundle();
        // Falls back to "unknown", the same default that setFeature applies.
        bundle.putString("feature", mFeature == null ? "unknown" : mFeature);
        mAnalyticsTracker.analytics.logEvent(bundle, "pro_feature_gate_upgrade_clicked");
        if (mOnUpgradeLaunchListener != null){
            mOnUpgradeLaunchListener.onUpgradeLaunched();
        }
        Intent intent = new Intent(getContext(), UpgradeActivity.class);
        intent.putExtra("extra_auto_purchase_pro", true);
        intent.putExtra("extra_source", "pro_feature_gate");
        // NEW_TASK lets startActivity succeed when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        // Runs last, so the dismiss listener fires after the launch listener and after the
        // activity is started.
        dismiss();
    }

    public void setFeature(String feature){
        mFeature = feature != null ? feature : "unknown";
    }

    public void setMessage(String message){
        // Depends on init's bind having assigned mMessage.
        mMessage.setText(message);
    }

    public void setOnDismissListener(OnDismissListener listener){
        mOnDismissListener = listener;
    }

    public void setOnUpgradeLaunchListener(OnUpgradeLaunchListener listener){
        mOnUpgradeLaunchListener = listener;
    }

    public void trackShown(){
        Bundle bundle = new Bundle();
        bundle.putString("feature", mFeature == null ? "unknown" : mFeature);
        mAnalyticsTracker.analytics.logEvent(bundle, "pro_feature_gate_shown");
    }
}
