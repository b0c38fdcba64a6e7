package app.setup

import androidx.compose.runtime.Composable

/**
 * index is zero-based, as WelcomeScreen passes it from forEachIndexed.
 */
class AnimatedStepContent(val page: SetupStep, val index: Int) {
    @Composable
    operator fun invoke() {
        // Steps are shown with one-based numbers.
        val number = index + 1
        WelcomeStepRow(page, number)
    }
}
