package wizard

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.ralmetor.gpsjoystick.R

/** Colours of the setup hub: done and to-do states, and the card background. */
@Immutable
data class SetupColors(
    val success: Color,
    val warning: Color,
    val successContainer: Color,
    val warningContainer: Color,
    val onSuccessContainer: Color,
    val onWarningContainer: Color,
    val card: Color,
)

/** The hub colours, read from the wizard colour resources and the current Material theme. */
object LocalSetupColors {
    val current: SetupColors
        @Composable get() {
            val success = colorResource(R.color.wizard_success)
            val warning = colorResource(R.color.wizard_warning)
            return SetupColors(
                success = success,
                warning = warning,
                successContainer = success.copy(alpha = 0.12f),
                warningContainer = warning.copy(alpha = 0.12f),
                onSuccessContainer = success,
                onWarningContainer = warning,
                card = MaterialTheme.colorScheme.surface,
            )
        }
}

/** A small filled button, as used on the hub's checklist rows. */
@Composable
fun SetupCompactButton(label: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        contentPadding = ButtonDefaults.TextButtonContentPadding,
        shape = MaterialTheme.shapes.small,
    ) {
        Text(text = label, fontSize = 13.sp)
    }
}
