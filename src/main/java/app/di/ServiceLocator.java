/*
 * Enum-backed single instance that builds the app's shared objects lazily: each getter checks its
 * public field, builds the object on the first call from other getters or cached fields, stores
 * it, and returns that same instance afterwards. Remote repositories get their Retrofit service
 * interfaces from the ApiClientFactory made by getRetrofitFactory, which in turn needs the Gson
 * instance and AppSettings. AppSettings rests on getPreferences, which wraps the default
 * SharedPreferences either in a Tink-encrypted store keyed through the Android Keystore or, on
 * older platforms or on failure, in a plain wrapper. The context comes from the static
 * App.context, which must be non-null before any getter that reads it runs.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;


import app.ads2.AnalyticsLogger;
import app.ads2.ApkCloner;
import app.ads2.AppOpenAdManager;
import app.ads2.AppServiceProvider;
import app.ads2.AppSettings;
import app.ads2.ConnectivityMonitor;
import app.ads2.DrawableModelLoader;
import app.ads2.RewardedAdManager;

import app.api.ApiClientFactory;

import app.data.AdConfigRepository;
import app.data.ConfigRepository;
import app.data.EncryptedPreferences;
import app.data.ElevationRepository;
import app.data.FavoriteQueries;
import app.data.FolderRepository;
import app.data.FolderRepository2;
import app.data.MarkerApiRepository;
import app.data.MarkerRepository;
import app.data.SafeSharedPreferences;

import app.datasource.MarkerDataSource;

import app.export.KmlIo;

import app.prefs.PreferenceStore;

import app.state.DataHolder;

import app.storage.KeyValueStore;

import app.util.AppUtils;

import cache.PlaceCache;


import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.net.service.AdDecisionService;
import com.ralmetor.gpsjoystick.net.service.ConfigService;
import com.ralmetor.gpsjoystick.net.service.CustomMarkerService;
import com.ralmetor.gpsjoystick.net.service.DataScienceToolkitService;
import com.ralmetor.gpsjoystick.net.service.ElevationAPIService;
import com.ralmetor.gpsjoystick.net.service.OpenElevationService;
import com.ralmetor.gpsjoystick.net.service.ReceiptValidationService;

import okhttp3.logging.HttpLoggingInterceptor;

import reporting.ErrorReporter;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.GeneralSecurityException;

/**
 * Manages singletons and creation of instances
 */
public enum ServiceLocator {
    /**
     * The single enum constant means the JVM creates exactly one locator, and every caller shares
     * the same cached fields.
     */
    INSTANCE;

    /**
     * Fields start null. A getter that reads one of these fields fills it on first use and reuses
     * it afterwards; because the fields are public, assigning one before its getter runs makes the
     * getter use that value instead of building its own.
     */
    public SharedPreferences preferences;
    public FavoriteQueries locationRepository;
    public MarkerRepository receiptRepository;
    public ElevationRepository elevationRepository;
    public AdConfigRepository adDecisionRepository;
    public ConfigRepository configRepository;
    public DrawableModelLoader httpClient;
    public Gson gson;

    public ReceiptValidationService receiptValidationService;
    public DataScienceToolkitService dataScienceToolkitService;
    public OpenElevationService openElevationService;
    public ElevationAPIService elevationApiService;
    public AdDecisionService adDecisionService;
    public ConfigService configService;
    public CustomMarkerService customMarkerService;
    public HttpLoggingInterceptor httpConfig;
    public AppUtils throttler;

    public RxJavaCallAdapterFactory rxJavaCallAdapterFactory;
    public GsonConverterFactory gsonConverterFactory;

    public ApiClientFactory retrofit;
    public FolderRepository favoriteRepository;
    public MarkerApiRepository markerApiRepository;

    public PlaceCache placeCache;
    public MarkerDataSource geoCache;

    public PreferenceStore cryptoHelper;

    public FolderRepository2 sessionStore;
    public AppServiceProvider storage;
    public AppOpenAdManager dataStore;
    public AnalyticsLogger fileStore;
	public ConnectivityMonitor connectivity;
    public ApkCloner apkCloner;
    public ApkCloner logger;
    public DataHolder customMarkersHolder;
    public AnalyticsLogger analyticsTracker;
    public DataHolder gpxExporter;

    public KeyValueStore prefsBuilder;
    public AppSettings encryptedPrefs;
    public RewardedAdManager workScheduler;
    public KmlIo kmlExporter;
    public ApkCloner backupManager;

    public final AdConfigRepository getAdConfigRepository() {
        if (this.adDecisionRepository == null) {
            Context context = App.context;
            // The service proxy is cached in its own field, so if adDecisionRepository is cleared
            // later, the next call rebuilds only the repository and reuses this proxy.
            if (adDecisionService == null) {
                adDecisionService = getRetrofitFactory().build("https://api.backend.example/v1/", true).create(AdDecisionService.class);
            }
            AdDecisionService service = adDecisionService;
            this.adDecisionRepository = new AdConfigRepository(
                    context,
                    service
            );
        }

        return this.adDecisionRepository;
    }

    public final AnalyticsLogger getAnalyticsLogger() {
        if (this.fileStore == null) {
            this.fileStore = new AnalyticsLogger(App.context);
        }

        return this.fileStore;
    }

    public final AppOpenAdManager getDataStore() {
        if (this.dataStore == null) {
            // The first call here also builds preferences, the settings chain and the analytics
            // logger if they do not exist yet.
            this.dataStore = new AppOpenAdManager(getAppSettings(), getAnalyticsLogger());
        }

        return this.dataStore;
    }

    public final ConnectivityMonitor getConnectivity() {
        if (this.connectivity == null) {
            this.connectivity = new ConnectivityMonitor(App.context);
        }

        return this.connectivity;
    }

    public final ConfigRepository getConfigRepository() {
        if (this.configRepository == null) {
            Context context = App.context;
            if (configService == null) {
                // Uses the same base URL and flag as getAdConfigRepository but a separate field,
                // so the two service interfaces are created independently from the same factory.
                configService = getRetrofitFactory().build("https://api.backend.example/v1/", true).create(ConfigService.class);
            }
            ConfigService service = configService;
            this.configRepository = new ConfigRepository(
                    context,
                    service
            );
        }

        return this.configRepository;
    }

    public final MarkerRepository getMarkerRepository() {
        if (this.receiptRepository == null) {
            // geoCache is created only when absent, so a MarkerDataSource assigned beforehand is
            // the one the repository is built over.
            if (geoCache == null) {
                geoCache = new MarkerDataSource();
            }
            this.receiptRepository = new MarkerRepository(geoCache);
        }

        return this.receiptRepository;
    }

    public final ElevationRepository getElevationRepository() {
        if (this.elevationRepository == null) {
            Context context = App.context;
            // Each of the three elevation backends is built once from the shared factory with
            // false as the second build argument, unlike the true passed for the ad and config
            // services; the repository receives all three.
            if (dataScienceToolkitService == null) {
                dataScienceToolkitService = getRetrofitFactory()
                        .build("http://www.datasciencetoolkit.org/", false)
                        .create(DataScienceToolkitService.class);
            }
            if (openElevationService == null) {
                openElevationService = getRetrofitFactory()
                        .build("https://api.open-elevation.com/api/v1/", false)
                        .create(OpenElevationService.class);
            }
            if (elevationApiService == null) {
                elevationApiService = getRetrofitFactory()
                        .build("https://elevation-api.io/api/", false)
                        .create(ElevationAPIService.class);
            }
            this.elevationRepository = new ElevationRepository(
                    context,
                    dataScienceToolkitService,
                    openElevationService,
                    elevationApiService
            );
        }

        return this.elevationRepository;
    }

    public final FolderRepository2 getFolderRepository2() {
        if (this.sessionStore == null) {
            this.sessionStore = new FolderRepository2();
        }

        return this.sessionStore;
    }

    public final Gson getGson() {
        if (this.gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The policy must be set before build. The resulting instance also backs the converter
            // factory in getRetrofitFactory.
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

            this.gson = gsonBuilder.create();
        }

        return this.gson;
    }

    public final FavoriteQueries getFavoriteQueries() {
        if (this.locationRepository == null) {
            if (this.throttler == null) {
                // AppUtils is created only if the throttler field is empty and is then shared with
                // FavoriteQueries; a throttler set in advance is used as is.
                this.throttler = new AppUtils(9);
            }

            this.locationRepository = new FavoriteQueries(this.throttler);
        }

        return this.locationRepository;
    }

    /**
     * Construction order is preferences, then the key-value store, then cryptoHelper, then
     * encryptedPrefs. Each step is skipped if its field is already set.
     */
    public final AppSettings getAppSettings() {
        if (this.encryptedPrefs == null) {
            Context context = App.context;
            if (this.cryptoHelper == null) {
                if (this.prefsBuilder == null) {
                    this.prefsBuilder = new KeyValueStore(getPreferences());
                }

                this.cryptoHelper = new PreferenceStore(this.prefsBuilder);
            }

            // AppSettings receives App.context directly, while its store comes through
            // getPreferences; if cryptoHelper is already set, neither the key-value store nor
            // preferences are touched here.
            this.encryptedPrefs = new AppSettings(context, this.cryptoHelper);
        }

        return this.encryptedPrefs;
    }

    /**
     * getRetrofitFactory calls getAppSettings. That chain must never call back into
     * getRetrofitFactory, or the two lazy initializations would recurse.
     */
    public final ApiClientFactory getRetrofitFactory() {
        if (retrofit == null) {
            if (gsonConverterFactory == null) {
                // Every service made through this factory uses this Gson, so a Java field named
                // markerId is read from and written to JSON as marker_id.
                gsonConverterFactory = GsonConverterFactory.create(getGson());
            }
            GsonConverterFactory converterFactory = gsonConverterFactory;
            if (rxJavaCallAdapterFactory == null) {
                // Calls are subscribed on the io scheduler, so observables returned by the
                // services run their network work off the calling thread unless rescheduled.
                rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());
            }
            RxJavaCallAdapterFactory callAdapterFactory = rxJavaCallAdapterFactory;
            if (httpConfig == null) {
                // HTTP logging is off, and no header is redacted.
                HttpLoggingInterceptor newConfig = new HttpLoggingInterceptor();
                newConfig.setLevel(HttpLoggingInterceptor.Level.NONE);
                httpConfig = newConfig;
            }
            HttpLoggingInterceptor config = httpConfig;
            // getAppSettings runs last, after the converter, adapter and interceptor are cached;
            // if it throws, those three stay cached and retrofit stays null, so the next call
            // retries only the settings chain.
            retrofit = new ApiClientFactory(converterFactory, callAdapterFactory, config, getAppSettings());
        }

        return retrofit;
    }

    public final FolderRepository getFolderRepository() {
        if (this.favoriteRepository == null) {
            // The folder repository gets the same AppSettings instance that AppOpenAdManager and
            // the API client factory use.
            this.favoriteRepository = new FolderRepository(
                    this.getAppSettings()
            );
        }

        return this.favoriteRepository;
    }

    public final SharedPreferences getPreferences() {
        if (preferences == null) {
            // The default preferences are read once and passed to whichever wrapper is chosen, so
            // the encrypted and the fallback store both sit over the same SharedPreferences
            // instance.
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(App.context);
            Context context = App.context.getApplicationContext();

            // Encryption is tried only with a non-null application context on API level 23 or
            // above, where Android Keystore-backed AES keys are available; otherwise the plain
            // wrapper is used.
            if (context == null || Build.VERSION.SDK_INT < 23) {
                preferences = new SafeSharedPreferences(defaultPrefs);
            } else {
                try {
                    preferences = createEncryptedPrefs(defaultPrefs);
                } catch (Exception e) {
                    // report the failure and fall back to unencrypted preferences
                    try {
                        // Reporting is best effort: an IllegalStateException thrown by
                        // ErrorReporter is swallowed so that the fallback below still runs.
                        ErrorReporter.getInstance().recordException(e);
                    } catch (IllegalStateException ignore) {
                    }

                    preferences = new SafeSharedPreferences(defaultPrefs);
                }
            }
        }

        return preferences;
    }

    /**
     * Static and independent of the locator's fields except App.context; IOException and
     * GeneralSecurityException reach the caller, and getPreferences handles them by falling back.
     */
    public static EncryptedPreferences createEncryptedPrefs(final SharedPreferences defaultPrefs)
            throws IOException, GeneralSecurityException
    {
        // Registers Tink's AEAD key managers, which must happen before the keyset handle is built
        // and asked for an Aead primitive.
        AeadConfig.register();

        // FileChannel.lock blocks until an exclusive lock is held, so concurrent processes cannot
        // generate two different keysets at once; try-with-resources releases the lock, then the
        // channel and the file, also when an exception is thrown.
        File file = new File(App.context.getFilesDir(), "tink_keyset.lock");
        // the keyset is created while holding an exclusive lock on the lock file
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw");
                FileChannel channel = raf.getChannel();
                FileLock ignored = channel.lock()) {

            // Reads the keyset stored under the given preference key and file, or generates one
            // from the AES256_GCM template if none exists, and protects it with the Keystore
            // master key named by the URI.
            KeysetHandle handle = new AndroidKeysetManager.Builder()
                    .withSharedPref(
                            App.context,
                            "gpsjoystick_pref_keyset",
                            "gpsjoystick_pref_keyset_prefs"
                    )
                    .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
                    .withMasterKeyUri("android-keystore://gpsjoystick_master_key")
                    .build()
                    .getKeysetHandle();

            Aead aead = handle.getPrimitive(Aead.class);

            EncryptedPreferences prefs = new EncryptedPreferences(defaultPrefs, aead);
            // migrateToEncrypted runs before the return, so getPreferences stores the wrapper only
            // after this step succeeds; an exception here goes to the fallback path there.
            prefs.migrateToEncrypted();
            return prefs;
        }
    }
}
