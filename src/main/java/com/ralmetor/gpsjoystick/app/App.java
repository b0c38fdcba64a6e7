package com.ralmetor.gpsjoystick.app;

import app.ads2.ActivityLifecycleObserver;
import ads.AnalyticsLogger;
import app.ads2.AppOpenAdObserver;
import analytics.AnalyticsClient;
import base.BaseApplication;
import callbacks.IndexedCallback;
import crash.CrashlyticsCore;
import crash.DataCollectionSettings;
import app.data.SettingKey;
import app.di.ServiceLocator;
import display.AppLocaleHelper;
import enums.EnumOrdinals;
import app.fragment.FragmentHelpers;
import locale.LocaleListCompat;
import reporting.ErrorReporter;
import app.settings.SettingsFragment;
import startup.AppInstance;
import app.util.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.k0_2;

import com.bumptech.glide.c_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.d_2;
import io.realm.g0_2;
import io.realm.h0_2;
import io.realm.w_2;

import java.io.File;
import java.text.SimpleDateFormat;

public class App extends BaseApplication {

    public static w_2 realm;

    public static Context context;

    public static ServiceLocator settings;

    /**
     * Never throws. Reports "in_memory" on success and "no_db" if even this fails.
     */
    public static void openInMemoryRealm() {
        try {
            g0_2 config = new g0_2();
            config.b = "inmem.realm";
            config.e = 2;
            config.c = 5L;
            w_2.L(config.a());
            realm = w_2.J();
            realm.f();
            realm.t.setAutoRefresh(true);
            reportDegradedMode("in_memory");
        } catch (Throwable t2) {
            ErrorReporter.getInstance().recordException(t2);
            reportDegradedMode("no_db");
        }
    }

    public static w_2 openRealmWithRecovery(h0_2 config) {
        String realmPath = config.c;
        try {
            w_2.I(config);
        } catch (IllegalStateException e) {
            ErrorReporter.getInstance().recordException(e);
            // Deletes the file, its .lock and the .management directory. The directory's files go
            // first so the directory delete can succeed.
            File realmFile = new File(realmPath);
            if (realmFile.exists()) realmFile.delete();
            File lockFile = new File(FragmentHelpers.concatStrings(realmPath, ".lock"));
            if (lockFile.exists()) lockFile.delete();
            File mgmtDir = new File(FragmentHelpers.concatStrings(realmPath, ".management"));
            if (mgmtDir.exists() && mgmtDir.isDirectory()) {
                File[] mgmtFiles = mgmtDir.listFiles();
                if (mgmtFiles != null) {
                    for (File f : mgmtFiles) f.delete();
                }
                mgmtDir.delete();
            }
        }
        try {
            w_2 r = w_2.J();
            r.f();
            r.t.setAutoRefresh(true);
            return r;
        } catch (Exception e) {
            ErrorReporter.getInstance().recordException(e);
            openInMemoryRealm();
        }
        // Returns null when the in-memory fallback was taken, so callers must handle null.
        return null;
    }

    /**
     * Swallows every error so it can be called from catch blocks. It needs settings, which
     * attachBaseContext sets.
     */
    public static void reportDegradedMode(String mode) {
        try {
            AnalyticsLogger analytics = settings.getFileStore();
            Bundle bundle = new Bundle();
            bundle.putString("mode", mode);
            analytics.client.logEvent(bundle, "realm_degraded");
        } catch (Throwable t3) {
            ErrorReporter.getInstance().recordException(t3);
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Set before super so anything run during attach can already read them. onCreate later
        // replaces context with the application context.
        App.context = base;
        App.settings = ServiceLocator.INSTANCE;
        super.attachBaseContext(base);
    }

    public final void initRealm() {
        synchronized (w_2.class) {
            w_2.K(this);
        }
        g0_2 builder = new g0_2();
        builder.c = 5L;

        builder.d = new AppUtils(0);

        builder.j = new IndexedCallback(17);
        final h0_2 config = builder.a();
        w_2.L(config);

        // Probe FIFO support once at startup
        boolean fifoSupported;
        // The pid in the name keeps two processes from probing the same path. A leftover file is
        // removed first because mkfifo fails if the path already exists.
        File fifoTest = new File(getFilesDir(), ".fifo_probe." + android.os.Process.myPid());
        if (fifoTest.exists()) fifoTest.delete();
        try {
            android.system.Os.mkfifo(fifoTest.getAbsolutePath(), 0600);
            fifoSupported = true;
        } catch (android.system.ErrnoException e) {
            // Only EACCES and EPERM mean FIFOs are refused here. Any other errno, such as EEXIST,
            // still counts as supported, and so does any non-errno failure below.
            if (e.errno == android.system.OsConstants.EACCES
                || e.errno == android.system.OsConstants.EPERM)
                fifoSupported = false;
            else
                fifoSupported = true;
        } catch (Throwable t) {
            fifoSupported = true;
        } finally {
            // Runs on every outcome, so no probe file is left in the files directory.
            if (fifoTest.exists()) fifoTest.delete();
        }

        // Without FIFO support the on-disk probe is skipped entirely and only the in-memory
        // fallback is used.
        if (!fifoSupported) {
            openInMemoryRealm();
            return;
        }

        d_2 probe = null;
        try {
            probe = w_2.J();
            probe.f();
            probe.t.setAutoRefresh(true);
        } catch (io.realm.exceptions.RealmFileException e) {
            if (e.getKind() == io.realm.exceptions.RealmFileException.Kind.ACCESS_ERROR) {
                // probe is non-null here only if the failure came after w_2.J() had returned.
                if (probe != null) probe.close();
                probe = openRealmWithRecovery(config);
            } else {
                if (probe != null) probe.close();
                throw e;
            }
        } catch (IllegalArgumentException e) {
            String msg = e.getMessage();
            if (msg != null && msg.contains("schema version")) {
                ErrorReporter.getInstance().recordException(e);
                if (probe != null) probe.close();
                probe = openRealmWithRecovery(config);
            } else {
                if (probe != null) probe.close();
                throw e;
            }
        } catch (RuntimeException e) {
            String msg = e.getMessage();
            if (msg != null && (msg.contains("Permission denied") || msg.contains("No such file or directory"))) {
                ErrorReporter.getInstance().recordException(e);
                if (probe != null) probe.close();
                probe = null;
                // The temp directory's files are deleted before the directory, since a non-empty
                // directory cannot be deleted. It is then recreated even if it was absent, and the
                // open is retried exactly once before falling back to recovery.
                File tempDir = new File(getFilesDir(), ".realm.temp");
                if (tempDir.exists() && tempDir.isDirectory()) {
                    File[] tempFiles = tempDir.listFiles();
                    if (tempFiles != null) {
                        for (File f2 : tempFiles) f2.delete();
                    }
                    tempDir.delete();
                }
                tempDir.mkdirs();
                try {
                    probe = w_2.J();
                    probe.f();
                    probe.t.setAutoRefresh(true);
                } catch (Exception retryErr) {
                    ErrorReporter.getInstance().recordException(retryErr);
                    probe = openRealmWithRecovery(config);
                }
            } else {
                if (probe != null) probe.close();
                throw e;
            }
        } catch (Throwable t) {
            if (probe != null) probe.close();
            throw t;
        }
        // The probe only checks that opening works and is always closed. The static realm set by
        // openInMemoryRealm is not touched.
        if (probe != null) probe.close();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        App.context = getApplicationContext();
        App.settings = ServiceLocator.INSTANCE;
        // Clear cached instances held by the locator
        App.settings.preferences = null;
        App.settings.encryptedPrefs = null;
        App.settings.dataStore = null;
        App.settings.fileStore = null;
        App.settings.analyticsLogger = null;
        App.settings.appDatabase = null;
        App.settings.locationRepository = null;
        App.settings.themeRepository = null;
        App.settings.favoritesRepository = null;
        App.settings.historyRepository = null;
        App.settings.routeRepository = null;
        App.settings.joystickSettings = null;
        App.settings.mockLocationController = null;
        App.settings.locationSimulator = null;
        App.settings.routePlayer = null;
        App.settings.geocoder = null;
        App.settings.mapController = null;
        App.settings.permissionChecker = null;
        App.settings.notificationHelper = null;
        App.settings.billingClient = null;
        App.settings.purchaseRepository = null;
        App.settings.adLoader = null;
        App.settings.consentManager = null;
        App.settings.remoteConfig = null;
        App.settings.interstitialAdManager = null;
        App.settings.rewardedAdManager = null;
        App.settings.appOpenAdManager = null;
        App.settings.overlayController = null;
        App.settings.speedController = null;
        App.settings.cooldownTracker = null;
        App.settings.searchRepository = null;
        App.settings.importHelper = null;
        App.settings.exportHelper = null;
        App.settings.gpxParser = null;
        App.settings.kmlParser = null;
        App.settings.networkMonitor = null;
        App.settings.updateChecker = null;
        App.settings.reviewPrompter = null;
        App.settings.languageManager = null;
        App.settings.featureFlags = null;
        App.settings.sessionTracker = null;
        App.settings.workScheduler = null;
        AppInstance.attach(this);

        // Turn crash collection on and persist the choice
        CrashlyticsCore core = ErrorReporter.getInstance().core;
        Boolean enabled = Boolean.TRUE;
        DataCollectionSettings collection = core.dataCollection;
        synchronized (collection) {
            collection.crashlyticsDataCollectionEnabled = enabled;
            SharedPreferences.Editor editor = collection.preferences.edit();
            editor.putBoolean("firebase_crashlytics_collection_enabled", true);
            editor.apply();
            // The task is resolved at most once; taskResolved guards against a second
            // trySetResult. If collection turns out to be disabled after it was resolved, a fresh
            // unresolved task replaces it.
            synchronized (collection.taskLock) {
                if (collection.isAutomaticDataCollectionEnabled()) {
                    if (!collection.taskResolved) {
                        collection.dataCollectionEnabledTask.trySetResult(null);
                        collection.taskResolved = true;
                    }
                } else if (collection.taskResolved) {
                    collection.dataCollectionEnabledTask = new TaskCompletionSource<>();
                    collection.taskResolved = false;
                }
            }
        }

        try {
            SharedPreferences prefs = App.settings.getPreferences();
            String oldLang = prefs.getString("settings_select_language", null);
            // One-time migration of the legacy key, removed in every branch. Values over 20
            // characters are dropped without being applied, and "default" keeps the system locale.
            if (oldLang != null) {
                if (oldLang.length() > 20) {
                    prefs.edit().remove("settings_select_language").apply();
                } else {
                    if (!"default".equals(oldLang)) {
                        AppLocaleHelper.setApplicationLocales(LocaleListCompat.forLanguageTags(oldLang));
                    }
                    prefs.edit().remove("settings_select_language").apply();
                }
            }
        } catch (Exception e) {
            // A failed migration is recorded but does not stop startup.
            ErrorReporter.getInstance().recordException(e);
        }

        String theme = (String) App.settings.getEncryptedPrefs()
                .store.get(SettingKey.THEME_MODE, "system");
        SimpleDateFormat dateFormat = SettingsFragment.dateFormat;
        // 2 = dark, 1 = light, -1 = follow system
        int nightMode;
        if (theme.equals("dark")) {
            nightMode = 2;
        } else if (theme.equals("light")) {
            nightMode = 1;
        } else {
            // Any value other than "dark" or "light", including an unknown one, follows the
            // system.
            nightMode = -1;
        }
        AppLocaleHelper.setNightMode(nightMode);

        initRealm();

        AnalyticsLogger analytics = App.settings.getFileStore();
        Context trackerContext = analytics.context;
        AnalyticsClient client = analytics.client;
        try {
            int tier = EnumOrdinals.of(c_2.F());
            // Tier 1 maps to ad_free, 2 to pro, and anything else to free.
            String tierName = tier != 1 ? tier != 2 ? "free" : "pro" : "ad_free";
            ((FirebaseAnalytics) client.delegate).a.zzb("user_tier", tierName);
        } catch (Exception e) {
            Log.w("AnalyticsTracker", "Failed to set user_tier property", e);
        }
        try {
            PackageInfo packageInfo = trackerContext.getPackageManager().getPackageInfo(trackerContext.getPackageName(), 0);
            // Whole days, truncated. For example, 3 days and 5 hours is 277200000 ms, and
            // 277200000 / 86400000 = 3.
            String ageDays = String.valueOf((System.currentTimeMillis() - packageInfo.firstInstallTime) / 86400000L);
            ((FirebaseAnalytics) client.delegate).a.zzb("install_age_days", ageDays);
        } catch (Exception e) {
            // Failures of either user property are only logged and never stop startup.
            Log.w("AnalyticsTracker", "Failed to set install_age_days property", e);
        }

        AppOpenAdObserver appOpenObserver = new AppOpenAdObserver(
                this,
                App.settings.getDataStore(),
                App.settings.getEncryptedPrefs()
        );
        k0_2.x.u.a(appOpenObserver);
        registerActivityLifecycleCallbacks(new ActivityLifecycleObserver(appOpenObserver));
    }
}
