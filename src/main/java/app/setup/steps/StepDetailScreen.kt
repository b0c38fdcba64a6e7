package app.setup.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.setup.LocalWizardColors
import app.setup.SetupStep
import app.setup.SetupStepContent
import app.setup.wizardColor

/**
 * The page of one setup step. Opened from the hub ([fromHub]), its bottom button reads Back and
 * returns through [onContinue]; otherwise it reads Skip.
 */
@Composable
fun StepDetailScreen(
    step: SetupStep,
    stepNumber: Int,
    totalSteps: Int,
    hubMode: Boolean,
    onRequest: () -> Unit,
    onSkip: () -> Unit,
    onContinue: () -> Unit,
    onBack: () -> Unit,
    fromHub: Boolean,
    onExit: () -> Unit,
    attemptedSteps: Set<String>,
    showNotDone: Boolean,
) {
    val colors = LocalWizardColors.current
    // Each step has its own illustration colour.
    val iconColor = wizardColor(
        when (step) {
            SetupStep.NOTIFICATION_PERMISSION -> colors.illustrationBlue
            SetupStep.LOCATION_PERMISSION -> colors.illustrationGreen
            SetupStep.OVERLAY_PERMISSION -> colors.illustrationOrange
            SetupStep.DEVELOPER_OPTIONS -> colors.illustrationPurple
            SetupStep.MOCK_LOCATION -> colors.illustrationTeal
        },
    )
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 16.dp),
    ) {
        SetupStepContent(
            step = step,
            onClose = onBack,
            showBack = fromHub,
            stepNumber = stepNumber,
            totalSteps = totalSteps,
            onNext = onSkip,
            onPrimaryAction = onRequest,
            onAction = onContinue,
            onSkip = if (fromHub) onContinue else onSkip,
            showNotDone = showNotDone,
            colors = colors,
            iconColor = iconColor,
            actionSteps = attemptedSteps,
        )
    }
}
