/*
 * Stand-in for Unity Ads (com.unity3d.ads:unity-ads, not served here). No Unity ad is ever loaded,
 * so this type is only named by the app's code, never used.
 */
package com.unity3d.services.ads.gmascar.managers;

public abstract class BiddingBaseManager {
}
