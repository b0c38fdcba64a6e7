package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import com.ralmetor.gpsjoystick.R

@Composable
fun app.widget.EmptyStateContent(state: WidgetColorPalette, context: Context, emptyTextRes: Int) {
  com.bumptech.glide.e_2.d(
    v4.a_2(R.drawable.ic_action_content_add), null, fa.a_2.G(32f),
    colorFilter = v4.d_2(v4.s_2(state.iconTint)),
  )
  fa.b_2.b(e5.o_2(j5.c_2(8f)))
  // The title comes from the caller's string resource at weight 500. The subtitle below is fixed
  // and smaller.
  oh.g_2.e(context.getString(emptyTextRes), style = i5.f_2(state.secondaryText, oh.g_2.t(14), i5.b_2(500)))
  oh.g_2.e(context.getString(R.string.widget_empty_subtitle), style = i5.f_2(state.secondaryText, oh.g_2.t(12)))
}
