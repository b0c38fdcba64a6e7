package app.setup

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.provider.Settings

/** The wizard's environment checks, read from the system at each call. */
class SetupRepository(override val context: Context) : EnvironmentChecks {

    override fun canDrawOverlays(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    override fun isMockLocationEnabled(): Boolean {
        // Below Android 6 there is no per-app selection, only the global "allow mock locations"
        // switch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION) == "1"
        }
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // The op is allowed only for the app chosen as mock location app in developer options.
        return try {
            appOps.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), context.packageName) ==
                AppOpsManager.MODE_ALLOWED
        } catch (e: SecurityException) {
            false
        }
    }
}
