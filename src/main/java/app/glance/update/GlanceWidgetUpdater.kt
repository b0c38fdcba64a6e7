/*
 * Redraws every placed RoutesAppWidget after a short pause. refreshAll looks up each Glance id and
 * maps it to its app widget id. It then hands both, with one shared WidgetStateWriter, to
 * WidgetUpdater.refreshWidget.
 */
package app.glance.update

import android.content.Context
import android.util.Log
import androidx.glance.appwidget.GlanceAppWidgetManager
import app.widget.RoutesAppWidget
import app.widget.WidgetUpdater
import kotlinx.coroutines.delay
import widgetupdate.WidgetStateWriter

/**
 * Refreshes every placed quick-actions widget. The library parts that were merged with it are in
 * GlanceWidgetUpdaterLibraryParts.
 */
class GlanceWidgetUpdater(val context: Context) {

    suspend fun refreshAll() {
        // This 300 ms wait sits outside the try, so a cancellation here propagates to the caller.
        delay(300L)
        try {
            val appContext = context.applicationContext
            val renderer = WidgetStateWriter()
            val manager = GlanceAppWidgetManager(appContext)
            val glanceIds = manager.getGlanceIds(RoutesAppWidget::class.java)
            for (glanceId in glanceIds) {
                val appWidgetId = manager.getAppWidgetId(glanceId)
                WidgetUpdater.refreshWidget(appContext, glanceId, appWidgetId, renderer)
            }
        } catch (e: Exception) {
            Log.e("GlanceReceiver", "Failed to update widgets", e)
        }
    }
}
