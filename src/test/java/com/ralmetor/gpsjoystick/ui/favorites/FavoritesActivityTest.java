package com.ralmetor.gpsjoystick.ui.favorites;

import static com.ralmetor.gpsjoystick.ui.ScreenDriver.choose;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.idle;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.row;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.ScreenDriver;
import com.ralmetor.gpsjoystick.ui.favorites.edit.EditFavoriteActivity;
import com.ralmetor.gpsjoystick.ui.search.SearchLocationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.db.Favorite;
import backend.LocalBackend;
import io.realm.Realm;

/** Favorites: a place found by name is added with the altitude of the elevation services, then edited. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FavoritesActivityTest.GeocoderShadow.class)
public class FavoritesActivityTest {
    @Rule
    public final ScreenDriver screen = new ScreenDriver();

    /** Robolectric's Geocoder answers only the listener form; the app asks the blocking one. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            return found;
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start("stubs/backend");
    }

    @AfterClass
    public static void stopBackend() {
        LocalBackend.stop();
    }

    @Test
    public void addsAPlaceFoundByNameWithItsAltitudeThenEditsIt() throws Exception {
        Address luxembourg = new Address(Locale.US);
        luxembourg.setLatitude(48.8462);
        luxembourg.setLongitude(2.3371);
        luxembourg.setAddressLine(0, "Jardin du Luxembourg");
        GeocoderShadow.found = Collections.singletonList(luxembourg);
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, new Intent()).setup().get();
        idle();
        favorites.mAddButton.performClick();
        idle();
        choose(favorites.getSupportFragmentManager(), FavoritesActivity.NEW_ITEM_DIALOG_TAG, 0);
        shadowOf(favorites).clickMenuItem(R.id.menu_add_search);
        Intent searchIntent = shadowOf(favorites).getNextStartedActivityForResult().intent;

        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, searchIntent).setup().get();
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("luxembourg", false);
        Thread.sleep(600);  // the search waits for typing to pause
        idle();
        row(search.mResultsList, 0).performClick();
        idle();
        shadowOf(favorites).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        idle();
        favorites.routeMapView.findViewById(R.id.start_button).performClick();
        idle();
        type(favorites.getSupportFragmentManager(), FavoritesActivity.ADD_TO_FAVORITES_DIALOG_TAG, "Luxembourg");

        Favorite saved = Realm.getDefaultInstance().where(Favorite.class).findFirst();
        assertEquals("Luxembourg", saved.getName());
        assertEquals("Jardin du Luxembourg", saved.getAddress());
        assertEquals(45.0, saved.getAltitude(), 0.0);  // stubs/backend/elevations.json

        row(favorites.mFavoritesList, 0).findViewById(R.id.edit_button).performClick();
        Intent editIntent = shadowOf(favorites).getNextStartedActivityForResult().intent;
        EditFavoriteActivity edit = Robolectric.buildActivity(EditFavoriteActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.name)).setText("Garden");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        idle();
        shadowOf(favorites).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idle();

        assertEquals("Garden", Realm.getDefaultInstance().where(Favorite.class).findFirst().getName());
        assertEquals("Garden", favorites.displayedLocations.get(0).getName());
    }
}
