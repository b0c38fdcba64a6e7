package app.ui.dialogs;

/**
 * Implemented by the fragment whose work a DeterminateProgressDialogFragment shows; cancelling
 * the dialog stops that work.
 */
public interface DeterminateProgressListener {
}
