/*
 * Adapts FolderRepository to two interfaces: as an Rx Func1 it loads routes for a String[] of ids,
 * and as a FolderFilter it passes the list to the static FolderRepository.filter without using the
 * instance.
 */
package app.ui.handlers;

import java.util.ArrayList;

import app.data.FolderRepository;
import app.folders.FolderFilter;
import rx.functions.Func1;

public final class ArrayFunctionAdapter implements FolderFilter, Func1 {
    private final FolderRepository delegate;
    public ArrayFunctionAdapter(FolderRepository delegate) { this.delegate = delegate; }

    @Override public ArrayList filter(ArrayList routes) {
        return FolderRepository.filter(routes);
    }

    @Override public Object call(Object arg) {
        return this.delegate.loadRoutesByIds((String[]) arg);
    }
}
