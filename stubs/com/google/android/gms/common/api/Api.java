/*
 * Stand-in for Google Play services base (play-services-base, left off the class path): its API
 * clients bind to Google Play services, which isn't here. Names an API for GoogleApiClient.
 */
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
