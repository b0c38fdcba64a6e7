package markertypes;

/**
 * The listener of MarkerTypesAdapter: the marker types screen, which the row listeners cast it to.
 */
public interface MarkerTypesActionListener {
    void onQueryChanged(String query);
}
