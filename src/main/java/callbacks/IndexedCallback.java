package callbacks;

import app.data.SeedMarkerTypes;

import io.realm.Realm;

/**
 * Kind 17: the Realm's initial data, run once when the database file is created.
 */
public final class IndexedCallback implements Realm.Transaction {
    public final int kind;

    public IndexedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.kind) {
            default:
                SeedMarkerTypes.seed(realm);
                return;
        }
    }
}
