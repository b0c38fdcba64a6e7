/*
 * Reads this widget's stored Glance preferences, falling back to defaults for absent keys, and
 * decodes the item list from a JSON string. WidgetContent then shows either the logo or the full
 * layout. IconBadge draws a tinted icon inside a 36 dp rounded badge.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.size
import androidx.glance.unit.ColorProvider
import org.json.JSONArray

@Composable
fun WidgetBody(context: Context, widget: RoutesAppWidget, widgetId: Int) {
  // Each value is read from the current widget state preferences
  val initialized = currentState<Preferences>()[RoutesAppWidget.initializedKey] ?: false
  val theme = currentState<Preferences>()[RoutesAppWidget.widgetThemeKey] ?: "material_you"
  val groupByType = currentState<Preferences>()[RoutesAppWidget.groupByTypeKey] ?: true
  val showRoutes = currentState<Preferences>()[RoutesAppWidget.showRoutesKey] ?: false
  val spoofing = currentState<Preferences>()[RoutesAppWidget.spoofingKey] ?: false
  val routesJson = currentState<Preferences>()[RoutesAppWidget.itemsKey] ?: ""
  // An absent or empty string yields no items. Any exception while parsing discards the whole
  // list, including entries already read.
  val routes: List<WidgetItem> = if (routesJson.isEmpty()) {
    emptyList()
  } else {
    try {
      val array = JSONArray(routesJson.trim())
      buildList {
        for (i in 0 until array.length()) {
          // Entries that aren't objects are skipped, and missing fields take defaults. Only a type
          // of exactly "R" marks a route. For example, [{"id":"a","type":"R"},5] gives one route
          // with id "a", an empty name and 0.0 coordinates, and the 5 is dropped.
          val obj = array.optJSONObject(i) ?: continue
          val id = obj.optString("id", "")
          val name = obj.optString("name", "")
          val isRoute = obj.optString("type", "F") == "R"
          val lat = obj.optDouble("lat", 0.0)
          val lng = obj.optDouble("lng", 0.0)
          val alt = obj.optDouble("alt", 0.0)
          add(WidgetItem(id, name, isRoute, lat, lng, alt))
        }
      }
    } catch (e: Exception) {
      emptyList()
    }
  }
  GlanceTheme {
    WidgetContent(initialized, context, theme, widget, widgetId, routes, spoofing, showRoutes, groupByType)
  }
}

/**
 * Until the widget has been initialized it shows the logo; then its content.
 */
@Composable
fun WidgetContent(
  initialized: Boolean,
  context: Context,
  theme: String,
  widget: RoutesAppWidget,
  widgetId: Int,
  routes: List<WidgetItem>,
  spoofing: Boolean,
  showRoutes: Boolean,
  groupByType: Boolean,
) {
  // Until initializedKey is stored as true, only the logo shows, tinted from the stored theme or
  // "material_you".
  if (!initialized) {
    WidgetUi.showLogo(context, WidgetUi.resolveTheme(theme))
  } else {
    // spoofing fills renderContent's selected slot, showRoutes its isPro, theme its title and
    // groupByType its grid.
    widget.renderContent(context, widgetId, routes, spoofing, showRoutes, theme, groupByType)
  }
}

@Composable
fun IconBadge(background: ColorProvider, iconRes: Int, contentColor: ColorProvider) {
  Box(
    GlanceModifier.size(36.dp).background(background).cornerRadius(50.dp),
    Alignment.Center,
  ) {
    // The 20 dp icon is centred, leaving 8 dp on each side within the 36 dp badge.
    Image(ImageProvider(iconRes), null, GlanceModifier.size(20.dp), colorFilter = ColorFilter.tint(contentColor))
  }
}
