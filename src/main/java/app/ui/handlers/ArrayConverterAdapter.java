/*
 * Adapts FavoriteQueries to two interfaces: as an Rx Func1 it loads favorites for a String[] of
 * ids, and as a FolderFilter it passes the list to the static FavoriteQueries.filter.
 */
package app.ui.handlers;

import java.util.ArrayList;

import app.data.FavoriteQueries;
import app.folders.FolderFilter;
import rx.functions.Func1;

public final class ArrayConverterAdapter implements Func1, FolderFilter {
    private final FavoriteQueries delegate;
    public ArrayConverterAdapter(FavoriteQueries delegate) { this.delegate = delegate; }
    /**
     * The argument must be a String[], or the cast fails with ClassCastException.
     */
    @Override public Object call(Object arg) { return this.delegate.loadFavoritesByIds((String[]) arg); }

    @Override public ArrayList filter(ArrayList favorites) {
        return FavoriteQueries.filter(favorites);
    }
}
