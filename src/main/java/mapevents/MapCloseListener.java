package mapevents;

/**
 * A screen that shows a map over its list: closes the map when one is open, else the screen.
 */
public interface MapCloseListener {
    void closeMapOrFinish();
}
