package app.state;

import app.ads2.AppSettings;
import app.data.SettingKey;

import com.ralmetor.gpsjoystick.app.App;

/**
 * The user's tier: 1 free, 2 ad-free, 3 pro. It comes from the purchase flags that a validated
 * purchase stores (UpgradeController, PurchaseValidator); without them the tier is free.
 */
public final class UserTierResolver {
    public static final int FREE = 1;
    public static final int AD_FREE = 2;
    public static final int PRO = 3;

    public static int getTier() {
        AppSettings settings = App.settings.getAppSettings();
        String validatedTier = (String) settings.prefs.get(SettingKey.SERVER_VALIDATED_TIER, null);
        boolean validatedPro = "PRO".equals(validatedTier);
        if (validatedPro && (Boolean) settings.prefs.get(SettingKey.PRO_SUBSCRIPTION_ACTIVE, false)) {
            return PRO;
        }
        if ((validatedPro || "AD_FREE".equals(validatedTier))
                && (Boolean) settings.prefs.get(SettingKey.REMOVE_ADS_SUBSCRIPTION_ACTIVE, false)) {
            return AD_FREE;
        }
        return FREE;
    }

    public static boolean isPro(int tier) {
        return tier == PRO;
    }
}
