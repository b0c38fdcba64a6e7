/*
 * A single shared AutofillCallback that is registered with, and later unregistered from, an
 * AutofillSession's AutofillManager; it overrides none of the callback methods.
 */
package view.autofill;

import android.view.autofill.AutofillManager;

public final class AutofillCallbackListener extends AutofillManager.AutofillCallback {
    public static final AutofillCallbackListener instance = new AutofillCallbackListener();

    public final void register(AutofillSession autofillSession) {
        autofillSession.autofillManager.registerCallback(this);
    }

    public final void unregister(AutofillSession autofillSession) {
        autofillSession.autofillManager.unregisterCallback(this);
    }
}
