/*
 * Turns an activity and a flag into composable wizard content. Invoking an instance renders the
 * screen directly when kind is 0, and otherwise wraps a kind-0 instance in WizardTheme. The screen
 * path creates the SetupViewModel, starts WizardPermissionsCheck, keeps a SetupLifecycleObserver
 * attached while composed and hands a SetupFinishAction to SetupWizardScreen.
 */
package app.setup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralmetor.gpsjoystick.ui.setup.SetupWizardActivity

class SetupWizardContent(
    private val activity: SetupWizardActivity,
    private val autoCheck: Boolean,
    /** kind: 0 = wizard screen, otherwise the wizard screen wrapped in [WizardTheme]. */
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        if (kind == 0) ScreenContent() else ThemedContent()
    }

    @Composable
    private fun ThemedContent() {
        WizardTheme(false) {
            // The inner instance always gets kind 0, so the themed path nests exactly one level
            // and then renders the screen.
            SetupWizardContent(activity, autoCheck, 0)()
        }
    }

    /** View model, startup check and lifecycle observer around the full-screen wizard. */
    @Composable
    private fun ScreenContent() {
        val viewModel: SetupViewModel = viewModel(
            factory = SetupViewModelFactory(activity)
        )

        val startupCheck = remember(autoCheck, viewModel) { WizardPermissionsCheck(autoCheck, viewModel) }
        // With Unit as the only key, the check starts when the screen enters composition and is
        // not restarted on recomposition; leaving composition cancels it.
        LaunchedEffect(Unit, startupCheck)

        // Observe the activity lifecycle while the wizard is shown.
        val lifecycle = activity.lifecycle
        DisposableEffect(lifecycle) {
            val observer = SetupLifecycleObserver(viewModel)
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }

        // The background is applied before systemBarsPadding, so the colour fills the whole screen
        // behind the system bars while the content is inset from them.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background, RectangleShape)
                .systemBarsPadding(),
        ) {
            // One remembered action is passed for both callback parameters, so both lead to the
            // same SetupFinishAction; it is rebuilt only if autoCheck or activity changes.
            val onFinish = remember(autoCheck, activity) { SetupFinishAction(autoCheck, activity) }
            SetupWizardScreen(viewModel, onFinish, onFinish)
        }
    }

}
