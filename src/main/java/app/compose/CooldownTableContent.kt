/*
 * Adds up to three status labels to a FlowRow, in this order: distance, elapsed and remaining.
 * Each caption comes from a string resource. Only the remaining label gets a custom color and is
 * marked as not a countdown.
 */
@file:JvmName("CooldownTableContent")

package app.compose

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.setup.ui.statusLabel
import com.ralmetor.gpsjoystick.R

@Composable
@OptIn(ExperimentalLayoutApi::class)
fun FlowRowScope.CooldownTableContent(
    distanceLabel: String?,
    elapsedLabel: String,
    remainingLabel: String,
    remainingColor: Color,
) {
    // With a null distance, that label is left out and the row holds two items.
    if (distanceLabel != null) {
        val distColName = stringResource(R.string.cooldown_table_col_distance)
        statusLabel(label = distColName, value = distanceLabel, isCountdown = true)
    }
    val elapsedDesc = stringResource(R.string.cooldown_table_countdown_elapsed)
    statusLabel(label = elapsedDesc, value = elapsedLabel, isCountdown = true)
    val remainingDesc = stringResource(R.string.cooldown_table_countdown_remaining)
    statusLabel(label = remainingDesc, value = remainingLabel, valueColor = remainingColor, isCountdown = false)
}
