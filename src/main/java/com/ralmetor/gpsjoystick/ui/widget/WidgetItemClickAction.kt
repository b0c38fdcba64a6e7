package com.ralmetor.gpsjoystick.ui.widget

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.ralmetor.gpsjoystick.app.App
import com.ralmetor.gpsjoystick.service.OverlayService
import java.io.Serializable
import app.widget.WidgetUi
import v4.l_2
import w4.e_2
import w4.g_2
import y4.a_2

class WidgetItemClickAction : a_2 {
    override suspend fun onAction(
        context: Context,
        glanceId: l_2,
        actionParameters: e_2
    ) {
        // Assumes the parameters are a g_2; any other implementation throws ClassCastException.
        val params = (actionParameters as g_2).a
        // A missing or null flag means a favorite teleport.
        val isRoute = params[WidgetUi.isRouteKey] as Boolean? ?: false

        val analytics = App.settings.analyticsLogger
        val mode = if (isRoute) "route" else "favorite"
        val bundle = Bundle()
        bundle.putString("mode", mode)
        analytics.tracker.l(bundle, "widget_item_clicked")

        val intent = Intent(context, OverlayService::class.java).apply {
            if (isRoute) {
                action = "theappninjas.gpsjoystick.ROUTE"
                // Missing values are put as null extras, so the key is present with no value.
                putExtra("name", params[WidgetUi.nameKey] as String?)
            } else {
                action = "theappninjas.gpsjoystick.TELEPORT"
                putExtra("lat", params[WidgetUi.latKey] as Serializable?)
                putExtra("lng", params[WidgetUi.lngKey] as Serializable?)
                putExtra("alt", params[WidgetUi.altKey] as Serializable?)
            }
        }

        // From API 26 a background start needs startForegroundService, and the service must then
        // call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }
}
