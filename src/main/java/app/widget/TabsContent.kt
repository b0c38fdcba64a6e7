/*
 * Builds the widget's title block and its two-tab switcher, with both taking colours from the
 * shared palette.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.ralmetor.gpsjoystick.R
import com.ralmetor.gpsjoystick.ui.widget.ToggleTabAction
import java.util.Locale

/**
 * Shows the app name on one bold line above the tabs, which WidgetUi.showTabs draws from the same
 * showRoutes flag.
 */
@Composable
fun ColumnScope.TitleColumnContent(context: Context, state: WidgetColorPalette, showRoutes: Boolean) {
  Text(
    context.getString(R.string.app_name),
    style = TextStyle(state.onSurface, 14.sp, FontWeight.Bold),
    maxLines = 1,
  )
  WidgetUi.showTabs(context, showRoutes, state)
}

/**
 * Favourites is marked active when showRoutes is false and routes when it is true, so exactly one
 * tab is highlighted. Upper-casing with Locale.ROOT keeps letters such as the Turkish dotted i
 * independent of the device language. Each callback gets empty parameters, so they don't say which
 * tab was tapped, and tapping the active tab fires it as well.
 */
@Composable
fun RowScope.TabsContent(context: Context, state: WidgetColorPalette, showRoutes: Boolean) {
  // Both tabs run ToggleTabAction when clicked
  WidgetUi.showLabel(
    context.getString(R.string.navigation_item_favorites).uppercase(Locale.ROOT),
    !showRoutes,
    GlanceModifier.defaultWeight().clickable(actionRunCallback(ToggleTabAction::class.java, actionParametersOf())),
    state,
  )
  // Both labels take equal weight, so they split the width left after this 8 dp gap evenly.
  Spacer(GlanceModifier.width(8.dp))
  WidgetUi.showLabel(
    context.getString(R.string.navigation_item_routes).uppercase(Locale.ROOT),
    showRoutes,
    GlanceModifier.defaultWeight().clickable(actionRunCallback(ToggleTabAction::class.java, actionParametersOf())),
    state,
  )
}
