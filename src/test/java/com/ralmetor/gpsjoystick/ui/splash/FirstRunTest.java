package com.ralmetor.gpsjoystick.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.Screens;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.privacy.PrivacyActivity;
import com.ralmetor.gpsjoystick.ui.setup.SetupWizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import app.ads2.AppSettings;
import app.data.SettingKey;

/** A first run: the launcher asks for privacy consent, then opens the setup wizard or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final AppSettings settings = App.settings.getAppSettings();

    @Test
    public void acceptingThePolicyOpensTheSetupWizard() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        IntentForResult consent = shadowOf(splash).getNextStartedActivityForResult();
        answer(splash, consent, R.id.accept_button);
        assertTrue((Boolean) settings.prefs.get(SettingKey.PRIVACY_POLICY_ACCEPTED, false));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SetupWizardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class, next).setup().get();
        assertTrue(Screens.texts(wizard.getWindow().getDecorView()).contains("Get started"));
    }

    @Test
    public void rejectingThePolicyClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(splash, shadowOf(splash).getNextStartedActivityForResult(), R.id.reject_button);

        assertFalse((Boolean) settings.prefs.get(SettingKey.PRIVACY_POLICY_ACCEPTED, false));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTheWizardCompletedTheLauncherOpensTheMainScreen() {
        settings.prefs.put(SettingKey.PRIVACY_POLICY_ACCEPTED, true);
        settings.prefs.put(SettingKey.SETUP_WIZARD_COMPLETED, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(MainActivity.class, next).setup().get().isFinishing());
    }

    /** Opens the consent screen the launcher asked for, taps [button] and hands the answer back. */
    private static void answer(SplashActivity splash, IntentForResult consent, int button) {
        assertEquals(PrivacyActivity.class.getName(), consent.intent.getComponent().getClassName());
        shadowOf(splash).clearNextStartedActivities();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, consent.intent).setup().get();
        shadowOf(privacy).setCallingActivity(splash.getComponentName());
        privacy.findViewById(button).performClick();
        assertTrue(privacy.isFinishing());
        shadowOf(splash).receiveResult(consent.intent, shadowOf(privacy).getResultCode(), null);
    }
}
