/*
 * Builds the widget's header row: the launcher icon, a weighted column with the title and tabs,
 * then a green add button at the far end that starts WidgetConfigActivity for this widget.
 */
package app.widget

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Column
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.size
import androidx.glance.layout.width
import com.ralmetor.gpsjoystick.R
import com.ralmetor.gpsjoystick.ui.widget.WidgetConfigActivity

@Composable
fun RowScope.AddButtonRow(context: Context, state: WidgetColorPalette, showRoutes: Boolean, appWidgetId: Int) {
  Image(ImageProvider(R.mipmap.ic_launcher), null, GlanceModifier.size(28.dp))
  Spacer(GlanceModifier.width(8.dp))
  // The default weight gives this column all width left after the two 28 dp icons and the 8 dp
  // spacer, which pushes the add button to the row's end.
  Column(GlanceModifier.defaultWeight()) {
    TitleColumnContent(context, state, showRoutes)
  }
  val description = context.getString(R.string.widget_add_content_description)
  // Opens the configuration screen for this widget
  val intent = Intent(context, WidgetConfigActivity::class.java)
  // NEW_TASK is needed because the activity is started from the widget, outside any activity task;
  // SINGLE_TOP reuses an instance already on top instead of stacking another.
  intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
  // The configuration screen receives the widget id under the plain key "appWidgetId".
  intent.putExtra("appWidgetId", appWidgetId)
  Image(
    ImageProvider(R.drawable.ic_action_content_add),
    description,
    GlanceModifier.size(28.dp).clickable(actionStartActivity(intent, actionParametersOf())),
    colorFilter = ColorFilter.tint(state.green),
  )
}
