package app.state;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import java.util.Collections;

import rx.Single;
import rx.functions.Func1;

/**
 * Shared callback; {@code kind} selects the role: 23 the answer to a purchase acknowledgement, 24
 * wraps one exported item in a list, 29 turns a failed import step into a value so the remaining
 * steps still run.
 */
public final class ConsumeResultCallback implements AcknowledgePurchaseResponseListener, Func1 {
    public final int kind;

    public ConsumeResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        if (result.getResponseCode() != 0) {
            Log.w("BillingProcessor", "Acknowledging the purchase failed: " + result.getDebugMessage());
        }
    }

    @Override
    public Object call(Object value) {
        if (kind == 24) {
            return Collections.singletonList(value);
        }
        return Single.just(value);
    }
}
