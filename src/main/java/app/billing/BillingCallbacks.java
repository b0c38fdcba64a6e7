package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

import app.ads2.UpgradeController;
import app.tasks.TaskRunnable;

/**
 * Billing callbacks; {@code kind} selects the role: 3 the billing connection of a BillingProcessor,
 * 10 the purchases found once the upgrade screen's billing is ready (UpgradeController).
 */
public final class BillingCallbacks implements BillingClientStateListener, PurchaseQueryCallback {
    public final Object target;
    public final int kind;

    public BillingCallbacks(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * A connected client tells the owner it is ready; any other answer is passed on as an error.
     */
    @Override
    public void onBillingSetupFinished(BillingResult result) {
        BillingProcessor processor = (BillingProcessor) target;
        PurchaseCallback callbacks = processor.callbacks;
        if (result.getResponseCode() == 0) {
            if (callbacks != null) callbacks.onFinished();
        } else {
            Log.w("BillingProcessor", "Billing setup failed: " + result.getDebugMessage());
            if (callbacks != null) callbacks.onError(result.getResponseCode());
        }
    }

    /**
     * Reconnects after reconnectDelay, which doubles after each loss, up to one minute.
     */
    @Override
    public void onBillingServiceDisconnected() {
        BillingProcessor processor = (BillingProcessor) target;
        processor.handler.postDelayed(new TaskRunnable(processor, 1), processor.reconnectDelay);
        processor.reconnectDelay = Math.min(processor.reconnectDelay * 2, 60_000L);
    }

    /**
     * The BillingProcessor now knows the purchases (for the manage links and the plan changes); the
     * cards are shown again for the tier stored by then.
     */
    @Override
    public void onQuerySucceeded(ArrayList purchaseTokens) {
        ((UpgradeController) target).upgradeActivity.refreshState();
    }

    @Override
    public void onQueryFailed() {
    }
}
