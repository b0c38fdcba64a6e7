package app.ads2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.LocalBackend;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Ads: the free tier gets them; a rewarded video stops them for its window, after which they come back. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        LocalBackend.stop();
    }

    @Test
    public void freeTierGetsAdsButNotDuringTheRewardedWindow() throws Exception {
        // The backend's configuration gives the server time, which the window is measured in.
        LocalBackend.start("stubs/backend");
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.adManager.bannerAd);
        assertNotNull(main.adManager.interstitialAd);

        main.onRewardEarned();
        assertNull(main.adManager.bannerAd);
        assertNull(main.adManager.interstitialAd);
        assertTrue(main.mRewardedBarText.isShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertTrue(main.prefs.isRewardedAdFreeActive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(main.prefs.isRewardedAdFreeActive());
        assertFalse(main.mRewardedBarText.isShown());
        assertFalse(main.adManager.isAdFree);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(next.adManager.bannerAd);
    }
}
