/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served here). Nothing is ever loaded: every
 * request ends in its failure callback with ERROR_CODE_NO_FILL, on the main thread, so the app's
 * no-ad paths run.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
