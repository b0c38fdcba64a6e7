package app.setup.steps

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.setup.InstructionList
import app.setup.WizardColors
import app.setup.cardShape
import app.setup.wizardColor
import com.ralmetor.gpsjoystick.R

/** Allowing restricted settings from the app info page. */
@Composable
fun FirstUnlockMethodSteps(c: WizardColors) {
    InstructionList(
        listOf(
            stringResource(R.string.setup_unlock_settings_step_1),
            stringResource(R.string.setup_unlock_settings_step_2),
            stringResource(R.string.setup_unlock_settings_step_3),
        ),
    )
}

/** Allowing restricted settings with an adb command from a computer. */
@Composable
fun SecondUnlockMethodSteps(c: WizardColors) {
    val packageName = LocalContext.current.packageName
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(wizardColor(c.adbBg))
            .padding(14.dp),
    ) {
        Text(text = stringResource(R.string.setup_unlock_adb_label), color = wizardColor(c.adbLabel), fontSize = 13.sp)
        Spacer(Modifier.height(8.dp))
        Text(
            text = "adb shell appops set $packageName ACCESS_RESTRICTED_SETTINGS allow",
            color = wizardColor(c.adbCommand),
            fontSize = 13.sp,
            fontFamily = FontFamily.Monospace,
        )
        Spacer(Modifier.height(8.dp))
        Text(text = stringResource(R.string.setup_unlock_adb_note), color = wizardColor(c.adbNote), fontSize = 12.sp)
    }
}
