package app.ads2;

/**
 * Notified with whether the location is now mocked.
 */
public interface StateListener {
    void onStateChanged(boolean isMock);
}
