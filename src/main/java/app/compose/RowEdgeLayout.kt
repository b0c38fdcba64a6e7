/*
 * Places the one-row case: fields at the start edge and chips at the end edge, each centered
 * vertically in rowH. Example: rowH 48 and a placeable 32 high give y = 8.
 */
package app.compose

import androidx.compose.ui.layout.Placeable

class RowEdgeLayout(
    private val fieldPlaceables: List<Placeable>,
    private val chipPlaceables: List<Placeable>,
    private val rowH: Int,
    private val maxW: Int,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            fieldPlaceables.forEach {
                it.placeRelative(0, (rowH - it.height) / 2)
            }
            chipPlaceables.forEach {
                // Example: maxW 300 and a chip 80 wide give x = 220; placeRelative mirrors this in
                // right-to-left layouts.
                it.placeRelative(maxW - it.width, (rowH - it.height) / 2)
            }
        }
    }
}
