package app.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The wizard's steps: those the device still lacks, passed over once they are done. */
@RunWith(RobolectricTestRunner.class)
public class SetupViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SetupViewModel viewModel = new SetupViewModel(new SetupRepository(app), null);

    @Test
    public void theStepsAreThoseMissingAndNextPassesOverTheOnesDoneMeanwhile() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new WizardPermissionsCheck(false, viewModel).invoke(scope, continuation));
        assertEquals(Arrays.asList(SetupStep.LOCATION_PERMISSION, SetupStep.OVERLAY_PERMISSION,
                SetupStep.DEVELOPER_OPTIONS, SetupStep.MOCK_LOCATION), state().steps);

        viewModel.start();
        viewModel.nextStep();
        assertTrue(state().verificationError);
        assertEquals(0, state().currentStepIndex);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        viewModel.nextStep();
        assertFalse(state().verificationError);
        assertEquals(2, state().currentStepIndex);
        assertEquals(new HashSet<>(Arrays.asList("LOCATION_PERMISSION", "OVERLAY_PERMISSION")), state().completedSteps);

        viewModel.advance();
        assertEquals(3, state().currentStepIndex);
        assertEquals(Collections.singleton("DEVELOPER_OPTIONS"), state().skippedSteps);
    }

    private WizardState state() {
        return viewModel.getState().getValue();
    }
}
