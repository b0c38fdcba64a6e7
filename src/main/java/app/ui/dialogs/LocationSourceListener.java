package app.ui.dialogs;

/**
 * The one-shot mock screen, as its timer and its progress dialog see it.
 */
public interface LocationSourceListener {

    /** Reconnects the location client and shows or updates the progress dialog as time passes. */
    void connectAndShowDialog();

    /** Stops mocking and closes the screen. */
    void finishMocking();
}
