/*
 * Logs a load failure under the "WidgetConfigActivity" tag, with the message picked by the kind
 * fixed at construction. It also offers static casts and constant accessors for file-tree
 * visiting, Android Topics types and WindowInsets.
 */
package app.util3;

import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.util.Log;
import android.view.WindowInsets;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;

import rx.functions.Action1;

/**
 * Shared callback: {@link #apply(Object)} serializes a payload to UTF-8 bytes and
 * {@link #call(Object)} logs a load error chosen by {@link #kind}.
 *
 * @noinspection ALL
 */
public final class RouteCallbacks implements Action1 {
    public final int kind;

    public RouteCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void call(Object errorObj) {
        Throwable throwable;
        // The cast runs before the switch, so for any kind, even 10, a non-Throwable argument
        // throws ClassCastException.
        throwable = (Throwable) errorObj;
        switch (kind) {
            // Kind 10 ignores the error without logging anything.
            case 10:
                return;
            case 11:
                Log.e("WidgetConfigActivity", "Failed to load existing routes", throwable);
                return;
            case 12:
                Log.e("WidgetConfigActivity", "Failed to load existing selections", throwable);
                return;
            case 13:
                Log.e("WidgetConfigActivity", "Failed to load favorites", throwable);
                return;
            case 14:
                Log.e("WidgetConfigActivity", "Failed to load routes", throwable);
                return;
            // Any kind outside 10 to 14, such as 0 or 15, logs this message.
            default:
                Log.e("WidgetConfigActivity", "Failed to load existing favorites", throwable);
                return;
        }
    }

    /**
     * Returning CONTINUE lets a file-tree walk go on to the next entry.
     */
    public static FileVisitResult continueVisit() {
        return FileVisitResult.CONTINUE;
    }

    /**
     * Like the other casts below, this throws ClassCastException for an object of another type,
     * while null passes through unchanged.
     */
    public static GetTopicsResponse asGetTopicsResponse(Object object) {
        return (GetTopicsResponse) object;
    }

    public static Class topicsManagerClass() {
        return TopicsManager.class;
    }
    public static TopicsManager asTopicsManager(Object object) {
        return (TopicsManager) object;
    }
    public static Topic asTopic(Object object) {
        return (Topic) object;
    }
    public static Path asPath(Object object) {
        return (Path) object;
    }
    public static WindowInsets consumedWindowInsets() {
        return WindowInsets.CONSUMED;
    }
}
