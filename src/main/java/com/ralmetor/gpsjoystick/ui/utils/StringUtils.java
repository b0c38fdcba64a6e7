package com.ralmetor.gpsjoystick.ui.utils;

import java.util.Locale;

/**
 * Text helpers of the list adapters.
 */
public final class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String defaultIfEmpty(String text, String defaultText) {
        return isEmpty(text) ? defaultText : text;
    }

    /**
     * Latitude and longitude with six decimals, e.g. "48.858370, 2.294481".
     */
    public static String formatCoordinates(double latitude, double longitude) {
        return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
    }
}
