package app.actions;

import java.io.Closeable;
import java.io.IOException;

import rx.functions.Action1;

/**
 * Kind 3: closes the reader of a streamed response once its items are read.
 */
public final class ResourceAction implements Action1 {
    public final int kind;

    public ResourceAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(Object resource) {
        try {
            ((Closeable) resource).close();
        } catch (IOException e) {
            // the response is finished either way
        }
    }
}
