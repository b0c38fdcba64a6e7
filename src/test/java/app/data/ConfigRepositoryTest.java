package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads2.AppSettings;
import backend.LocalBackend;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Remote config: a configuration that turns the app or its version off makes the main screen ask for the new version. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRepositoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        LocalBackend.stop();
    }

    @Test
    public void appTurnedOffOffersTheDownload() throws Exception {
        File data = folder.newFolder();
        Files.write(new File(data, "config.json").toPath(),
                "{\"app_enabled\": false, \"download_url\": \"https://download.example/new\"}".getBytes(StandardCharsets.UTF_8));
        LocalBackend.start(data.getPath());
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.UPDATE_REQUIRED_DIALOG_TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals("https://download.example/new", download.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateIsRequiredWhenTheAppIsOffOrItsVersionCodeIsListed() throws Exception {
        AppSettings settings = App.settings.getAppSettings();
        ConfigRepository config = App.settings.getConfigRepository();
        int version = App.context.getPackageManager().getPackageInfo(App.context.getPackageName(), 0).versionCode;
        ConfigRepository.store(settings, json("{\"app_enabled\": true, \"disabled_version_codes\": \"" + (version + 1) + "," + version + "1\"}"));
        assertFalse(config.isUpdateRequired(settings));
        ConfigRepository.store(settings, json("{\"disabled_version_codes\": \"" + (version + 1) + "," + version + "\"}"));
        assertTrue(config.isUpdateRequired(settings));
        ConfigRepository.store(settings, json("{\"app_enabled\": false, \"disabled_version_codes\": \"\"}"));
        assertTrue(config.isUpdateRequired(settings));
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
