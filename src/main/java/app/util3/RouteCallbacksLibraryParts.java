package app.util3;

import java.nio.charset.Charset;

import app.setup.ui.Payload;

import serialization.Serializer;

/**
 * Code that R8 had merged into RouteCallbacks: a payload-to-UTF-8 JSON encoder whose payload and
 * serializer classes are not in the tree. Nothing in the app calls it. It is kept here as it was,
 * out of the build, so that RouteCallbacks builds with its error callbacks.
 */
final class RouteCallbacksLibraryParts {
    public Object apply(Object o) {
        // A non-Payload argument fails here with ClassCastException before any encoding.
        String json = Serializer.INSTANCE.encode((Payload) o);
        // Every Java platform must support UTF-8, so this lookup cannot fail.
        return json.getBytes(Charset.forName("UTF-8"));
    }
}
