package com.ralmetor.gpsjoystick.ui.widget

import android.content.Context
import app.util2.g_2
import quickactions.QuickActionsWidget
import app.widget.WidgetUi
import v4.l_2
import w4.e_2
import y4.a_2

class ToggleTabAction : a_2 {
    override suspend fun onAction(
        context: Context,
        glanceId: l_2,
        actionParameters: e_2
    ) {
        // Switch the selected tab in this widget's state, then redraw the widget
        g_2.I(context, glanceId) { prefs ->
            prefs[WidgetUi.selectedTabKey] =
                if (prefs[WidgetUi.selectedTabKey] == 2)
                    // A stored value of 2 switches to favorites; any other value, including unset,
                    // switches to teleports.
                    WidgetUi.TAB_FAVORITES
                else
                    WidgetUi.TAB_TELEPORTS
        }

        // Redraw after the state write so the widget shows the new tab.
        QuickActionsWidget.c(context, glanceId)
    }
}
