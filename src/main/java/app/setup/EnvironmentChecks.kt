package app.setup

import android.content.Context

/** Reads the device state the setup steps depend on. */
interface EnvironmentChecks {
    val context: Context

    /** True when the app may draw over other apps. */
    fun canDrawOverlays(): Boolean

    /** True when this app is the mock location app selected in developer options. */
    fun isMockLocationEnabled(): Boolean
}
