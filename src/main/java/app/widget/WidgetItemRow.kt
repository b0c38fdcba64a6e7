/*
 * Renders one tappable widget row for each item. A tap passes the item's route flag, name and
 * coordinates to a callback action, keyed by the shared keys that WidgetUi declares.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.Alignment
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.ralmetor.gpsjoystick.ui.widget.WidgetItemClickAction

/**
 * Content for one lazy-list row: the item at an index of items, in color. A tap runs
 * WidgetItemClickAction with the item's values.
 */
class WidgetItemRow(
    val items: List<WidgetItem>,
    val color: ColorProvider
) {
    @Composable
    operator fun invoke(itemIndex: Int) {
        // itemIndex must fall inside items; showItemList only passes indexes below items.size.
        val item = items[itemIndex]
        // Coordinates are narrowed from Double to Float because the shared keys are typed Float.
        // The click action reads them back under the same keys.
        val parameters = actionParametersOf(
            WidgetUi.isRouteKey to item.isRoute,
            WidgetUi.nameKey to item.name,
            WidgetUi.latKey to item.lat.toFloat(),
            WidgetUi.lngKey to item.lng.toFloat(),
            WidgetUi.altKey to item.alt.toFloat()
        )
        Row(
            modifier = GlanceModifier.fillMaxWidth().height(48.dp).padding(horizontal = 16.dp)
                .clickable(actionRunCallback(WidgetItemClickAction::class.java, parameters)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Long names are cut to a single line so they fit the fixed 48 dp row.
            Text(text = item.name, style = TextStyle(color = color, fontSize = 14.sp), maxLines = 1)
        }
    }
}
