package app.data;

import static org.junit.Assert.assertEquals;

import app.db.Favorite;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Completable;

/** Folders: moving favorites between folders and reordering them keep each folder's order gapless. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FolderOrderTest {
    private Realm realm;

    @Before
    public void setUp() {
        realm = DataTestRealm.open();
        realm.beginTransaction();
        for (int i = 0; i < 4; i++) {
            store("top" + i, null, i);
        }
        store("work0", "work", 0);
        realm.commitTransaction();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    @Test
    public void movedFavoritesGoToTheEndOfTheFolderAndCloseTheirGap() {
        Completable.create(new FolderMutationAction(null, "work", new String[] {"top3", "top1"}, 1)).await();

        assertEquals(order("work0", "top3", "top1"), namesIn("work"));
        assertEquals(order("top0", "top2"), namesIn(null));
        assertEquals(2, sortOrderOf("top1"));
        assertEquals(1, sortOrderOf("top2"));
    }

    @Test
    public void reorderingMovesOneFavoriteAndShiftsTheOnesBetween() {
        realm.beginTransaction();
        FavoriteQueries.reorderFavoriteItems(realm, 0, 2, null);
        realm.commitTransaction();

        assertEquals(order("top1", "top2", "top0", "top3"), namesIn(null));
    }

    private void store(String id, String folderId, int sortOrder) {
        Favorite favorite = new Favorite();
        favorite.setId(id);
        favorite.setName(id);
        favorite.setAddress("");
        favorite.setFolderId(folderId);
        favorite.setSortOrder(sortOrder);
        realm.copyToRealm(favorite);
    }

    private String namesIn(String folderId) {
        StringBuilder names = new StringBuilder();
        for (Favorite favorite : FavoriteQueries.favoriteQuery(realm, folderId).findAll().sort("sortOrder")) {
            names.append(favorite.getName()).append(' ');
        }
        return names.toString().trim();
    }

    private int sortOrderOf(String id) {
        return realm.where(Favorite.class).equalTo("id", id).findFirst().getSortOrder();
    }

    private static String order(String... names) {
        return String.join(" ", names);
    }
}
