package app.setup.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.setup.LocalWizardColors
import app.setup.SetupWizardScaffold

/**
 * The page shown when the overlay permission was refused: how to allow restricted settings, then
 * open the app info or retry.
 */
@Composable
fun OverlayPermissionScreen(
    stepNumber: Int,
    totalSteps: Int,
    hubMode: Boolean,
    onOpenAppInfo: () -> Unit,
    onRetry: () -> Unit,
    onContinue: () -> Unit,
    onBack: () -> Unit,
    onExit: () -> Unit,
    showOpenFailed: Boolean,
) {
    val selectedMode = remember { mutableIntStateOf(0) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 16.dp),
    ) {
        SetupWizardScaffold(
            onClose = onExit,
            onBack = onBack,
            iconRes = stepNumber,
            textRes = totalSteps,
            c = LocalWizardColors.current,
            showOpenFailed = showOpenFailed,
            onOpenAppInfo = onOpenAppInfo,
            onRetry = onRetry,
            onSkip = onContinue,
            selectedMode = selectedMode,
        )
    }
}
