package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralmetor.gpsjoystick.R;

import app.callbacks.InterstitialListener;
import base.BaseDialogFragment;

/**
 * The app's own full-screen ad: an image, a title and a button that open the ad's link. Its
 * listener hears when it goes away.
 */
public class SelfServeInterstitialDialog extends BaseDialogFragment {
    public ImageView mImage;
    public TextView mTitle;
    public Button mButton;

    public InterstitialListener listener;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_self_serve_interstitial;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppCompatDialogStyle);
    }

    @Override
    public final void onViewReady(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String title = args.getString("title");
        mTitle.setText(title != null ? title : "");
        String buttonText = args.getString("button_text");
        if (buttonText != null && !buttonText.isEmpty()) {
            mButton.setText(buttonText);
        }
        String imageUrl = args.getString("image_url");
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).into(mImage);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void onAdClick() {
        Bundle args = getArguments();
        String clickUrl = args != null ? args.getString("click_url") : null;
        if (clickUrl != null && !clickUrl.isEmpty()) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
            } catch (Exception ignored) {
                // No app opens the link: the ad just closes.
            }
        }
        dismissAllowingStateLoss();
    }

    public void onCloseClick() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onAdDismissed();
            listener = null;
        }
    }
}
