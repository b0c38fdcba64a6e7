/*
 * Renders setup text and theming from one class: kind 0 wraps content in MaterialTheme, kind 1
 * shows a 14sp loading label, and any other kind shows bold 12sp text.
 */
package app.setup

import android.content.Context
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.widget.WidgetColorPalette
import com.ralmetor.gpsjoystick.R

class SetupLambda(val kind: Int, val first: Any, val second: Any) {
    @Composable
    operator fun invoke() {
        // first and second are cast to the types the chosen kind expects, so a mismatched pair
        // throws ClassCastException when invoked.
        when (kind) {
            0 -> MaterialTheme(colorScheme = first as ColorScheme, content = second as @Composable () -> Unit)
            1 -> Text(
                text = (first as Context).getString(R.string.loading),
                style = TextStyle((second as WidgetColorPalette).onSurfaceVariant, 14.sp),
            )

            else -> Text(
                text = first as String,
                style = TextStyle(second as ColorProvider, 12.sp, FontWeight.Bold),
            )
        }
    }
}
