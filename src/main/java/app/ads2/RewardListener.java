/*
 * Callbacks through which a rewarded ad reports its outcome to the caller.
 */
package app.ads2;

public interface RewardListener {
    void onAdClosed();

    void onAdFailed();

    void onRewardGranted();
}
