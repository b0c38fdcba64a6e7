package app.setup

import com.ralmetor.gpsjoystick.R

/** The tabs of the overlay-denied page: how to allow restricted settings. */
enum class CurrentCategory(val labelRes: Int, val emoji: String) {
    SETTINGS(R.string.setup_overlay_denied_tab_settings, "\u2699\uFE0F"),
    ADB(R.string.setup_overlay_denied_tab_adb, "\uD83D\uDCBB"),
}
