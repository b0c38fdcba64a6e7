package com.ralmetor.gpsjoystick.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.privacy.PrivacyActivity;
import com.ralmetor.gpsjoystick.ui.setup.SetupWizardActivity;

import app.ads2.AppOpenAdInitListener;
import app.ads2.AppOpenAdManager;
import app.ads2.AppSettings;
import app.data.SettingKey;
import app.library.version.MigrationHelper;
import app.tasks.TaskRunnable;

/**
 * The launcher. On a cold start it shows the app open ad, waiting for the load at most
 * AD_TIMEOUT_MS, then opens the next screen: the privacy policy until it is accepted, then the
 * setup wizard until it is completed, then the main screen.
 */
public class SplashActivity extends AppCompatActivity {
    public static final long AD_TIMEOUT_MS = 5000L;
    public static final int REQUEST_PRIVACY = 1;

    public Handler handler;
    public Runnable timeoutRunnable;
    /**
     * Set once the next screen is opened, so the timeout and the ad callbacks open it only once.
     */
    public boolean navigated;
    public AppOpenAdManager adManager;
    public AppSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = new TaskRunnable(this, 24);
        settings = App.settings.getAppSettings();
        adManager = App.settings.getDataStore();

        String mode = (String) settings.prefs.get(SettingKey.APP_OPEN_AD_MODE, "both");
        if (app.state.UserTierResolver.getTier() == 1 && !settings.isRewardedAdFreeActive()
                && !"none".equals(mode) && !"resume".equals(mode)) {
            // Keeps AppOpenAdObserver from showing a second ad for this start.
            adManager.coldStart = true;
            handler.postDelayed(timeoutRunnable, AD_TIMEOUT_MS);
            MobileAds.initialize(this, new AppOpenAdInitListener(adManager, this, new MigrationHelper(this, 11)));
        } else {
            openNextScreen();
        }
    }

    /**
     * Called when the app open ad was closed or could not be shown.
     */
    public void continueAfterAds() {
        if (!navigated) {
            openNextScreen();
        }
    }

    public void openNextScreen() {
        navigated = true;
        handler.removeCallbacks(timeoutRunnable);
        adManager.coldStart = false;
        if (!(Boolean) settings.prefs.get(SettingKey.PRIVACY_POLICY_ACCEPTED, false)) {
            startActivityForResult(new Intent(this, PrivacyActivity.class), REQUEST_PRIVACY);
            return;
        }
        openMainOrSetup();
    }

    public void openMainOrSetup() {
        if (settings.isSetupWizardCompleted()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, SetupWizardActivity.class));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRIVACY) {
            // Rejecting the policy closes the app.
            if (resultCode == RESULT_OK) {
                openMainOrSetup();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }
}
