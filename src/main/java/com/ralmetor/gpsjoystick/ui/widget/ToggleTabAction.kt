package com.ralmetor.gpsjoystick.ui.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import app.widget.RoutesAppWidget

class ToggleTabAction : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        actionParameters: ActionParameters
    ) {
        // Switch the selected tab in this widget's state, then redraw the widget
        updateAppWidgetState(context, glanceId) { prefs ->
            // The routes tab switches to favorites; favorites, including unset, switches to
            // routes.
            prefs[RoutesAppWidget.showRoutesKey] = prefs[RoutesAppWidget.showRoutesKey] != true
        }

        // Redraw after the state write so the widget shows the new tab.
        RoutesAppWidget.update(context, glanceId)
    }
}
