package view.autofill;

import android.view.autofill.AutofillManager;

import ui.HostView;

public final class AutofillSession implements AutofillHost {
    public final HostView host;
    public final AutofillTracker handler;
    public final AutofillManager autofillManager;

    public AutofillSession(HostView modifier, AutofillTracker handler) {
        this.host = modifier;
        this.handler = handler;
        // Throws IllegalStateException when there is no AutofillManager. The host view is marked
        // for autofill only after the manager is found.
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
