package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import org.json.JSONArray

@Composable
fun WidgetBody(context: Context, widget: RoutesAppWidget, widgetId: Int) {
  // Each value is read from the current widget state preferences
  val initialized = (v4.h_2.c.current as l4.b_2).a(RoutesAppWidget.initializedKey) ?: false
  val theme = (v4.h_2.c.current as l4.b_2).a(RoutesAppWidget.widgetThemeKey) ?: "material_you"
  val groupByType = (v4.h_2.c.current as l4.b_2).a(RoutesAppWidget.groupByTypeKey) ?: true
  val showRoutes = (v4.h_2.c.current as l4.b_2).a(RoutesAppWidget.showRoutesKey) ?: false
  val spoofing = (v4.h_2.c.current as l4.b_2).a(RoutesAppWidget.spoofingKey) ?: false
  val routesJson = (v4.h_2.c.current as l4.b_2).a(RoutesAppWidget.itemsKey) ?: ""
  // A missing or empty items value gives no routes. Malformed JSON is caught and also gives an
  // empty list, so the widget still renders.
  val routes: List<WidgetItem> = if (routesJson.isEmpty()) {
    emptyList()
  } else {
    try {
      val array = JSONArray(routesJson.trim())
      buildList {
        for (i in 0 until array.length()) {
          // Array entries that are not objects are skipped. Missing fields fall back to empty
          // strings and zero coordinates.
          val obj = array.optJSONObject(i) ?: continue
          val id = obj.optString("id", "")
          val name = obj.optString("name", "")
          // Only a type of exactly "R" marks a route. Any other value, or none, counts as a
          // favorite.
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
  com.bumptech.glide.d_2.e(null) {
    WidgetContent(initialized, context, theme, widget, widgetId, routes, spoofing, showRoutes, groupByType)
  }
}

@Composable
fun IconBadge(background: j5.j_2, iconRes: Int, contentColor: j5.a_2) {
  com.bumptech.glide.c_2.d(
    com.bumptech.glide.c_2.k(fa.a_2.G(36f), background).d(x4.b0_2(j5.c_2(50f))),
    e5.c_2.e,
  ) {
    BadgeIconContent(iconRes, contentColor)
  }
}
