package app.ads2;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether ads are kept off on a test device: the stored test environment "none" never suppresses
 * them; any other value suppresses them on a Firebase Test Lab device.
 */
public final class TestDeviceUtil {
    private TestDeviceUtil() {
    }

    public static boolean isSuppressed(Context context, String testEnv) {
        if ("none".equals(testEnv)) return false;
        return "true".equals(Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
    }
}
