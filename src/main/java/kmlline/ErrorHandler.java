package kmlline;

import app.ads2.PlacemarkData;
import app.export.KmlIo;
import app.folders.KeyExtractor;
import rx.Single;
import rx.functions.Action1;

/**
 * For the KML lines list. Kind 2 gives a line's folder path (KeyExtractor). Kinds 0 and 29 turn a
 * failed step of an import into the index -1, so the other lines are still saved (call_2). Kind 1
 * drops the error of an import whose steps already handled theirs.
 */
public final class ErrorHandler implements KeyExtractor, Action1 {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final String getKey(Object item) {
        return KmlIo.normalizeFolderPath(((PlacemarkData) item).folderPath);
    }

    // The Func1 role: callers pass it as a method reference, since Action1 and Func1 both declare call.
    public final Single call_2(Object error) {
        return Single.just(-1);
    }

    @Override
    public final void call(Object error) {
    }
}
