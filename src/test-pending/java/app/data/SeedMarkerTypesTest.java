package app.data;

import static org.junit.Assert.assertEquals;

import app.db.MarkerTypeRealm;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Marker types: the default type is stored when there is none, and only then. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SeedMarkerTypesTest {
    private Realm realm;

    @Before
    public void setUp() {
        realm = DataTestRealm.open();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    @Test
    public void seedingStoresTheDefaultTypeOnlyWhenNoTypeIsStored() {
        new SeedMarkerTypes(null).call();
        new SeedMarkerTypes(null).call();

        assertEquals(1, realm.where(MarkerTypeRealm.class).count());
        MarkerTypeRealm seeded = realm.where(MarkerTypeRealm.class).findFirst();
        assertEquals(SeedMarkerTypes.FIRST_LOCAL_ID, seeded.getId());
        assertEquals("Markers", seeded.getName());
    }
}
