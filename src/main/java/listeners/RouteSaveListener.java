package listeners;

/**
 * A route editor's answer to a save that failed; summary says what was being saved.
 */
public interface RouteSaveListener {
    void onSaveFailed(String summary);
}
