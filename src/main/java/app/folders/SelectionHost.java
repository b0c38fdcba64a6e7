package app.folders;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Host-side hooks consumed by {@link SelectionController}.
 */
public interface SelectionHost {

    /** Called when the first selection is made. */
    void clearSelectionState();

    /** Called when the first selection is made, after {@link #clearSelectionState()}. */
    void updateEmptyState();

    /** Called after every selection toggle. */
    void notifyChanges();

    /** Maps a list index to the adapter position. */
    int toAdapterPosition(int delegateIndex);

    /** The host's {@link RecyclerView.Adapter} (may be {@code null}). */
    RecyclerView.Adapter getAdapter();
}
