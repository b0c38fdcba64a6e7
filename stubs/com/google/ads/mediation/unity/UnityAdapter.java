/*
 * Stand-in for the Google Mobile Ads mediation adapter for Unity Ads (com.google.ads.mediation:unity,
 * not served here). Mediation never runs without an ad network, so this type is only named.
 */
package com.google.ads.mediation.unity;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

public class UnityAdapter implements MediationInterstitialAdapter {

    private UnityAdapter() {
    }
}
