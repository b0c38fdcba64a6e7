package app.data;

import static org.junit.Assert.assertEquals;

import app.db.Favorite;
import app.db.FolderEntity;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Completable;

/** Folders: moving, reordering and deleting keep each folder's order gapless. */
@RunWith(RobolectricTestRunner.class)
public class FolderOrderTest {
    private Realm realm;

    @Before
    public void setUp() {
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (int i = 0; i < 4; i++) {
            FavoriteSearchTest.store(realm, "top" + i, null, i);
        }
        FavoriteSearchTest.store(realm, "work0", "work", 0);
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

    @Test
    public void deletingAFolderRemovesItsSubfoldersAndFavoritesAndClosesTheGap() {
        realm.beginTransaction();
        folder("trips", null, 0);
        folder("alps", "trips", 0);
        folder("home", null, 1);
        folder("shops", null, 2);
        FavoriteSearchTest.store(realm, "peak", "alps", 0);
        realm.commitTransaction();

        Completable.create(new DeleteFoldersAction(null, new String[] {"trips"})).await();

        assertEquals(0, realm.where(FolderEntity.class).in("id", new String[] {"trips", "alps"}).count());
        assertEquals(0, realm.where(Favorite.class).equalTo("id", "peak").count());
        assertEquals(1, realm.where(Favorite.class).equalTo("folderId", "work").count());
        assertEquals(0, realm.where(FolderEntity.class).equalTo("id", "home").findFirst().getSortOrder());
        assertEquals(1, realm.where(FolderEntity.class).equalTo("id", "shops").findFirst().getSortOrder());
    }

    @Test
    public void draggedAndMovedFoldersKeepTheirTypesFoldersGapless() {
        realm.beginTransaction();
        FolderEntity trips = folder("trips", null, 0);
        folder("home", null, 1);
        FolderEntity shops = folder("shops", null, 2);
        folder("parks", null, 3);
        folder("rides", null, 2).setType("routes");
        realm.commitTransaction();

        Completable.create(new FolderMutationAction(null, trips, shops, 0)).await();
        assertEquals(order("home", "shops", "trips", "parks"), foldersIn(null));

        Completable.create(new FolderMutationAction(null, new String[] {"home"}, "trips", 2)).await();
        assertEquals(order("shops", "trips", "parks"), foldersIn(null));
        assertEquals(2, realm.where(FolderEntity.class).equalTo("id", "parks").findFirst().getSortOrder());
        assertEquals("home", foldersIn("trips"));
        assertEquals(2, realm.where(FolderEntity.class).equalTo("id", "rides").findFirst().getSortOrder());
    }

    private String foldersIn(String parentId) {
        StringBuilder names = new StringBuilder();
        for (FolderEntity folder : FolderRepository2.queryChildrenSorted(realm, parentId, "favorites")) {
            names.append(folder.getName()).append(' ');
        }
        return names.toString().trim();
    }

    private FolderEntity folder(String id, String parentId, int sortOrder) {
        FolderEntity folder = new FolderEntity();
        folder.setId(id);
        folder.setName(id);
        folder.setType("favorites");
        folder.setParentFolderId(parentId);
        folder.setSortOrder(sortOrder);
        return realm.copyToRealm(folder);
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
