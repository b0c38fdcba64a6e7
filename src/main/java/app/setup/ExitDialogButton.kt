package app.setup

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.ralmetor.gpsjoystick.R

/**
 * Mode 0 renders the confirm label in bold. Every other mode renders the cancel label. Use the
 * shared CONFIRM and CANCEL instances.
 */
class ExitDialogButton(val mode: Int) {
    @Composable
    operator fun invoke() {
        if (mode != 0) {
            Text(stringResource(R.string.setup_exit_dialog_cancel))
        } else {
            Text(stringResource(R.string.setup_exit_dialog_confirm), fontWeight = FontWeight.Bold)
        }
    }

    companion object {
        @JvmField
        val CONFIRM = ExitDialogButton(0)

        @JvmField
        val CANCEL = ExitDialogButton(1)
    }
}
