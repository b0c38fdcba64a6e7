package app.ui.dialogs;

/**
 * Answers of a MessageDialogFragment: the positive button, or the negative button or a cancel.
 */
public interface DialogCallbacks {
    default void onDialogConfirm(MessageDialogFragment dialog) {
    }

    default void onDialogDismiss(MessageDialogFragment dialog) {
    }
}
