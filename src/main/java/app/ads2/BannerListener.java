package app.ads2;

/**
 * Set on a BannerAdManager by its AdManager (kind 0): a banner that is shown has the AdManager
 * update the banner container.
 */
public final class BannerListener {
    public final AdManager owner;
    public final int kind;

    public BannerListener(AdManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
