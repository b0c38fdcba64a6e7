package com.ralmetor.gpsjoystick.net.util;

/**
 * Thrown before a request when the device has no network connection.
 */
public final class NoNetworkException extends RuntimeException {
    public NoNetworkException() {
        super("No network connection");
    }
}
