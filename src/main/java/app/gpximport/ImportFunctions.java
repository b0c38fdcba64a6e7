package app.gpximport;

import app.folders.KeyExtractor;
import rx.Single;
import rx.functions.Action1;

/**
 * For the KML points list. Kind 2 gives a placemark's folder path (KeyExtractor). Kinds 3 and 4
 * turn a failed step of an import into the index -1, so the other placemarks are still saved
 * (call_2). Kind 5 drops the error of an import whose steps already handled theirs.
 */
public final class ImportFunctions implements KeyExtractor, Action1 {
    public final int kind;

    public ImportFunctions(int kind) {
        this.kind = kind;
    }

    @Override
    public final String getKey(Object item) {
        return app.export.KmlIo.normalizeFolderPath(((app.ads2.PlacemarkData) item).folderPath);
    }

    // The Func1 role: callers pass it as a method reference, since Action1 and Func1 both declare call.
    public final Single call_2(Object error) {
        return Single.just(-1);
    }

    @Override
    public final void call(Object error) {
    }
}
