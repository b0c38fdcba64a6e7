package app.ui.callbacks;

/**
 * Source of the location or route to use.
 */
public enum LocationMode {
    /**
     * Declaration order gives ordinals 0 through 4, with LAST as 0.
     */
    LAST,
    CURRENT,
    SET_LOCATION,
    SET_ROUTE,
    RECORD_ROUTE
}
