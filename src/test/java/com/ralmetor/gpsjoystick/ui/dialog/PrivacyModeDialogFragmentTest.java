package com.ralmetor.gpsjoystick.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.settings.SettingsActivity;
import com.ralmetor.gpsjoystick.ui.settings.SettingsActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Privacy mode: settings, then the main screen's choice, then a renamed copy of the app handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyModeDialogFragmentTest {

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    @Test
    public void newCopyIsTheAppUnderAnotherPackageName() throws Exception {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mNavigationView.getMenu().performIdentifierAction(R.id.navigation_item_settings, 0);
        ShadowActivity shadowMain = shadowOf(main);
        Intent settingsIntent = shadowMain.getNextStartedActivityForResult().intent;
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        SettingsActivityTest.clickPreference(settings, R.string.settings_privacy_mode_title);
        shadowMain.receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment choice = main.getSupportFragmentManager().findFragmentByTag(MainActivity.PRIVACY_MODE_DIALOG_TAG);
        ((AlertDialog) ((SelectDialogFragment) choice).getDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyModeDialogFragment dialog = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyModeDialogFragment) dialog = (PrivacyModeDialogFragment) f;
        }
        ((EditText) dialog.getView().findViewById(R.id.new_app_name_text)).setText("Weather Today");
        dialog.getView().findViewById(R.id.start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowMain.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(main.getCacheDir(), "privacy_mode/" + install.getData().getLastPathSegment());
        PackageInfo info = main.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        assertNotEquals(main.getPackageName(), info.packageName);
        assertEquals("Weather Today", String.valueOf(info.applicationInfo.nonLocalizedLabel));
    }
}
