package app.ads2;

/**
 * Runs when the rewarded ad of the main screen has loaded (kind 3): the rewarded bar offers it.
 */
public final class AdManagerCallback implements Runnable {
    public final AdManager owner;
    public final int kind;

    public AdManagerCallback(AdManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (owner.rewardedAd != null) {
            owner.rewardedAd.updateLabel();
        }
    }
}
