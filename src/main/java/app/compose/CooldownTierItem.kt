/*
 * Draws one row of the cooldown table. CooldownTierItem bundles a tier, an enabled flag, the table
 * state and a highlight flag, and its invoke hands them to CooldownTierRow, passing only the
 * status's state. The row finds the tier's position in CooldownTiers.TIERS to pick a distance
 * label from DisplayFormat.DISTANCE_LABELS, and colors the wait text from DisplayFormat.formatTier
 * by highlight and state.
 */
package app.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import app.cooldown.CooldownTier

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.cooldown.CooldownState
import app.cooldown.CooldownTiers
import app.cooldown.DisplayFormat
import com.ralmetor.gpsjoystick.R


class CooldownTierItem(
    val palette: CooldownTier,
    val enabled: Boolean,
    val tierState: CooldownTableUiState,
    val highlighted: Boolean,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CooldownTierRow(palette, enabled, Modifier, tierState.status?.state, highlighted)
    }
}

/**
 * One row of the cooldown table: the tier's distance range and its wait. The row of the measured
 * distance is highlighted, its wait in green once the cooldown is over and in red while it runs.
 */
@Composable
private fun CooldownTierRow(tier: CooldownTier, enabled: Boolean, modifier: Modifier, state: CooldownState?, highlighted: Boolean) {
    // This is -1 when the tier is not in CooldownTiers.TIERS, and then the distance label is
    // empty.
    val index = CooldownTiers.TIERS.indexOf(tier)
    // The branch order matters: an unhighlighted row stays onSurface whatever its state. For a
    // highlighted row, a null state stays onSurface, READY is green and any other state is red.
    val waitColor = when {
        !highlighted || state == null -> MaterialTheme.colorScheme.onSurface
        state == CooldownState.READY -> colorResource(R.color.green)
        else -> colorResource(R.color.red)
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (highlighted) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
            .alpha(if (enabled) 1f else 0.6f)
            .padding(horizontal = 20.dp, vertical = 8.dp),
    ) {
        // weight(1f) takes the width left over, which pushes the wait text to the row's end.
        Text(
            text = if (index >= 0) DisplayFormat.DISTANCE_LABELS[index] else "",
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
        )
        Text(text = DisplayFormat.formatTier(tier), color = waitColor)
    }
}
