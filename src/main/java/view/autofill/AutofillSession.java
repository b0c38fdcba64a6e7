/*
 * Ties a host View to an AutofillTree and to the AutofillManager from the View's context.
 * Construction throws IllegalStateException when that manager is unavailable; otherwise it stores
 * the manager and sets the host's importantForAutofill to 1.
 */
package view.autofill;

import android.view.View;
import android.view.autofill.AutofillManager;

import androidx.compose.ui.autofill.AutofillTree;

public final class AutofillSession {
    public final View host;
    public final AutofillTree handler;
    public final AutofillManager autofillManager;

    public AutofillSession(View modifier, AutofillTree handler) {
        this.host = modifier;
        this.handler = handler;
        AutofillManager autofillManager = modifier.getContext().getSystemService(AutofillManager.class);
        if (autofillManager == null) {
            throw new IllegalStateException("Autofill service could not be located.");
        } else {
            this.autofillManager = autofillManager;
            modifier.setImportantForAutofill(1);
            return;
        }
    }
}
