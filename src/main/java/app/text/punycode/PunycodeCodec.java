package app.text.punycode;

import app.http.HttpUrlStack;

public abstract class PunycodeCodec {
    public static final HttpUrlStack charTable = new HttpUrlStack();

    // Combines two consecutive chars, the first one as the high part
    public static final int combineChars(int index, String str) {
        // Needs index + 1 < length. For example, chars 1 and 2 give 1 * 128 + 2 = 130.
        return (str.charAt(index) * 128) + str.charAt(index + 1);
    }
}
