package importing;

import app.folders.FolderPathResolver;
import app.folders.KeyExtractor;
import rx.Single;
import rx.functions.Action1;

/**
 * For the GPX routes list. Kind 20 gives a route's folder path (KeyExtractor). Kinds 18 and 21
 * turn a failed step of an import into the index -1, so the other routes are still saved
 * (call_2). Kind 19 drops the error of a step whose failure leaves the screen as it is.
 */
public final class ErrorHandler implements KeyExtractor, Action1 {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final String getKey(Object item) {
        return FolderPathResolver.pathOf(item);
    }

    // The Func1 role: callers pass it as a method reference, since Action1 and Func1 both declare call.
    public final Single call_2(Object error) {
        return Single.just(-1);
    }

    @Override
    public final void call(Object error) {
    }
}
