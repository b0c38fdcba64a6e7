package app.widget

import android.content.Context
import androidx.compose.runtime.Composable

@Composable
fun app.widget.ListColumnContent(
    context: Context,
    widgetId: Int,
    selected: Boolean,
    state: WidgetColorPalette,
    items: List<WidgetItem>,
    isPro: Boolean,
    grid: Boolean,
    list: Boolean,
) {
    WidgetComposables.showHeader(context, widgetId, selected, state)
    WidgetComposables.showBackground(state)
    // An empty list shows the empty-state prompt instead of the item list.
    if (items.isEmpty()) {
        WidgetComposables.showEmptyState(
            context, widgetId, isPro, e5.o_2(j5.d_2.a), state
        )
    } else {
        WidgetComposables.showItemList(context, items, e5.o_2(j5.d_2.a), state.primaryText)
    }
    // The footer appears only when grid is set; list then chooses the status text over the button.
    if (grid) {
        if (list) {
            WidgetComposables.showStatusText(isPro, state)
        } else {
            WidgetComposables.showButton(context, isPro, state)
        }
    }
}
