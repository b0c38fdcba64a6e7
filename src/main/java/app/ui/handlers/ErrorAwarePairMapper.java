/*
 * Joins two roles around a stored message. As a Gson ObjectConstructor, construct always throws a
 * JsonIOException carrying that message. As an Rx Func1, call pairs the message with the incoming
 * list.
 */
package app.ui.handlers;

import android.util.Pair;

import com.google.gson.internal.ObjectConstructor;
import rx.functions.Func1;

import com.google.gson.JsonIOException;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity;

import java.util.List;

public final class ErrorAwarePairMapper implements Func1, ObjectConstructor {
    private final int id;
    private final String message;
    public ErrorAwarePairMapper(String m, int i) { this.id = i; this.message = m; }
    @Override
    public final Object construct() {
        // Every id, including values not listed, ends in the same JsonIOException with the stored
        // message, so construct never returns.
        switch (id) {
            case 1: throw new JsonIOException(message);
            case 2: throw new JsonIOException(message);
            case 3: throw new JsonIOException(message);
            case 0: default: throw new JsonIOException(message);
        }
    }

    @Override public Object call(Object arg) { final String tag = GPXExportActivity.ADD_DIALOG_TAG;
        // The argument must be a List, or the cast fails; the message becomes the pair's first
        // element.
        return Pair.create(message, (List) arg); }
}
