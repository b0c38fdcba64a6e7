package com.ralmetor.gpsjoystick.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.data.SettingKey;
import app.db.Favorite;
import app.db.MarkerTypeRealm;
import io.realm.Realm;

/** Start-up: the theme, and the database opened, recovered or kept in memory. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final File file = new File(app.getFilesDir(), "default.realm");

    @Test
    public void startAppliesTheThemeAndOpensTheDatabaseFile() throws IOException {
        App.settings.getAppSettings().prefs.put(SettingKey.THEME_MODE, "dark");
        app.onCreate();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(5, JsonParser.parseString(read(file)).getAsJsonObject().get("schemaVersion").getAsInt());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(MarkerTypeRealm.class).count());
        realm.close();
    }

    @Test
    public void anUnreadableFileIsReplacedByANewDatabase() throws IOException {
        Files.write(file.toPath(), "not a database".getBytes(StandardCharsets.UTF_8));
        app.initRealm();

        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(MarkerTypeRealm.class).count());
        realm.close();
        assertTrue(read(file).contains("schemaVersion"));
    }

    @Test
    public void whenNoFileCanBeOpenedTheDataIsKeptInMemory() {
        // A folder where the file belongs can be neither read nor deleted.
        file.delete();
        new File(file, "x").mkdirs();
        app.initRealm();

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Favorite favorite = new Favorite();
        favorite.setId("a");
        realm.copyToRealm(favorite);
        realm.commitTransaction();
        realm.close();
        assertEquals(1, App.realm.where(Favorite.class).count());
        assertTrue(file.isDirectory());
        App.realm.close();
        App.realm = null;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
