package app.ui.dialogs;

/**
 * Told when a DialogFactory message dialog is answered with its negative button or cancelled.
 */
public interface DialogDismissListener {
    void onDialogDismiss(DialogFactory dialog);
}
