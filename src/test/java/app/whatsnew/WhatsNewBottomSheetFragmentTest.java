package app.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.Screens;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What's new: shown once after an update; the drawer's sheet lists the new features; a free user's folders button leads to the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewBottomSheetFragmentTest {

    @Test
    public void opensByItselfOnceAfterAnUpdateButNotOnAFirstInstall() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 30;
        MainActivity firstInstall = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(firstInstall.getSupportFragmentManager().findFragmentByTag("WhatsNewBottomSheetFragment"));

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 31;
        MainActivity updated = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(updated.getSupportFragmentManager().findFragmentByTag("WhatsNewBottomSheetFragment"));
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next.getSupportFragmentManager().findFragmentByTag("WhatsNewBottomSheetFragment"));
    }

    @Test
    public void freeUserIsOfferedTheUpgradeForFolders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mNavigationView.getMenu().performIdentifierAction(R.id.navigation_item_whats_new, 0);
        shadowOf(Looper.getMainLooper()).idle();
        WhatsNewBottomSheetFragment sheet = (WhatsNewBottomSheetFragment) main.getSupportFragmentManager().findFragmentByTag("WhatsNewBottomSheetFragment");
        assertTrue(Screens.texts(sheet.getDialog().getWindow().getDecorView()).contains(main.getString(R.string.whats_new_folders_title)));
        Screens.click(sheet.getDialog().getWindow().getDecorView(), main.getString(R.string.upgrade_to_pro));
        shadowOf(Looper.getMainLooper()).idle();
        Intent upgrade = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("whats_new", upgrade.getStringExtra(UpgradeActivity.EXTRA_SOURCE));
    }
}
