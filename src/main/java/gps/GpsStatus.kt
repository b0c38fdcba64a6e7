package gps

import java.util.Locale

enum class GpsState {
    READY,
    SEARCHING,
}

/** A location fix as shown on the status card. */
data class GpsStatus(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double?,
    val state: GpsState,
)

fun formatCoordinate(value: Double): String = String.format(Locale.US, "%.6f", value)

fun formatAccuracy(accuracy: Double): String = String.format(Locale.US, "\u00b1%.0f m", accuracy)
