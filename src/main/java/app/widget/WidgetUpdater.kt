package app.widget

import android.content.Context
import app.AppGraph
import async.Builders
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver
import data.SettingsRepository
import di.WidgetDependencies
import app.db.Favorite as FavoriteLocation
import app.db.RouteEntity as SavedRoute
import io.realm.Realm
import jobs.RefreshJob
import model.PrefKey
import org.json.JSONArray
import org.json.JSONObject
import shared.GraphProvider
import v4.WidgetHandle
import widgetstate.WidgetStates

/**
 * Builds a widget's item JSON from its stored keys and writes it into the widget state.
 */
object WidgetUpdater {

    suspend fun refreshWidget(context: Context, glanceId: WidgetHandle, appWidgetId: Int, appCache: WidgetDependencies) {
        val prefs = (((appCache.graphProvider as GraphProvider).invoke() as AppGraph).settingsRepository as SettingsRepository).store
        // With no saved selection for this widget id, Realm is never opened and an empty string is
        // stored as the JSON.
        val itemKeys = prefs.get(PrefKey.WIDGET_ITEMS, appWidgetId.toString(), "") as String
        // Stored keys look like "fav:<id>" or "route:<id>"; they are resolved from Realm into a JSON array
        val json = if (itemKeys.isNotEmpty()) {
            val realm = (appCache.realmProvider as Function0<*>).invoke() as Realm
            try {
                // Keys are split on commas and trimmed. Unknown prefixes and keys with no matching
                // record are dropped, so the array can be shorter than the key list, though it
                // keeps key order.
                JSONArray(itemKeys.split(",").mapNotNull { rawKey ->
                    val key = rawKey.trim()
                    when {
                        key.startsWith("fav:") -> {
                            // 4 and 6 are the lengths of "fav:" and "route:".
                            val id = key.substring(4)
                            val query = realm.where(FavoriteLocation::class.java)
                            query.d(1, "id", id)
                            val fav = query.findFirst()
                            // org.json put throws JSONException for NaN or infinite doubles, which
                            // aborts this refresh.
                            fav?.let { JSONObject().apply { put("type", "F"); put("id", it.id); put("name", it.name); put("lat", it.lat); put("lng", it.lng); put("alt", it.alt) } }
                        }
                        key.startsWith("route:") -> {
                            val id = key.substring(6)
                            val query = realm.where(SavedRoute::class.java)
                            query.d(1, "id", id)
                            val route = query.findFirst()
                            route?.let {
                                JSONObject().apply {
                                    put("type", "R")
                                    put("id", it.id)
                                    put("name", it.name)
                                    // Routes always carry zero coordinates, and readers tell them
                                    // apart by type "R".
                                    put("lat", 0.0); put("lng", 0.0); put("alt", 0.0)
                                }
                            }
                        }
                        else -> null
                    }
                }).toString()
            } finally {
                // The realm is released even when a query or put throws.
                realm.close()
            }
        } else ""

        WidgetStates.updateState(
            context,
            glanceId,
            androidx.work.f_2(appCache, appWidgetId, json, null)
        )

        // Runs after the state write so the redraw sees the new JSON.
        WidgetInstances.quickActions.update(context, glanceId)
    }

    /**
     * Kick off a background refresh (coroutine-based).
     */
    fun launchRefresh(appWidgetId: Int, context: Context) {
        // Returns without waiting for RefreshJob to finish.
        Builders.launch(
            QuickActionsGlanceReceiver.coroutineScope,
            null,
            RefreshJob(context, appWidgetId, null, 1),
            3
        )
    }
}
