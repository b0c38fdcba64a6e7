package com.ralmetor.gpsjoystick.ui.main;

import static com.ralmetor.gpsjoystick.ui.main.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.dialog.ProIntentGateDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.data.SettingKey;
import app.state.DataHolder;

/** Other apps' intents (OverlayActions) on the main screen, behind the pro / rewarded gate. */
@RunWith(RobolectricTestRunner.class)
public class OverlayIntentTest {
    static final String TELEPORT = "theappninjas.gpsjoystick.TELEPORT";

    final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

    /** Set after the screen's purchase check, which finds no store here and stores the free tier. */
    static void pro() {
        App.settings.getAppSettings().prefs.put(SettingKey.SERVER_VALIDATED_TIER, "PRO");
        App.settings.getAppSettings().prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, true);
    }

    Intent send(Intent intent) {
        main.newIntent(intent);
        idle(100);
        return shadowOf(main.get()).getNextStartedService();
    }

    @Test
    public void aProUsersTeleportReachesTheService() {
        pro();
        Intent started = send(new Intent(TELEPORT).putExtra("lat", 1.5).putExtra("lng", 2.5));
        assertEquals(TELEPORT, started.getAction());
        assertEquals(1.5, started.getDoubleExtra("lat", 0), 0);
        assertEquals(2.5, started.getDoubleExtra("lng", 0), 0);
    }

    @Test
    public void aFreeUserGetsTheGateUntilAWatchedVideoOpensItsWindow() {
        Intent teleport = new Intent(TELEPORT).putExtra("lat", 1.5).putExtra("lng", 2.5);
        assertNull(send(teleport));
        assertTrue(main.get().getSupportFragmentManager()
                .findFragmentByTag(MainActivity.PRO_INTENT_GATE_DIALOG_TAG) instanceof ProIntentGateDialogFragment);

        // What the gate hands to the rewarded video, which grants its reward.
        new DataHolder(28, main.get().holder, teleport, false).onRewardGranted();
        assertEquals(TELEPORT, shadowOf(main.get()).getNextStartedService().getAction());
        assertEquals(TELEPORT, send(new Intent(TELEPORT).putExtra("lat", 3.0).putExtra("lng", 4.0)).getAction());
    }

    @Test
    public void walkWithoutCoordinatesGetsTheErrorReply() {
        pro();
        assertNull(send(new Intent("theappninjas.gpsjoystick.WALK").putExtra("lat", 1.5)));
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("theappninjas.gpsjoystick.ERROR", reply.getAction());
        assertEquals("theappninjas.gpsjoystick.WALK", reply.getStringExtra("source_action"));
        assertEquals("INVALID_COORDINATES", reply.getStringExtra("error"));
    }
}
