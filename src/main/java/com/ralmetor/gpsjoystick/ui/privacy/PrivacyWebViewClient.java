/*
 * Switches the privacy screen from its loading view to the content view whenever the WebView
 * reports that a page has finished loading.
 */
package com.ralmetor.gpsjoystick.ui.privacy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralmetor.gpsjoystick.R;

public final class PrivacyWebViewClient extends WebViewClient {

    public final PrivacyActivity activity;

    public PrivacyWebViewClient(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.mViewAnimator.setDisplayedChildId(R.id.content);
    }
}
