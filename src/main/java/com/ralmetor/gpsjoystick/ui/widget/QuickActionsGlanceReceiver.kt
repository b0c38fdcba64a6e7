package com.ralmetor.gpsjoystick.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import app.glance.update.GlanceWidgetUpdater
import com.ralmetor.gpsjoystick.app.App
import app.data.SettingKey
import quickactions.QuickActionsWidget
import app.widget.WidgetUpdater
import tg.e0_2
import tg.h0_2
import tg.s0_2
import tg.y1_2
import x4.u0_2

/**
 * Widget receiver for the Quick Actions Glance widget.
 */
class QuickActionsGlanceReceiver : u0_2() {

    val actionHandler = QuickActionsWidget

    companion object {
        /**
         * The scope lives in the companion because receiver instances are created per broadcast
         * and would not outlive it.
         */
        @JvmField
        val widgetScope = e0_2.a(h0_2.d() + s0_2.a)

        @JvmField
        var widgetJob: y1_2? = null

        @JvmStatic
        fun refreshWidgets(context: Context) {
            // Cancel a refresh still in flight before starting a new one
            widgetJob?.b(null)
            // The job is kept in one shared slot, so only the most recent refresh survives a burst
            // of calls.
            widgetJob = h0_2.n(widgetScope, null, {
                GlanceWidgetUpdater(context).refreshAll()
            }, 3)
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
            // Keys are scoped by the widget id as a string, so only the removed widgets' entries
            // go and others keep theirs.
            prefs.remove(SettingKey.WIDGET_ITEMS, id.toString())
            prefs.remove(SettingKey.WIDGET_THEME, id.toString())
            prefs.remove(SettingKey.WIDGET_GROUP_BY_TYPE, id.toString())
        }
    }
}
