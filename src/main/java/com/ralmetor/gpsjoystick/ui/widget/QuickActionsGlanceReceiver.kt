/*
 * Connects the home-screen widget system to RoutesAppWidget. A system update starts one refresh
 * per widget id, and deleting widgets clears three per-widget settings stored under each id. The
 * companion object offers a separate entry point that reruns a full refresh on a shared IO scope.
 * Because that scope and its tracked job outlive any receiver instance, each new full refresh
 * first cancels the one still tracked.
 */
package com.ralmetor.gpsjoystick.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import app.glance.update.GlanceWidgetUpdater
import com.ralmetor.gpsjoystick.app.App
import app.data.SettingKey
import app.widget.RoutesAppWidget
import app.widget.WidgetUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Widget receiver for the Quick Actions Glance widget.
 */
class QuickActionsGlanceReceiver : GlanceAppWidgetReceiver() {

    override val glanceAppWidget: GlanceAppWidget = RoutesAppWidget

    companion object {
        /**
         * SupervisorJob keeps one failed refresh from cancelling the whole scope, so later
         * refreshes can still launch in it.
         */
        @JvmField
        val widgetScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        @JvmField
        var widgetJob: Job? = null

        /**
         * Callable from Java as a static method; two quick calls leave only the second refreshAll
         * running.
         */
        @JvmStatic
        fun refreshWidgets(context: Context) {
            // Cancel a refresh still in flight before starting a new one
            widgetJob?.cancel(null)
            widgetJob = widgetScope.launch {
                GlanceWidgetUpdater(context).refreshAll()
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Refresh each widget the system asked to update
        appWidgetIds.forEach { WidgetUpdater.launchRefresh(it, context) }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Clean up per-widget preferences when widgets are removed
        val prefs = App.settings.appSettings.prefs
        for (id in appWidgetIds) {
            // Each setting is removed under the widget id written as decimal text, so id 42 clears
            // the entries keyed "42".
            prefs.remove(SettingKey.WIDGET_ITEMS, id.toString())
            prefs.remove(SettingKey.WIDGET_THEME, id.toString())
            prefs.remove(SettingKey.WIDGET_GROUP_BY_TYPE, id.toString())
        }
    }
}
