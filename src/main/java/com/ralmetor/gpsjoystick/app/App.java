/*
 * Sets up the application at process start. attachBaseContext, and then onCreate, publish the
 * context and a shared service locator through static fields. onCreate then resets the locator's
 * cached fields, applies a stored language and night mode, and opens the Realm database. It
 * finishes by setting analytics user properties and registering an app-open ad observer. The
 * database setup first checks that a named pipe can be made in the files directory, and uses an
 * in-memory realm if it can't. Access, schema-version and some file-system failures lead to
 * deleting the stored realm and reopening, with the in-memory realm as the last fallback.
 */
package com.ralmetor.gpsjoystick.app;

import app.ads2.ActivityLifecycleObserver;
import app.ads2.AnalyticsLogger;
import app.ads2.AppOpenAdObserver;
import app.core.ActionDispatcher;
import base.BaseApplication;
import callbacks.IndexedCallback;
import app.data.SettingKey;
import app.di.ServiceLocator;
import enums.EnumOrdinals;
import reporting.ErrorReporter;
import app.settings.SettingsFragment;
import startup.AppInstance;
import app.state.UserTierResolver;
import app.util.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;

public class App extends BaseApplication {

    /**
     * Set only by openInMemoryRealm; the persistent realm opened in initRealm is closed again and
     * never stored here.
     */
    public static Realm realm;

    public static Context context;

    public static ServiceLocator settings;

    /**
     * Makes a named in-memory configuration at schema version 5 the default, so later
     * getDefaultInstance calls also get in-memory realms. If that fails, the error is recorded,
     * "no_db" is reported and realm keeps its old value.
     */
    public static void openInMemoryRealm() {
        try {
            RealmConfiguration.Builder config = new RealmConfiguration.Builder();
            config.name("inmem.realm");
            config.inMemory();
            config.schemaVersion(5L);
            Realm.setDefaultConfiguration(config.build());
            realm = Realm.getDefaultInstance();
            realm.setAutoRefresh(true);
            reportDegradedMode("in_memory");
        } catch (Throwable t2) {
            ErrorReporter.getInstance().recordException(t2);
            reportDegradedMode("no_db");
        }
    }

    /**
     * Throws away the stored database and reopens it. The reopen uses the current default
     * configuration, not config, so the caller must already have set config as the default, as
     * initRealm does. It returns null when reopening fails; in that case openInMemoryRealm has
     * already run and its instance, if any, is in App.realm.
     */
    public static Realm openRealmWithRecovery(RealmConfiguration config) {
        String realmPath = config.getPath();
        try {
            // Realm.deleteRealm throws IllegalStateException while instances of that realm are
            // still open, so the catch below removes the realm file, its .lock file and its
            // .management directory directly.
            Realm.deleteRealm(config);
        } catch (IllegalStateException e) {
            ErrorReporter.getInstance().recordException(e);
            File realmFile = new File(realmPath);
            if (realmFile.exists()) realmFile.delete();
            File lockFile = new File(realmPath + ".lock");
            if (lockFile.exists()) lockFile.delete();
            File mgmtDir = new File(realmPath + ".management");
            if (mgmtDir.exists() && mgmtDir.isDirectory()) {
                File[] mgmtFiles = mgmtDir.listFiles();
                if (mgmtFiles != null) {
                    // Only direct children are deleted first, because File.delete cannot remove a
                    // directory that still has entries; the results of delete are ignored.
                    for (File f : mgmtFiles) f.delete();
                }
                mgmtDir.delete();
            }
        }
        try {
            Realm r = Realm.getDefaultInstance();
            r.setAutoRefresh(true);
            return r;
        } catch (Exception e) {
            ErrorReporter.getInstance().recordException(e);
            openInMemoryRealm();
        }
        return null;
    }

    /**
     * Reads the analytics logger from settings, which attachBaseContext assigns. Any failure here,
     * including a null settings, is recorded and never thrown, so a fallback path is not broken by
     * analytics.
     */
    public static void reportDegradedMode(String mode) {
        try {
            AnalyticsLogger analytics = settings.getAnalyticsLogger();
            Bundle bundle = new Bundle();
            bundle.putString("mode", mode);
            analytics.analytics.logEvent(bundle, "realm_degraded");
        } catch (Throwable t3) {
            ErrorReporter.getInstance().recordException(t3);
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        App.context = base;
        App.settings = ServiceLocator.INSTANCE;
        super.attachBaseContext(base);
    }

    public final void initRealm() {
        // Realm.init holds the Realm class lock, so it is serialized with any other code that
        // locks that class.
        synchronized (Realm.class) {
            Realm.init(this);
        }
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(5L);

        builder.migration(new AppUtils(0));

        builder.initialData(new IndexedCallback(17));
        final RealmConfiguration config = builder.build();
        Realm.setDefaultConfiguration(config);

        // Probe FIFO support once at startup
        boolean fifoSupported;
        // The process id in the name keeps processes from sharing the probe path. A leftover file
        // is deleted first because mkfifo fails if the path already exists.
        File fifoTest = new File(getFilesDir(), ".fifo_probe." + android.os.Process.myPid());
        if (fifoTest.exists()) fifoTest.delete();
        try {
            android.system.Os.mkfifo(fifoTest.getAbsolutePath(), 0600);
            fifoSupported = true;
        } catch (android.system.ErrnoException e) {
            // Only EACCES and EPERM count as "not supported". Any other errno, such as EEXIST, or
            // any other throwable is treated as supported, so only a clear refusal sends startup
            // to the in-memory realm.
            if (e.errno == android.system.OsConstants.EACCES
                || e.errno == android.system.OsConstants.EPERM)
                fifoSupported = false;
            else
                fifoSupported = true;
        } catch (Throwable t) {
            fifoSupported = true;
        } finally {
            if (fifoTest.exists()) fifoTest.delete();
        }

        // When pipes are refused, the persistent realm is not tried at all.
        if (!fifoSupported) {
            openInMemoryRealm();
            return;
        }

        // The instance is opened only to check that the default realm can be opened, and is closed
        // before returning.
        Realm probe = null;
        try {
            probe = Realm.getDefaultInstance();
            probe.setAutoRefresh(true);
        } catch (io.realm.exceptions.RealmFileException e) {
            // An access error deletes the stored data through openRealmWithRecovery; any other
            // file-error kind is rethrown and fails onCreate.
            if (e.getKind() == io.realm.exceptions.RealmFileException.Kind.ACCESS_ERROR) {
                // probe is non-null here only if the failure came after getDefaultInstance() had returned.
                if (probe != null) probe.close();
                probe = openRealmWithRecovery(config);
            } else {
                if (probe != null) probe.close();
                throw e;
            }
        } catch (IllegalArgumentException e) {
            String msg = e.getMessage();
            // A schema-version mismatch is handled by deleting the database rather than migrating
            // it; other illegal-argument errors are rethrown.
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
            // For these two messages the .realm.temp directory under files is emptied, recreated
            // and the open retried once. If the retry fails too, recovery deletes the stored
            // realm.
            if (msg != null && (msg.contains("Permission denied") || msg.contains("No such file or directory"))) {
                ErrorReporter.getInstance().recordException(e);
                if (probe != null) probe.close();
                probe = null;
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
                    probe = Realm.getDefaultInstance();
                    probe.setAutoRefresh(true);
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
        // Also covers a null result from openRealmWithRecovery. The in-memory instance kept in
        // App.realm is not closed here.
        if (probe != null) probe.close();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Replaces the base context set in attachBaseContext with the application context.
        App.context = getApplicationContext();
        App.settings = ServiceLocator.INSTANCE;
        // Clear cached instances held by the locator
        App.settings.preferences = null;
        App.settings.encryptedPrefs = null;
        App.settings.cryptoHelper = null;
        App.settings.prefsBuilder = null;
        App.settings.dataStore = null;
        App.settings.fileStore = null;
        App.settings.analyticsTracker = null;
        App.settings.connectivity = null;
        App.settings.storage = null;
        App.settings.locationRepository = null;
        App.settings.throttler = null;
        App.settings.favoriteRepository = null;
        App.settings.sessionStore = null;
        App.settings.receiptRepository = null;
        App.settings.geoCache = null;
        App.settings.markerApiRepository = null;
        App.settings.placeCache = null;
        App.settings.customMarkersHolder = null;
        App.settings.elevationRepository = null;
        App.settings.adDecisionRepository = null;
        App.settings.configRepository = null;
        App.settings.receiptValidationService = null;
        App.settings.dataScienceToolkitService = null;
        App.settings.openElevationService = null;
        App.settings.elevationApiService = null;
        App.settings.adDecisionService = null;
        App.settings.configService = null;
        App.settings.customMarkerService = null;
        App.settings.retrofit = null;
        App.settings.httpConfig = null;
        App.settings.rxJavaCallAdapterFactory = null;
        App.settings.gsonConverterFactory = null;
        App.settings.gson = null;
        App.settings.httpClient = null;
        App.settings.apkCloner = null;
        App.settings.logger = null;
        App.settings.gpxExporter = null;
        App.settings.workScheduler = null;
        App.settings.kmlExporter = null;
        App.settings.backupManager = null;
        AppInstance.attach(this);

        // Turn crash collection on and persist the choice
        FirebaseCrashlytics core = ErrorReporter.getInstance().core;
        core.setCrashlyticsCollectionEnabled(true);

        try {
            SharedPreferences prefs = App.settings.getPreferences();
            // Moves a language value from an older preference key. A value longer than 20
            // characters is dropped unused, and "default" keeps the system locale. Anything else,
            // such as "fr", is applied as language tags. The key is removed in every non-null
            // case, so this runs at most once per stored value. Any failure is recorded and
            // startup goes on.
            String oldLang = prefs.getString("settings_select_language", null);
            if (oldLang != null) {
                if (oldLang.length() > 20) {
                    prefs.edit().remove("settings_select_language").apply();
                } else {
                    if (!"default".equals(oldLang)) {
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(oldLang));
                    }
                    prefs.edit().remove("settings_select_language").apply();
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().recordException(e);
        }

        // Falls back to "system" when the setting is unset; the cast assumes the stored value is a
        // String.
        String theme = (String) App.settings.getAppSettings()
                .prefs.get(SettingKey.THEME_MODE, "system");
        SimpleDateFormat dateFormat = SettingsFragment.DATE_FORMAT;
        // 2 = dark, 1 = light, -1 = follow system
        int nightMode;
        // Any value other than "dark" or "light", including "system", gives -1 and follows the
        // system setting.
        if (theme.equals("dark")) {
            nightMode = 2;
        } else if (theme.equals("light")) {
            nightMode = 1;
        } else {
            nightMode = -1;
        }
        AppCompatDelegate.setDefaultNightMode(nightMode);

        // Runs after the theme is set and before analytics. Exceptions it rethrows end onCreate
        // here.
        initRealm();

        AnalyticsLogger analytics = App.settings.getAnalyticsLogger();
        Context trackerContext = analytics.appContext;
        ActionDispatcher client = analytics.analytics;
        try {
            // An ordinal of 1 maps to "ad_free", 2 to "pro", and any other value to "free". A
            // failure only logs a warning.
            int tier = EnumOrdinals.of(UserTierResolver.getTier());
            String tierName = tier != 1 ? tier != 2 ? "free" : "pro" : "ad_free";
            ((FirebaseAnalytics) client.getTarget()).setUserProperty("user_tier", tierName);
        } catch (Exception e) {
            Log.w("AnalyticsTracker", "Failed to set user_tier property", e);
        }
        try {
            PackageInfo packageInfo = trackerContext.getPackageManager().getPackageInfo(trackerContext.getPackageName(), 0);
            // Whole days since install, truncated: 36 hours is 129,600,000 ms, and dividing by
            // 86,400,000 gives "1".
            String ageDays = String.valueOf((System.currentTimeMillis() - packageInfo.firstInstallTime) / 86400000L);
            ((FirebaseAnalytics) client.getTarget()).setUserProperty("install_age_days", ageDays);
        } catch (Exception e) {
            Log.w("AnalyticsTracker", "Failed to set install_age_days property", e);
        }

        // One observer gets both process lifecycle events and, through ActivityLifecycleObserver,
        // activity callbacks.
        AppOpenAdObserver appOpenObserver = new AppOpenAdObserver(
                this,
                App.settings.getDataStore(),
                App.settings.getAppSettings()
        );
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenObserver);
        registerActivityLifecycleCallbacks(new ActivityLifecycleObserver(appOpenObserver));
    }
}
