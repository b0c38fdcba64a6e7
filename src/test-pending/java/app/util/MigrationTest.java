package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.db.Favorite;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Start-up: a database stored under schema 4 opens under 5 with duplicates gone and an order set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MigrationTest {

    @Test
    public void olderDatabaseGetsUniqueIdsAndItsStoredOrder() throws IOException {
        Application application = RuntimeEnvironment.getApplication();
        // A schema 4 file as the Realm stand-in stores it: favorites without sortOrder, one id twice.
        try (FileWriter file = new FileWriter(new File(application.getFilesDir(), "default.realm"))) {
            file.write("{\"schemaVersion\": 4, \"tables\": {\"Favorite\": ["
                    + "{\"id\": \"x\", \"name\": \"x0\"}, {\"id\": \"y\", \"name\": \"y1\"},"
                    + "{\"id\": \"x\", \"name\": \"x2\"}, {\"id\": \"z\", \"name\": \"z3\"}]}}");
        }
        Realm.init(application);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(5L).migration(new AppUtils(0)).build());

        Realm realm = Realm.getDefaultInstance();
        RealmResults<Favorite> favorites = realm.where(Favorite.class).findAll().sort("sortOrder");

        assertEquals(3, favorites.size());
        assertEquals("y1", favorites.get(0).getName());
        assertEquals("x2", favorites.get(1).getName());
        assertEquals("z3", favorites.get(2).getName());
        assertEquals(2, favorites.get(2).getSortOrder());
        realm.close();
    }
}
