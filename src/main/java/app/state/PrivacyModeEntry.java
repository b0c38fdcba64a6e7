package app.state;

/**
 * What a PrivacyModeListener hands out.
 */
public interface PrivacyModeEntry {
}
