package app.data;

import static org.junit.Assert.assertEquals;

import app.db.MarkerTypeRealm;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Marker types: the default type is stored when there is none, and only then. */
@RunWith(RobolectricTestRunner.class)
public class SeedMarkerTypesTest {

    @Test
    public void seedingStoresTheDefaultTypeOnlyWhenNoTypeIsStored() {
        // App's start stored it as the new database's initial data; the marker types screen seeds again.
        new SeedMarkerTypes(null).call();

        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(MarkerTypeRealm.class).count());
        MarkerTypeRealm seeded = realm.where(MarkerTypeRealm.class).findFirst();
        assertEquals(SeedMarkerTypes.FIRST_LOCAL_ID, seeded.getId());
        assertEquals("Markers", seeded.getName());
        realm.close();
    }
}
