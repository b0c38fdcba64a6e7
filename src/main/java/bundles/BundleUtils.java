package bundles;

import android.os.Bundle;

/**
 * Bundles of string values.
 */
public final class BundleUtils {
    private BundleUtils() {
    }

    public static Bundle of(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
