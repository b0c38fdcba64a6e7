package app.func;

import rx.functions.Func1;

/**
 * Hands a loaded value to a data source that turns it into MarkerType values: kind 17 the stored
 * marker types with their counts (MarkerDataSource), kind 18 the server's marker types (PlaceCache).
 */
public final class DataSourceFunction implements Func1 {
    public final Func1 dataSource;
    public final int kind;

    public DataSourceFunction(Func1 dataSource, int kind) {
        this.dataSource = dataSource;
        this.kind = kind;
    }

    @Override
    public final Object call(Object value) {
        switch (this.kind) {
            default:
                return this.dataSource.call(value);
        }
    }
}
