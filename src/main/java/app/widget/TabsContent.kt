package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import com.ralmetor.gpsjoystick.R
import com.ralmetor.gpsjoystick.ui.widget.ToggleTabAction
import java.util.Locale

@Composable
fun e5.i_2.TitleColumnContent(context: Context, state: WidgetColorPalette, showRoutes: Boolean) {
  oh.g_2.e(
    context.getString(R.string.app_name),
    style = i5.f_2(state.primaryText, oh.g_2.t(14), i5.b_2(700)),
    maxLines = 1,
  )
  WidgetComposables.showTabs(context, showRoutes, state)
}

@Composable
fun app.widget.TabsContent(context: Context, state: WidgetColorPalette, showRoutes: Boolean) {
  // Both tabs run ToggleTabAction when clicked
  WidgetComposables.showLabel(
    context.getString(R.string.navigation_item_favorites).uppercase(Locale.ROOT),
    !showRoutes,
    ga.b_2.f(e5.u_2(j5.d_2.a), y4.d_2(ToggleTabAction::class.java, gi.b_2.E())),
    state,
  )
  fa.b_2.b(e5.u_2(j5.c_2(8f)))
  WidgetComposables.showLabel(
    context.getString(R.string.navigation_item_routes).uppercase(Locale.ROOT),
    showRoutes,
    ga.b_2.f(e5.u_2(j5.d_2.a), y4.d_2(ToggleTabAction::class.java, gi.b_2.E())),
    state,
  )
}
