/*
 * Defines the Glance widget: its responsive sizes, the preference keys for per-widget state, and
 * the entry point that passes the resolved widget id to WidgetBody. renderContent then builds a
 * rounded surface column for whichever size is being composed.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalSize
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize

object RoutesAppWidget : GlanceAppWidget() {
  /**
   * Glance composes the content once for each listed size. With the 185 dp threshold, the 115 dp
   * layout counts as compact, while the 185 and 300 dp layouts do not.
   */
  override val sizeMode: SizeMode = SizeMode.Responsive(setOf(
      DpSize(245.dp, 115.dp),
      DpSize(245.dp, 185.dp),
      DpSize(320.dp, 300.dp),
  ))
  /**
   * WidgetBody reads state under these string names, so renaming a key leaves values stored under
   * the old name unread.
   */
  val showRoutesKey = booleanPreferencesKey("showRoutes")
  val widgetThemeKey = stringPreferencesKey("widgetTheme")
  val groupByTypeKey = booleanPreferencesKey("widgetGroupByType")
  val itemsKey = stringPreferencesKey("widgetItemsResolved")
  val spoofingKey = booleanPreferencesKey("widgetSpoofing")
  val revisionKey = intPreferencesKey("widgetRevision")
  val initializedKey = booleanPreferencesKey("widgetInitialized")
  @Composable
  fun renderContent(
    context: Context,
    appWidgetId: Int,
    items: List<WidgetItem>,
    selected: Boolean,
    isPro: Boolean,
    title: String,
    grid: Boolean,
  ) {
    // Short layouts are those below 185 dp tall
    val compact = LocalSize.current.height.value < 185f
    // The theme string arrives here as title and selects the palette.
    val state = WidgetUi.resolveTheme(title)
    // With grid set, only items whose isRoute equals isPro are kept. WidgetContent passes
    // showRoutes as isPro, so true keeps routes and false keeps favourites; without grid every
    // item is kept.
    val filtered = if (grid) items.filter { it.isRoute == isPro } else items
    Column(
      GlanceModifier.fillMaxSize().background(state.surface).cornerRadius(16.dp)
    ) {
      ListColumnContent(context, appWidgetId, selected, state, filtered, isPro, grid, compact)
    }
  }
  override suspend fun provideGlance(context: Context, id: GlanceId) {
    // Only an app widget id carries the numeric widget id, so any other id kind is rejected
    // before it is used.
    val widgetId = GlanceAppWidgetManager(context).getAppWidgetId(id)
    provideContent { WidgetBody(context, this, widgetId) }
  }
}
