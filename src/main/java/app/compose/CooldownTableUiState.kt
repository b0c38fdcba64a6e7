/*
 * Holds the cooldown table's tiers, highlighted row index and optional status; Default shows every
 * tier, highlights none (-1) and has no status.
 */
package app.compose

import app.cooldown.CooldownStatus
import app.cooldown.CooldownTier
import app.cooldown.CooldownTiers

data class CooldownTableUiState(
    val tiers: List<CooldownTier>,
    val highlightedIndex: Int,
    val status: CooldownStatus?,
) {
    companion object {
        val Default = CooldownTableUiState(
            tiers = CooldownTiers.TIERS,
            highlightedIndex = -1,
            status = null,
        )
    }
}
