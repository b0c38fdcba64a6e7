/*
 * Connects PrivacyActivity's fields and buttons to an inflated view tree and detaches them in
 * unbind. The animator, WebView and browser button are looked up as optional, so either privacy
 * layout binds; reject and accept are required and throw if absent. Each button gets a
 * PrivacyClickListener bound to the activity, with index 0 for browser, 1 for reject and 2 for
 * accept.
 */
package com.ralmetor.gpsjoystick.ui.privacy;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity_ViewBinding;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import privacylisteners.PrivacyClickListener;

public class PrivacyActivity_ViewBinding extends BaseActivity_ViewBinding {
    public PrivacyActivity target;

    public View viewInBrowserView;

    public View rejectView;

    public View acceptView;

    public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mViewAnimator = Utils.findOptionalViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
        target.mWebView = Utils.findOptionalViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        View view;
        view = source.findViewById(R.id.view_in_browser_button);
        if (view != null) {
            viewInBrowserView = view;
            view.setOnClickListener(new PrivacyClickListener(target, 0));
        }
        view = Utils.findRequiredView(source, R.id.reject_button, "method 'onRejectClick'");
        rejectView = view;
        view.setOnClickListener(new PrivacyClickListener(target, 1));
        view = Utils.findRequiredView(source, R.id.accept_button, "method 'onAcceptClick'");
        acceptView = view;
        view.setOnClickListener(new PrivacyClickListener(target, 2));
    }

    @Override
    public final void unbind() {
        PrivacyActivity target = this.target;
        // target is cleared straight away, so a second unbind throws instead of touching the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewAnimator = null;
        target.mWebView = null;

        // Only the browser button may be unbound, so only its reset is null-checked; the
        // constructor always sets the other two.
        if (viewInBrowserView != null) {
            viewInBrowserView.setOnClickListener(null);
            viewInBrowserView = null;
        }
        rejectView.setOnClickListener(null);
        rejectView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;

        super.unbind();
    }
}
