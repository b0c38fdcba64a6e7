package com.ralmetor.gpsjoystick.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.ralmetor.gpsjoystick.Screens;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import app.ads2.AppSettings;
import app.data.SettingKey;

/** The setup wizard: its steps come from the device's state, and finishing it opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = App.settings.getAppSettings();

    @Test
    public void theStepDoneInTheSystemCompletesTheWizardAndFinishingOpensTheMainScreen() {
        // Everything but the overlay permission is in place.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ActivityController<SetupWizardActivity> wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup();
        View screen = wizard.get().getWindow().getDecorView();

        Screens.click(screen, "Get started");
        assertTrue(Screens.texts(screen).contains("Allow display over other apps"));
        Screens.click(screen, "Grant permission");
        Intent request = shadowOf(wizard.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        wizard.pause().resume();
        assertTrue(Screens.texts(screen).contains("You are all set"));
        Screens.click(screen, "Start using the app");
        assertTrue((Boolean) settings.prefs.get(SettingKey.SETUP_WIZARD_COMPLETED, false));
        assertEquals(MainActivity.class.getName(), shadowOf(wizard.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.get().isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingTheWizard() {
        ActivityController<SetupWizardActivity> wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup();

        wizard.get().getOnBackPressedDispatcher().onBackPressed();

        assertFalse(wizard.get().isFinishing());
    }

    @Test
    public void openedAgainTheWizardIsAChecklistWhoseStepsAreFixedInPlaceAndLeavingOnlyClosesIt() {
        settings.prefs.put(SettingKey.SETUP_WIZARD_COMPLETED, true);
        ActivityController<SetupWizardActivity> wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup();
        View screen = wizard.get().getWindow().getDecorView();
        List<String> checklist = Screens.texts(screen);
        assertEquals("Fix", checklist.get(checklist.indexOf("Allow notifications") + 1));

        Screens.click(screen, "Fix");
        assertTrue(Screens.texts(screen).contains("Tap Allow notifications"));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        wizard.pause().resume();
        checklist = Screens.texts(screen);
        assertEquals("Allow location access", checklist.get(checklist.indexOf("Allow notifications") + 1));

        Screens.click(screen, "Start using the app");
        assertNull(shadowOf(wizard.get()).getNextStartedActivity());
        assertTrue(wizard.get().isFinishing());
    }
}
