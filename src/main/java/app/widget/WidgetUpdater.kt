/*
 * Rebuilds the stored item list for one widget. It reads the widget's comma-separated item keys
 * from settings and resolves them against Realm into a JSON array string. It then writes that
 * string into the widget's Glance state and asks RoutesAppWidget to redraw. launchRefresh is the
 * non-suspending entry point that runs this work on the receiver's coroutine scope.
 */
package app.widget

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import app.data.SettingKey
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver
import app.db.Favorite as FavoriteLocation
import app.db.RouteEntity as SavedRoute
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import widgetupdate.WidgetStateWriter

object WidgetUpdater {

    suspend fun refreshWidget(context: Context, glanceId: GlanceId, appWidgetId: Int, appCache: WidgetStateWriter) {
        val prefs = appCache.settingsProvider().prefs
        val itemKeys = prefs.get(SettingKey.WIDGET_ITEMS, appWidgetId.toString(), "") as String
        // Stored keys look like "fav:<id>" or "route:<id>"; they are resolved from Realm into a JSON array
        val json = if (itemKeys.isNotEmpty()) {
            val realm = appCache.realmProvider()
            try {
                // Keys are trimmed, so "fav:12, route:7" gives "fav:12" and "route:7".
                // substring(4) and substring(6) then strip the prefixes, leaving ids "12" and "7".
                // Keys with unknown prefixes, or ids with no matching record, produce null and
                // mapNotNull drops them.
                JSONArray(itemKeys.split(",").mapNotNull { rawKey ->
                    val key = rawKey.trim()
                    when {
                        key.startsWith("fav:") -> {
                            val id = key.substring(4)
                            val fav = realm.where(FavoriteLocation::class.java).equalTo("id", id).findFirst()
                            fav?.let { JSONObject().apply { put("type", "F"); put("id", it.id); put("name", it.name); put("lat", it.latitude); put("lng", it.longitude); put("alt", it.altitude) } }
                        }
                        key.startsWith("route:") -> {
                            val id = key.substring(6)
                            val route = realm.where(SavedRoute::class.java).equalTo("id", id).findFirst()
                            route?.let {
                                JSONObject().apply {
                                    put("type", "R")
                                    put("id", it.id)
                                    put("name", it.name)
                                    // Routes are stored with zero coordinates; only favorites
                                    // carry their actual latitude, longitude and altitude.
                                    put("lat", 0.0); put("lng", 0.0); put("alt", 0.0)
                                }
                            }
                        }
                        else -> null
                    }
                }).toString()
            } finally {
                // Closing in finally releases the Realm instance even when a query or a JSON call
                // throws.
                realm.close()
            }
        } else ""

        // The state is written before update, so the redraw reads the new JSON.
        updateAppWidgetState(
            context,
            glanceId,
            { prefs: MutablePreferences -> appCache.writeTo(prefs, appWidgetId, json) }
        )

        RoutesAppWidget.update(context, glanceId)
    }

    /**
     * Kick off a background refresh (coroutine-based).
     */
    @JvmStatic
    fun launchRefresh(appWidgetId: Int, context: Context) {
        QuickActionsGlanceReceiver.widgetScope.launch {
            val glanceId = GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId)
            // Each refresh gets a new WidgetStateWriter to supply settings, Realm and the state
            // write.
            refreshWidget(context, glanceId, appWidgetId, WidgetStateWriter())
        }
    }
}
