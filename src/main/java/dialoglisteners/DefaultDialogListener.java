package dialoglisteners;

import app.ui.dialogs.DialogCallbacks;

/**
 * Takes the answer of a message dialog and does nothing with it.
 */
public final class DefaultDialogListener implements DialogCallbacks {
    public static final DefaultDialogListener INSTANCE = new DefaultDialogListener();
}
