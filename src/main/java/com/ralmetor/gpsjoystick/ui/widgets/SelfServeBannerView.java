package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's own banner: the image of the ad server's banner, which opens its link when tapped.
 */
public class SelfServeBannerView extends AppCompatImageView {
    public String imageUrl;
    public String clickUrl;

    public SelfServeBannerView(Context context) {
        super(context);
        setAdjustViewBounds(true);
        setVisibility(View.GONE);
    }

    public void loadBanner(String imageUrl, String clickUrl) {
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
        setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.clickUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app opens the link: the tap does nothing.
            }
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
