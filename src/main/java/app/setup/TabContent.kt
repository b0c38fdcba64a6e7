package app.setup

import app.setup.ui.SetupHubComposables
import r0.j1_2
import r0.l1_2
import screen.StatusScreenState
import u0.o_2

/**
 * Mode 0 draws the indicator under the selected tab; mode 1 shows the status
 * message of a [StatusScreenState] as a list item.
 */
class TabContent(val state: Any, val mode: Int) : Function3<Any, o_2, Int, Unit> {
    /**
     * Mode 0 expects p1 to be a List and state to be a u0.d1_2. Mode 1 expects state to be a
     * StatusScreenState and p1 to be an f0.b_2. Mismatched types throw ClassCastException.
     */
    override fun invoke(p1: Any, composer: o_2, flags: Int) {
        if (mode != 0) {
            p1 as f0.b_2
            if ((flags and 0x11) == 16 && composer.x()) {
                composer.L()
            } else {
                val msg = (state as StatusScreenState).message
                // The !! throws if the message is null.
                SetupHubComposables.statusRow(msg!!, null, null, composer, 0)
            }
        } else {
            val tabs = p1 as List<*>
            val tabIndex = state as u0.d1_2
            // Nothing is drawn when tabIndex.f() is not below tabs.size, for example 3 with only 3
            // tabs.
            if (tabIndex.f() < tabs.size) {
                val selectedTab = tabs[tabIndex.f()] as j1_2
                val lp = r0.c1_2(selectedTab, 1)
                val contextMenuModifier = g1.g_2(lp)
                val s = (composer.k(r0.u_2.a) as r0.s_2).a
                l1_2.a.a(contextMenuModifier, 0.0f, s, composer, 0, 2)
            }
        }
    }
}
