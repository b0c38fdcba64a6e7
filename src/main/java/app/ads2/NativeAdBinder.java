package app.ads2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;

/**
 * Shows the ad server's own creative in a native ad layout; a tap opens its click URL.
 */
public final class NativeAdBinder {
    private NativeAdBinder() {
    }

    public static void bindCreative(View view, AdDecisionData.NativeAdCreative creative) {
        ((TextView) view.findViewById(R.id.ad_headline)).setText(creative.headline);
        TextView body = (TextView) view.findViewById(R.id.ad_body);
        body.setText(creative.body);
        body.setVisibility(creative.body != null ? View.VISIBLE : View.GONE);
        TextView advertiser = (TextView) view.findViewById(R.id.ad_advertiser);
        advertiser.setVisibility(View.GONE);
        ImageView icon = (ImageView) view.findViewById(R.id.ad_app_icon);
        if (creative.iconUrl != null) {
            icon.setVisibility(View.VISIBLE);
            Glide.with(view.getContext()).load(creative.iconUrl).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        View media = view.findViewById(R.id.ad_media);
        if (media != null) {
            media.setVisibility(View.GONE);
        }
        Button cta = (Button) view.findViewById(R.id.ad_call_to_action);
        cta.setText(creative.callToAction);
        cta.setVisibility(creative.callToAction != null ? View.VISIBLE : View.GONE);
        View.OnClickListener open = v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(creative.clickUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                v.getContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // no browser: the tap does nothing
            }
        };
        cta.setOnClickListener(open);
        view.setOnClickListener(open);
    }
}
