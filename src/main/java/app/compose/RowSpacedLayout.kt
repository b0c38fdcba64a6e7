/*
 * Places the two-row case: fields at the top-left origin, and chips aligned to the end edge below
 * them.
 */
package app.compose

import androidx.compose.ui.layout.Placeable

class RowSpacedLayout(
    private val fieldPlaceables: List<Placeable>,
    private val chipPlaceables: List<Placeable>,
    private val maxW: Int,
    private val fieldH: Int,
    private val vSpacingPx: Int,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            fieldPlaceables.forEach { it.placeRelative(0, 0) }
            chipPlaceables.forEach {
                // Example: fieldH 40 and spacing 8 put the chip at y = 48; in right-to-left
                // layouts the x position is mirrored.
                it.placeRelative(maxW - it.width, fieldH + vSpacingPx)
            }
        }
    }
}
