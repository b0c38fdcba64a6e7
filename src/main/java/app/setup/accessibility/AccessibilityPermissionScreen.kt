package app.setup.accessibility

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.setup.LocalWizardColors
import app.setup.LocationDeniedScreen

/**
 * The page shown when the location permission was refused: how to grant it in the app settings.
 */
@Composable
fun AccessibilityPermissionScreen(
    stepNumber: Int,
    totalSteps: Int,
    hubMode: Boolean,
    onOpenSettings: () -> Unit,
    onContinue: () -> Unit,
    onBack: () -> Unit,
    onExit: () -> Unit,
    showError: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 16.dp),
    ) {
        LocationDeniedScreen(
            onBack, onContinue, stepNumber, totalSteps, LocalWizardColors.current, showError, onOpenSettings, onContinue,
        ).Content(this)
    }
}
