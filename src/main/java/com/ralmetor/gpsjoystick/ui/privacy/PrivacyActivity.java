/*
 * Shows the privacy policy and records the user's choice. getLayoutResId reads webViewAvailable,
 * so checkWebViewAvailability must run before it; otherwise the false default picks the layout
 * without a WebView. With a WebView, setupScreen shows a loading view and loads the policy page,
 * and PrivacyWebViewClient switches to the content when loading finishes. Accepting stores the
 * setting and logs an event, then either returns RESULT_OK to a calling activity or starts
 * MainActivity with the Facebook dialog action.
 */
package com.ralmetor.gpsjoystick.ui.privacy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import app.ads2.AnalyticsLogger;
import app.ads2.AppSettings;

import app.data.SettingKey;

import view.autofill.AndroidUtils;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.view_animator)
    BetterViewAnimator mViewAnimator;
    @BindView(R.id.webview)
    WebView mWebView;

    public AppSettings settings;
    public AnalyticsLogger analytics;
    public boolean webViewAvailable;

    @Override
    public final int getLayoutResId() {
        return webViewAvailable ? R.layout.activity_privacy :
                R.layout.activity_privacy_no_webview;
    }

    @Override
    public final void checkWebViewAvailability() {
        webViewAvailable = AndroidUtils.hasWebView(this);
    }

    @Override
    public final void setupScreen(Bundle savedInstanceState) {
        if (getToolbar() != null) {
            getToolbar().setNavigationIcon(null);
            getSupportActionBar().setTitle(R.string.privacy_policy);
        }

        // Configure the content
        settings = App.settings.getAppSettings();
        analytics = App.settings.getAnalyticsLogger();

        if (webViewAvailable) {
            mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
            mWebView.loadUrl(getString(R.string.privacy_policy_url));
            mWebView.setWebViewClient(new PrivacyWebViewClient(this));
        }
    }

    /**
     * Optional because this button may be missing from the inflated layout; the binding attaches a
     * listener only when it finds the view.
     */
    @Optional
    @OnClick(R.id.view_in_browser_button)
    public void onViewInBrowserClick() {
        String url = getString(R.string.privacy_policy_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @OnClick(R.id.reject_button)
    public void onRejectClick() {
        // Nothing is stored and no result is set, so a caller waiting for a result receives
        // RESULT_CANCELED.
        finish();
    }

    @OnClick(R.id.accept_button)
    public void onAcceptClick() {
        settings.prefs.put(SettingKey.PRIVACY_POLICY_ACCEPTED, true);
        analytics.analytics.logEvent(null, "privacy_policy_accepted");

        // getCallingActivity is non-null only when this screen was started for a result, which
        // separates a caller waiting for an answer from a direct launch.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        }
        else {
            startActivity(new Intent(PrivacyActivity.this, MainActivity.class)
                    .setAction(MainActivity.SHOW_FACEBOOK_DIALOG_ACTION));
        }
        finish();
    }

}
