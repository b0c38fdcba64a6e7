package app.setup

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import screen.StatusScreenState

/**
 * Mode 0 draws the indicator under the selected tab; mode 1 shows the status
 * message of a [StatusScreenState] as a list item.
 */
class TabContent(val state: Any, val mode: Int) {
    /**
     * Mode 0 expects p1 to be a List and state to be a MutableIntState. Mode 1 expects state to be
     * a StatusScreenState. Mismatched types throw ClassCastException.
     */
    @Composable
    operator fun invoke(p1: Any) {
        if (mode != 0) {
            val msg = (state as StatusScreenState).message
            // The !! throws if the message is null.
            Text(msg!!)
        } else {
            val tabs = p1 as List<*>
            val tabIndex = state as MutableIntState
            // Nothing is drawn when tabIndex is not below tabs.size, for example 3 with only 3
            // tabs.
            if (tabIndex.intValue < tabs.size) {
                val selectedTab = tabs[tabIndex.intValue] as TabPosition
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(selectedTab),
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}
