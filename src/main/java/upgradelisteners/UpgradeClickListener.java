package upgradelisteners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

/**
 * Buttons of the upgrade screen: 0 manage the ad-free subscription, 1 manage pro, 2 buy ad-free
 * yearly, 3 buy ad-free monthly, 4 buy pro, 5 buy pro in place of ad-free.
 */
public final class UpgradeClickListener extends DebouncingOnClickListener {
    private final UpgradeActivity target;
    private final int kind;

    public UpgradeClickListener(UpgradeActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void doClick(View v) {
        switch (kind) {
            case 0: target.onManageSubscriptionAdFree(); break;
            case 1: target.onManageSubscriptionPro(); break;
            case 2: target.onBuyAdFreeYearly(); break;
            case 3: target.onBuyAdFreeMonthly(); break;
            case 4: target.onBuyProFree(); break;
            default: target.onBuyProAdFree(); break;
        }
    }
}
