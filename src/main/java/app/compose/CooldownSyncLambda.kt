package app.compose

import android.content.Context

import b0.e1_2

import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver

import f0.x_2

import g2.d3_2

import app.flow.w0_2

import x4.j0_2
import x4.u0_2

// Scrolls the list to the highlighted tier unless that tier is already visible.
suspend fun cooldownSyncTiers(
    state: CooldownTableUiState,
    store: x_2,
) {
    val idx = state.highlightedIndex
    // A negative index means no tier is highlighted, so there is nothing to scroll to.
    if (idx < 0) return
    // Suspends on the flow built from the list state before the visible items are checked.
    w0_2.i(ListStateFlow(ListStateFlow(d3_2(dh.p_2(store, 5), null)), 0))
    // Skips scrolling when an entry with this index is already listed.
    if (store.g().j.any { (it as f0.r_2).a == idx }) {
        return
    }
    val scrollScope = store.e
    val density = store.f.value.h
    (scrollScope.q as x_2).a(e1_2.Default, g0.l_2(idx, density, scrollScope, null))
}

suspend fun cooldownNotify(
    receiver: u0_2,
    context: Context,
    tier: Int,
) {
    // Any receiver other than QuickActionsGlanceReceiver throws ClassCastException here.
    val handler = (receiver as QuickActionsGlanceReceiver).widget
    j0_2.d(handler, context, tier)
}
