package app.chip

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.ads2.AppSettings
import app.compose.CooldownTableUiState
import app.cooldown.CooldownTiers
import app.cooldown.DisplayFormat
import app.geo.GeoMath
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * What the cooldown sheet shows: the tier table with the tier of the distance highlighted, the
 * distance, the time since the last mocked location and the wait left ([remaining] is -1 without
 * both positions).
 */
data class ChipState(
    val table: CooldownTableUiState,
    val distanceLabel: String?,
    val elapsedMillis: Long,
    val remaining: Long,
)

/**
 * State of the teleport cooldown sheet between the current position and the next one. A coroutine
 * in [scope] ([job], CoroutineBlock) rebuilds it every second.
 */
class ChipPresenter(
    val settings: AppSettings,
    val scope: CoroutineScope,
    val currentLatLng: LatLng?,
    val nextLatLng: LatLng?,
) {
    var job: Job? = null

    val state: MutableState<ChipState> = mutableStateOf(buildState())

    fun buildState(): ChipState {
        val elapsed = System.currentTimeMillis() - settings.lastMockedTime
        if (currentLatLng == null || nextLatLng == null) {
            return ChipState(CooldownTableUiState(CooldownTiers.TIERS, -1, null), null, elapsed, -1L)
        }
        val distance = GeoMath.distanceBetween(currentLatLng, nextLatLng)
        val status = CooldownTiers.computeStatus(elapsed, distance)
        return ChipState(
            CooldownTableUiState(CooldownTiers.TIERS, CooldownTiers.TIERS.indexOf(status.tier), status),
            DisplayFormat.formatDistance(distance),
            elapsed,
            status.remainingMillis,
        )
    }
}
