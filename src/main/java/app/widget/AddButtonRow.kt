package app.widget

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import com.ralmetor.gpsjoystick.R
import com.ralmetor.gpsjoystick.ui.widget.WidgetConfigActivity

@Composable
fun app.widget.AddButtonRow(context: Context, state: WidgetColorPalette, showRoutes: Boolean, appWidgetId: Int) {
  com.bumptech.glide.e_2.d(v4.a_2(R.mipmap.ic_launcher), null, fa.a_2.G(28f))
  fa.b_2.b(fa.a_2.I(8f))
  com.bumptech.glide.d_2.b(e5.u_2(j5.d_2.a)) {
    TitleColumnContent(context, state, showRoutes)
  }
  val description = context.getString(R.string.widget_add_content_description)
  // Opens the configuration screen for this widget
  val intent = Intent(context, WidgetConfigActivity::class.java)
  // NEW_TASK lets the activity start from a non-activity context. SINGLE_TOP reuses the config
  // screen when it is already on top.
  intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
  // The receiving screen must read the id under this same literal key.
  intent.putExtra("appWidgetId", appWidgetId)
  com.bumptech.glide.e_2.d(
    v4.a_2(R.drawable.ic_action_content_add),
    description,
    ga.b_2.f(fa.a_2.G(28f), y4.e_2(intent, gi.b_2.E())),
    colorFilter = v4.d_2(v4.s_2(state.iconTint)),
  )
}
