/*
 * Fills a Google Mobile Ads NativeAdView from a loaded NativeAd so a RecyclerView can show it as a
 * row. populateAdView looks up each asset view by id and copies the matching asset into it. It
 * hides the view when that asset is absent and registers the view with the ad view. Only after all
 * of that does it attach the ad itself.
 */
package app.nativeads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralmetor.gpsjoystick.R;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {

  /**
   * View-type value for ad rows; an adapter that mixes ads with other rows must keep its other
   * view types distinct from 0.
   */
  public static final int VIEW_TYPE_AD = 0;

  public NativeAdViewHolder(View view) {
    super(view);
  }

  /**
   * Precondition: the layout has ad_headline, ad_body, ad_app_icon, ad_advertiser and a Button
   * with id ad_call_to_action, because those lookups are not null-checked. ad_media and
   * ad_self_serve_image may be absent.
   */
  public static void populateAdView(NativeAdView adView, NativeAd nativeAd) {
    // Set other ad assets.
    TextView headline = (TextView) adView.findViewById(R.id.ad_headline);
    ((TextView) headline).setText(nativeAd.getHeadline());
    adView.setHeadlineView(headline);
    TextView body = (TextView) adView.findViewById(R.id.ad_body);
    if (nativeAd.getBody() != null) {
      body.setText(nativeAd.getBody());
      body.setVisibility(View.VISIBLE);
    } else {
      body.setVisibility(View.GONE);
    }
    adView.setBodyView(body);
    Button cta = (Button) adView.findViewById(R.id.ad_call_to_action);
    if (nativeAd.getCallToAction() != null) {
      cta.setText(nativeAd.getCallToAction());
      cta.setVisibility(View.VISIBLE);
    } else {
      cta.setVisibility(View.GONE);
    }
    adView.setCallToActionView(cta);
    ImageView icon = (ImageView) adView.findViewById(R.id.ad_app_icon);
    // Cancels any Glide load still aimed at this recycled icon view, so that load cannot later
    // overwrite the ad's own drawable.
    Glide.with(adView.getContext()).clear(icon);
    if (nativeAd.getIcon() != null) {
      icon.setImageDrawable(nativeAd.getIcon().getDrawable());
      icon.setVisibility(View.VISIBLE);
    } else {
      icon.setVisibility(View.GONE);
    }
    adView.setIconView(icon);
    TextView advertiser = (TextView) adView.findViewById(R.id.ad_advertiser);
    if (nativeAd.getAdvertiser() != null) {
      advertiser.setText(nativeAd.getAdvertiser());
      advertiser.setVisibility(View.VISIBLE);
    } else {
      advertiser.setVisibility(View.GONE);
    }
    adView.setAdvertiserView(advertiser);
    final MediaView mediaView = adView.findViewById(R.id.ad_media);
    if (mediaView != null) {
      adView.setMediaView(mediaView);
      mediaView.setVisibility(View.VISIBLE);
    }

    // Clear whatever is loaded into the self-serve image and hide it.
    final ImageView selfServeImage = adView.findViewById(R.id.ad_self_serve_image);
    if (selfServeImage != null) {
      Glide.with(adView.getContext()).clear(selfServeImage);
      selfServeImage.setVisibility(View.GONE);
    }
    // Assign native ad object to the native view.
    adView.setNativeAd(nativeAd);
  }
}
