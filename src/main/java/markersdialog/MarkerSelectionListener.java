package markersdialog;

/**
 * The listener of MarkerTypeAdapter: the custom markers download dialog, which keeps the checked
 * marker types (MarkerTypeCheckListener casts it back).
 */
public interface MarkerSelectionListener {
}
