/*
 * Draws the placeholder for an empty list: a green-tinted add icon, an 8 dp gap, a headline chosen
 * by the caller and a fixed subtitle, both in the palette's muted text colour. With no layout
 * receiver, the enclosing container decides how these pieces stack.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.ralmetor.gpsjoystick.R

@Composable
fun EmptyStateContent(state: WidgetColorPalette, context: Context, emptyTextRes: Int) {
  Image(
    ImageProvider(R.drawable.ic_action_content_add), null, GlanceModifier.size(32.dp),
    colorFilter = ColorFilter.tint(state.green),
  )
  Spacer(GlanceModifier.height(8.dp))
  // emptyTextRes must be a string resource id, since getString throws when no such string exists.
  Text(context.getString(emptyTextRes), style = TextStyle(state.onSurfaceVariant, 14.sp, FontWeight.Medium))
  Text(context.getString(R.string.widget_empty_subtitle), style = TextStyle(state.onSurfaceVariant, 12.sp))
}
