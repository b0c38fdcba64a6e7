package app.ui.dialogs;

/**
 * Told when the positive button of a DialogFactory message dialog is pressed.
 */
public interface DialogListener {
    void onDialogConfirm(DialogFactory dialog);
}
