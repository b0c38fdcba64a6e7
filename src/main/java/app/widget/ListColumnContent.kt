/*
 * Fills the widget's main column in a fixed order: content and background setup, then the item
 * list or, when items is empty, an empty state, each given the column's remaining weight, then an
 * optional footer.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.layout.ColumnScope

@Composable
fun ColumnScope.ListColumnContent(
    context: Context,
    widgetId: Int,
    selected: Boolean,
    state: WidgetColorPalette,
    items: List<WidgetItem>,
    isPro: Boolean,
    grid: Boolean,
    list: Boolean,
) {
    WidgetUi.showContent(context, widgetId, isPro, state)
    WidgetUi.showBackground(state)
    if (items.isEmpty()) {
        WidgetUi.showEmptyState(
            context, widgetId, isPro, GlanceModifier.defaultWeight(), state
        )
    } else {
        WidgetUi.showItemList(context, items, GlanceModifier.defaultWeight(), state.onSurface)
    }
    // The footer appears only when grid is set. The caller passes its compact-height flag as list,
    // so a short widget gets the status text and a taller one gets the button.
    if (grid) {
        if (list) {
            WidgetUi.showStatusText(context, selected, state)
        } else {
            WidgetUi.showButton(context, isPro, state)
        }
    }
}
