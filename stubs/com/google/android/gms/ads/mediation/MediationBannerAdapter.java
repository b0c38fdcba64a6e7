/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served here). Mediation never runs without
 * an ad network, so adapters and listeners are only named by the app's code.
 */
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdapter {
}
