package app.setup

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.color.ContentColor
import app.ui.process.ProcessInfoContent
import app.widget.WidgetColorPalette
import app.util2.AppText
import com.ralmetor.gpsjoystick.R

/**
 * kind selects the branch: 0, 1, or anything else. first and second must have the types that
 * branch casts to, or a ClassCastException is thrown.
 */
class SetupLambda(val kind: Int, val first: Any, val second: Any) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> ProcessInfoContent(first as ContentColor, second as c1.b_2)
            1 -> AppText(
                text = (first as Context).getString(R.string.loading),
                style = i5.f_2((second as WidgetColorPalette).onSurfaceVariant, 14.sp),
            )

            else -> AppText(
                text = first as String,
                style = i5.f_2(second as j5.a_2, 12.sp, i5.b_2(700)),
            )
        }
    }
}
