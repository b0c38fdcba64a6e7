package app.folders;

import static com.ralmetor.gpsjoystick.ui.ScreenDriver.choose;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.fab;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.idle;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.row;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.ScreenDriver;
import com.ralmetor.gpsjoystick.ui.dialog.FolderProGateDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.ProFeatureGateDialogFragment;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.SettingKey;
import app.db.Favorite;
import app.db.FolderEntity;
import io.realm.Realm;

/** Folders are pro: a pro user files favorites in folders, a free user is shown the gates. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    @Rule
    public final ScreenDriver screen = new ScreenDriver();

    private static PlaceLocation store(String name, String folderId) {
        return App.settings.getFavoriteQueries().savePlaceLocation(PlaceLocation.builder().setId("").setName(name)
                .setAddress("").setLatitude(1).setLongitude(2).setAltitude(0.0).setSortOrder(0).build(), folderId)
                .toBlocking().value();
    }

    private static Favorite favorite(String id) {
        return Realm.getDefaultInstance().where(Favorite.class).equalTo("id", id).findFirst();
    }

    private static Intent pickFavorites(GPXExportActivity export) {
        fab(export.getWindow().getDecorView()).performClick();
        idle();
        choose(export.getSupportFragmentManager(), GPXExportActivity.ADD_DIALOG_TAG, 0);
        return shadowOf(export).getNextStartedActivityForResult().intent;
    }

    @Test
    public void proUserCreatesAFolderAndMovesAFavoriteIntoIt() {
        App.settings.getAppSettings().prefs.put(SettingKey.SERVER_VALIDATED_TIER, "PRO");
        App.settings.getAppSettings().prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, true);
        PlaceLocation home = store("Home", null);
        PlaceLocation office = store("Office", null);
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, new Intent()).setup().get();
        FragmentManager fragments = favorites.getSupportFragmentManager();
        idle();
        fab(favorites.getWindow().getDecorView()).performClick();
        idle();
        choose(fragments, FavoritesActivity.NEW_ITEM_DIALOG_TAG, 1);
        type(fragments, "FolderNavigationDelegate.createFolderDialog", "Work");
        FolderEntity work = Realm.getDefaultInstance().where(FolderEntity.class).findFirst();
        assertEquals("Work", work.getName());

        RecyclerView list = favorites.findViewById(R.id.favorites_list);
        row(list, 2).performLongClick();  // the folder row, then Home and Office
        idle();
        favorites.findViewById(R.id.action_move).performClick();
        idle();
        Dialog picker = ScreenDriver.dialog(fragments, "FolderNavigationDelegate.folderPickerDialog").getDialog();
        row(picker.findViewById(R.id.folder_list), 0).performClick();
        idle();
        picker.findViewById(R.id.move_here_button).performClick();
        idle();

        assertEquals(work.getId(), favorite(office.getId()).getFolderId());
        assertNull(favorite(home.getId()).getFolderId());
        assertEquals(1, favorites.displayedLocations.size());
    }

    @Test
    public void backInASubfolderGoesUpALevelAndAtTheTopLeaves() {
        App.settings.getAppSettings().prefs.put(SettingKey.SERVER_VALIDATED_TIER, "PRO");
        App.settings.getAppSettings().prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, true);
        FolderEntity holidays = (FolderEntity) App.settings.getFolderRepository2().addFolder("Holidays", null, "favorites").toBlocking().value();
        App.settings.getFolderRepository2().addFolder("Trips", holidays.getId(), "favorites").toBlocking().value();
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, new Intent()).setup().get();
        idle();
        RecyclerView list = favorites.findViewById(R.id.favorites_list);
        row(list, 0).performClick();
        idle();
        row(list, 0).performClick();
        idle();
        favorites.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(holidays.getId(), favorites.favoritesController.currentFolderId);
        favorites.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertNull(favorites.favoritesController.currentFolderId);
        favorites.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void renamingAFolderKeepsItWhereItIs() {
        App.settings.getAppSettings().prefs.put(SettingKey.SERVER_VALIDATED_TIER, "PRO");
        App.settings.getAppSettings().prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, true);
        App.settings.getFolderRepository2().addFolder("Trips", null, "favorites").toBlocking().value();
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, new Intent()).setup().get();
        idle();
        row(favorites.findViewById(R.id.favorites_list), 0).performLongClick();
        idle();
        favorites.findViewById(R.id.action_rename).performClick();
        idle();
        type(favorites.getSupportFragmentManager(), "FolderNavigationDelegate.renameFolderDialog", "Journeys");
        FolderEntity renamed = Realm.getDefaultInstance().where(FolderEntity.class).findFirst();
        assertEquals("Journeys", renamed.getName());
        assertNull(renamed.getParentFolderId());
    }

    @Test
    public void freeUserIsShownTheProGateInsteadOfANewFolder() {
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, new Intent()).setup().get();
        idle();
        fab(favorites.getWindow().getDecorView()).performClick();
        idle();
        choose(favorites.getSupportFragmentManager(), FavoritesActivity.NEW_ITEM_DIALOG_TAG, 1);

        assertTrue(favorites.getSupportFragmentManager().findFragmentByTag("pro_feature_gate") instanceof ProFeatureGateDialogFragment);
        assertEquals(0, Realm.getDefaultInstance().where(FolderEntity.class).count());
    }

    @Test
    public void freeUserExportingFavoritesInFoldersIsShownTheFolderGateOnce() {
        FolderEntity trips = (FolderEntity) App.settings.getFolderRepository2().addFolder("Trips", null, "favorites").toBlocking().value();
        PlaceLocation peak = store("Peak", trips.getId());
        GPXExportActivity export = Robolectric.buildActivity(GPXExportActivity.class, new Intent()).setup().get();
        Intent picker = pickFavorites(export);
        Intent picked = new Intent().putExtra(FavoritesActivity.KEY_PLACE_LOCATION_IDS, new String[] {peak.getId()})
                .putExtra(FavoritesActivity.KEY_SELECTED_FOLDER_IDS, new String[0]);
        shadowOf(export).receiveResult(picker, Activity.RESULT_OK, picked);
        idle();
        FolderProGateDialogFragment gate = (FolderProGateDialogFragment) export.getSupportFragmentManager()
                .findFragmentByTag(GPXExportActivity.FOLDER_PRO_GATE_DIALOG_TAG);
        gate.getDialog().findViewById(R.id.upgrade_button).performClick();
        idle();

        Intent upgrade = shadowOf(export).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("folders_export", upgrade.getStringExtra(UpgradeActivity.EXTRA_SOURCE));
        shadowOf(export).receiveResult(pickFavorites(export), Activity.RESULT_OK, picked);
        idle();
        assertNull(export.getSupportFragmentManager().findFragmentByTag(GPXExportActivity.FOLDER_PRO_GATE_DIALOG_TAG));
    }
}
