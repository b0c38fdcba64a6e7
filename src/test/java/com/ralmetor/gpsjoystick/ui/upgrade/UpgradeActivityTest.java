package com.ralmetor.gpsjoystick.ui.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.ads2.AppSettings;
import app.data.SettingKey;
import app.state.UserTierResolver;
import backend.LocalBackend;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Upgrade: the plans of the free tier; a purchase that no store paid or the receipt server refused leaves it free. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        LocalBackend.stop();
    }

    @Test
    public void unpaidPurchaseLeavesTheTierFree() {
        Intent intent = new Intent().putExtra(UpgradeActivity.EXTRA_SOURCE, "drawer");
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.mCardProFree.getVisibility());
        assertEquals(View.VISIBLE, activity.mCardAdFree.getVisibility());

        activity.findViewById(R.id.buy_pro_free).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserTierResolver.FREE, UserTierResolver.getTier());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void purchaseThatTheReceiptServerRefusesEndsThePaidTier() throws Exception {
        LocalBackend.start("stubs/backend");
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        AppSettings settings = App.settings.getAppSettings();
        settings.prefs.put(SettingKey.SERVER_VALIDATED_TIER, "PRO");
        settings.prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, true);
        settings.prefs.put(SettingKey.REMOVE_ADS_SUBSCRIPTION_ACTIVE, true);
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        activity.findViewById(R.id.buy_pro_free).performClick();

        Purchase purchase = new Purchase("{\"productId\": \"pro_monthly_subscription\", \"purchaseState\": 0,"
                + " \"purchaseToken\": \"token\", \"acknowledged\": true}", "signature");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        activity.upgradeController.billingClient.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserTierResolver.FREE, UserTierResolver.getTier());
        assertFalse(activity.isFinishing());
    }
}
