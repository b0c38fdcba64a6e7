/*
 * Lays out a chip slot and a fields slot in one of two ways. The chip is measured first with no
 * size limit. The fields' max intrinsic width then decides the layout. If they fit beside the
 * chip, fields go on the left and the chip on the right. Otherwise fields go on top and the chip
 * below, with vertical spacing between. Placement is done by RowEdgeLayout or RowSpacedLayout. The
 * reported width is always constraints.maxWidth.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

class ChipFlowMeasurePolicy(
    private val horizontalSpacing: Dp,
    private val verticalSpacing: Dp,
    private val chipContent: @Composable () -> Unit,
    private val fieldContent: @Composable () -> Unit,
) : (SubcomposeMeasureScope, Constraints) -> MeasureResult {

    override fun invoke(
        scope: SubcomposeMeasureScope,
        constraints: Constraints,
    ): MeasureResult {
        with(scope) {
            val hSpacingPx = horizontalSpacing.roundToPx()
            val vSpacingPx = verticalSpacing.roundToPx()
            val maxW = constraints.maxWidth

            // Measure the chip slot unconstrained to get its width and height
            val chip = subcompose("chip", chipContent)
            // Empty Constraints let the chip take its preferred size, even wider than maxW.
            val chipPlaceables = chip.map { it.measure(Constraints()) }
            val chipW = chipPlaceables.maxOfOrNull { it.width } ?: 0
            val chipH = chipPlaceables.maxOfOrNull { it.height } ?: 0

            // Check if the fields' intrinsic width fits in one row alongside the chip
            val fieldSlot = subcompose("fields", fieldContent)
            // The fields' preferred one-line width, asked with unbounded height.
            val neededW = fieldSlot.maxOfOrNull {
                it.maxIntrinsicWidth(Constraints.Infinity)
            } ?: 0

            // Example: maxW 300, chip 80 and spacing 8 leave 212 px. Fields needing 200 share the
            // row; fields needing 220 move to two rows.
            val canFitSameRow = chipW < maxW && neededW <= (maxW - chipW - hSpacingPx).coerceAtLeast(0)

            if (canFitSameRow) {
                val fieldW = (maxW - chipW - hSpacingPx).coerceAtLeast(0)
                val fieldPlaceables = fieldSlot.map {
                    it.measure(constraints.copy(minWidth = 0, maxWidth = fieldW))
                }
                // The row takes the taller of the fields and the chip, so RowEdgeLayout can center
                // both vertically.
                val rowH = fieldPlaceables.maxOfOrNull { it.height }?.coerceAtLeast(chipH) ?: chipH

                return layout(maxW, rowH, placementBlock = RowEdgeLayout(fieldPlaceables, chipPlaceables, rowH, maxW))
            }

            // Two rows: fields on top, chip below
            val fieldPlaceables = fieldSlot.map {
                it.measure(constraints.copy(minWidth = 0, maxWidth = maxW))
            }
            val fieldH = fieldPlaceables.maxOfOrNull { it.height } ?: 0
            // Example: fields 40 high, spacing 8 and chip 32 give a height of 80.
            val totalH = fieldH + vSpacingPx + chipH

            return layout(maxW, totalH, placementBlock = RowSpacedLayout(fieldPlaceables, chipPlaceables, maxW, fieldH, vSpacingPx))
        }
    }
}
