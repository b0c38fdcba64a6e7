package app.util;

import static org.junit.Assert.assertEquals;

import app.db.Favorite;

import com.ralmetor.gpsjoystick.app.App;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up: a database stored under schema 4 opens under 5 with duplicates gone and an order set. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void olderDatabaseGetsUniqueIdsAndItsStoredOrder() throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        // A schema 4 file as the Realm stand-in stores it: favorites without sortOrder, one id twice.
        try (FileWriter file = new FileWriter(new File(app.getFilesDir(), "default.realm"))) {
            file.write("{\"schemaVersion\": 4, \"tables\": {\"Favorite\": ["
                    + "{\"id\": \"x\", \"name\": \"x0\"}, {\"id\": \"y\", \"name\": \"y1\"},"
                    + "{\"id\": \"x\", \"name\": \"x2\"}, {\"id\": \"z\", \"name\": \"z3\"}]}}");
        }
        app.initRealm();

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
