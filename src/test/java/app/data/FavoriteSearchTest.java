package app.data;

import static org.junit.Assert.assertEquals;

import app.db.Favorite;

import com.ralmetor.gpsjoystick.model.PlaceLocation;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Export and widget picks: the favorites of the chosen folders, and favorites found by their ids. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteSearchTest {
    private Realm realm;

    @Before
    public void setUp() {
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        store(realm, "b", "home", 1);
        store(realm, "a", "home", 0);
        store(realm, "c", "work", 0);
        store(realm, "d", null, 0);
        realm.commitTransaction();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    @Test
    public void folderFilterFindsTheFavoritesOfTheChosenFoldersInTheirOrder() {
        ArrayList folders = new ArrayList(Arrays.asList("home", "work"));
        assertEquals(Arrays.asList("a", "b", "c"), FavoriteQueries.filter(folders));
    }

    @Test
    public void favoritesLoadByIdInTheOrderAskedAndSkipUnknownIds() {
        List<PlaceLocation> found = new FavoriteQueries(null)
                .loadFavoritesByIds(new String[] {"c", "missing", "a"}).toBlocking().value();
        assertEquals(2, found.size());
        assertEquals("c", found.get(0).getName());
        assertEquals("a", found.get(1).getName());
    }

    /** A favorite of that id and name in the folder, stored in the open transaction. */
    static void store(Realm realm, String id, String folderId, int sortOrder) {
        Favorite favorite = new Favorite();
        favorite.setId(id);
        favorite.setName(id);
        favorite.setAddress("");
        favorite.setFolderId(folderId);
        favorite.setSortOrder(sortOrder);
        realm.copyToRealm(favorite);
    }
}
