/*
 * Handles a tap on a widget list entry. It reads whether the entry is a route and logs a click
 * event tagged "route" or "favorite". It then sends OverlayService an intent that either starts
 * the named route or teleports to the entry's latitude, longitude and altitude.
 */
package com.ralmetor.gpsjoystick.ui.widget

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.ralmetor.gpsjoystick.app.App
import com.ralmetor.gpsjoystick.service.OverlayService
import java.io.Serializable
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import app.widget.WidgetUi

class WidgetItemClickAction : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        actionParameters: ActionParameters
    ) {
        val params = actionParameters
        // A missing flag counts as a favorite, so the teleport branch runs.
        val isRoute = params[WidgetUi.isRouteKey] as Boolean? ?: false

        val analytics = App.settings.analyticsLogger
        val mode = if (isRoute) "route" else "favorite"
        val bundle = Bundle()
        bundle.putString("mode", mode)
        analytics.analytics.logEvent(bundle, "widget_item_clicked")

        val intent = Intent(context, OverlayService::class.java).apply {
            if (isRoute) {
                action = "theappninjas.gpsjoystick.ROUTE"
                putExtra("name", params[WidgetUi.nameKey] as String?)
            } else {
                action = "theappninjas.gpsjoystick.TELEPORT"
                putExtra("lat", params[WidgetUi.latKey] as Serializable?)
                putExtra("lng", params[WidgetUi.lngKey] as Serializable?)
                putExtra("alt", params[WidgetUi.altKey] as Serializable?)
            }
        }

        // From API 26 the service must be started as a foreground service, and it must then call
        // startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }
}
