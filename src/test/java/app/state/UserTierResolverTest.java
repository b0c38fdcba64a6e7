package app.state;

import static org.junit.Assert.assertEquals;

import com.ralmetor.gpsjoystick.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads2.AppSettings;
import app.data.SettingKey;

/** The tier: free unless the receipt server validated a purchase; the purchase flags alone give nothing. */
@RunWith(RobolectricTestRunner.class)
public class UserTierResolverTest {

    @Test
    public void purchaseFlagsCountOnlyWithTheValidatedTier() {
        AppSettings settings = App.settings.getAppSettings();
        assertEquals(UserTierResolver.FREE, UserTierResolver.getTier());
        settings.prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, true);
        settings.prefs.put(SettingKey.REMOVE_ADS_SUBSCRIPTION_ACTIVE, true);
        assertEquals(UserTierResolver.FREE, UserTierResolver.getTier());
        settings.prefs.put(SettingKey.SERVER_VALIDATED_TIER, "AD_FREE");
        assertEquals(UserTierResolver.AD_FREE, UserTierResolver.getTier());
    }
}
