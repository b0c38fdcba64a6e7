package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

import app.ui.dialogs.SelfServeInterstitialClickListener;

/**
 * The image and the button open the ad; the close button closes it.
 */
public class SelfServeInterstitialDialog_ViewBinding implements Unbinder {
    private SelfServeInterstitialDialog target;

    private View imageView;

    private View buttonView;

    private View closeButtonView;

    public SelfServeInterstitialDialog_ViewBinding(SelfServeInterstitialDialog target, View source) {
        this.target = target;
        imageView = Utils.findRequiredView(source, R.id.ad_image, "field 'mImage' and method 'onAdClick'");
        target.mImage = Utils.castView(imageView, R.id.ad_image, "field 'mImage'", ImageView.class);
        imageView.setOnClickListener(new SelfServeInterstitialClickListener(target, 0));
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'mTitle'", TextView.class);
        buttonView = Utils.findRequiredView(source, R.id.ad_button, "field 'mButton' and method 'onAdClick'");
        target.mButton = Utils.castView(buttonView, R.id.ad_button, "field 'mButton'", Button.class);
        buttonView.setOnClickListener(new SelfServeInterstitialClickListener(target, 1));
        closeButtonView = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseClick'");
        closeButtonView.setOnClickListener(new SelfServeInterstitialClickListener(target, 2));
    }

    @Override
    public void unbind() {
        SelfServeInterstitialDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mImage = null;
        target.mTitle = null;
        target.mButton = null;
        imageView.setOnClickListener(null);
        imageView = null;
        buttonView.setOnClickListener(null);
        buttonView = null;
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
