/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served here). Nothing is ever loaded: every
 * request ends in its failure callback with ERROR_CODE_NO_FILL, on the main thread, so the app's
 * no-ad paths run.
 */
package com.google.android.gms.ads;

import java.util.Locale;

public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "{ \"Code\": %d, \"Message\": \"%s\", \"Domain\": \"%s\", \"Cause\": \"null\" }",
                code, message, domain);
    }
}
