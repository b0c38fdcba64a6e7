package app.widget

import android.content.Context
import androidx.compose.runtime.Composable

object RoutesAppWidget : x4.j0_2() {
  val sizeMode: x4.t1_2 = x4.t1_2(fa.a_2.E(
      fa.a_2.b(245f, 115f),
      fa.a_2.b(245f, 185f),
      fa.a_2.b(320f, 300f),
  ))
  val showRoutesKey = l4.d_2<Boolean>("showRoutes")
  val widgetThemeKey = a7.d_2.X("widgetTheme")
  val groupByTypeKey = l4.d_2<Boolean>("widgetGroupByType")
  val itemsKey = a7.d_2.X("widgetItemsResolved")
  val spoofingKey = l4.d_2<Boolean>("widgetSpoofing")
  val revisionKey = l4.d_2<Boolean>("widgetRevision")
  val initializedKey = l4.d_2<Boolean>("widgetInitialized")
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
    // Narrow layouts are those below 185 dp wide
    val compact = y2.g_2.a((v4.h_2.a.current as y2.g_2).a) < 185f
    val state = WidgetComposables.resolveTheme(title)
    // With grid set, an item is kept only when isRoute equals isPro. For example, isPro true keeps
    // only routes.
    val filtered = if (grid) items.filter { it.isRoute == isPro } else items
    com.bumptech.glide.d_2.b(
      com.bumptech.glide.c_2.k(e5.u_2(j5.e_2.a).d(e5.o_2(j5.e_2.a)), state.background)
        .d(x4.b0_2(j5.f_2()))
    ) {
      ListColumnContent(context, appWidgetId, selected, state, filtered, isPro, grid, compact)
    }
  }
  override suspend fun b(context: Context, id: v4.l_2) {
    x4.r0_2(context)
    // Only an app widget id carries the numeric widget id read below, so any other id kind is
    // rejected before it is used.
    if (id !is x4.c_2) throw IllegalArgumentException("This method only accepts App Widget Glance Id") 
    val widgetId = id.a
    x4.l0_2.a { WidgetBody(context, this, widgetId) }
  }
}
