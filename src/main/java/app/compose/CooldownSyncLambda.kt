package app.compose

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver

import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver

import kotlinx.coroutines.flow.first

// Scrolls the list to the highlighted tier unless that tier is already visible.
suspend fun cooldownSyncTiers(
    state: CooldownTableUiState,
    store: LazyListState,
) {
    val idx = state.highlightedIndex
    // A negative index means no tier is highlighted, so there is nothing to scroll to.
    if (idx < 0) return
    // Suspends until the list has laid out its items before the visible items are checked.
    snapshotFlow { store.layoutInfo.totalItemsCount }.first { it > 0 }
    // Skips scrolling when an entry with this index is already listed.
    if (store.layoutInfo.visibleItemsInfo.any { it.index == idx }) {
        return
    }
    store.animateScrollToItem(idx)
}

suspend fun cooldownNotify(
    receiver: GlanceAppWidgetReceiver,
    context: Context,
    tier: Int,
) {
    // Any receiver other than QuickActionsGlanceReceiver throws ClassCastException here.
    val handler = (receiver as QuickActionsGlanceReceiver).glanceAppWidget
    handler.update(context, GlanceAppWidgetManager(context).getGlanceIdBy(tier))
}
