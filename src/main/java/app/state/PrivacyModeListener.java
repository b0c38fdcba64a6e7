package app.state;

/**
 * The entry at an index, as ActionDispatcher gives its target.
 */
public interface PrivacyModeListener {
    PrivacyModeEntry get(int index);
}
