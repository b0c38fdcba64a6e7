package com.ralmetor.gpsjoystick.ui.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Text helpers of the screens and list adapters.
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

    public static String formatCoordinates(LatLng latLng) {
        return formatCoordinates(latLng.latitude, latLng.longitude);
    }

    /**
     * Reads "lat, lng", "lat,lng", "lat;lng" or "lat lng"; null unless both are numbers in range.
     */
    public static LatLng parseCoordinates(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("[,;\\s]+");
        if (parts.length != 2) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(parts[0]);
            double longitude = Double.parseDouble(parts[1]);
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                return null;
            }
            return new LatLng(latitude, longitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
