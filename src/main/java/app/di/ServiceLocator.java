package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.lifecycle.x0_2;

import analytics.AnalyticsTracker;

import app.ads2.AnalyticsLogger;
import app.ads2.ApkCloner;
import app.ads2.AppOpenAdManager;
import app.ads2.AppServiceProvider;
import app.ads2.AppSettings;
import app.ads2.ConnectivityMonitor;
import app.ads2.DrawableModelLoader;
import app.ads2.RewardedAdManager;

import app.api.ApiClientFactory;

import app.core.ActionDispatcher;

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

import app.export.KmlIo;

import app.http.HttpUrlStack;

import app.service.AppComponents;

import app.state.DataHolder;

import app.util.AppUtils;

import checks.Checks;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.gson.Gson;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.net.service.AdDecisionService;
import com.ralmetor.gpsjoystick.net.service.ConfigService;
import com.ralmetor.gpsjoystick.net.service.CustomMarkerService;
import com.ralmetor.gpsjoystick.net.service.DataScienceToolkitService;
import com.ralmetor.gpsjoystick.net.service.ElevationAPIService;
import com.ralmetor.gpsjoystick.net.service.OpenElevationService;
import com.ralmetor.gpsjoystick.net.service.ReceiptValidationService;

import json.InfoHandler;
import json.NamingPolicy;

import kotlin.collections.EmptySet;

import logging.HttpConfig;
import logging.Level;

import prefs.PreferenceStore;

import q9.f_2;

import reporting.ErrorReporter;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import scheduling.SchedulerProvider;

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
     * Single-element enum, so the JVM creates exactly one locator. Each getter builds its object
     * on first call and caches it in a public field. A field already set from outside is returned
     * unchanged.
     */
    INSTANCE;

    public SharedPreferences preferences;
    public FavoriteQueries locationRepository;
    public MarkerRepository receiptRepository;
    public ElevationRepository elevationRepository;
    public AdConfigRepository adDecisionRepository;
    public ConfigRepository configRepository;
    public DrawableModelLoader httpClient;
    public HttpUrlStack elevationMapper;
    public Gson gson;

    public ReceiptValidationService receiptValidationService;
    public DataScienceToolkitService dataScienceToolkitService;
    public OpenElevationService openElevationService;
    public ElevationAPIService elevationApiService;
    public AdDecisionService adDecisionService;
    public ConfigService configService;
    public CustomMarkerService customMarkerService;
    public HttpConfig httpConfig;
    public AppUtils throttler;

    public RxJavaCallAdapterFactory rxJavaCallAdapterFactory;
    public GsonConverterFactory gsonConverterFactory;

    public ApiClientFactory retrofit;
    public FolderRepository favoriteRepository;
    public MarkerApiRepository markerRepository;

    public f_2 placeCache, geoCache;
    public HttpUrlStack dataCache;

    public PreferenceStore preferenceStore;
    public PreferenceStore cryptoHelper;

    public FolderRepository2 sessionStore;
    public AppServiceProvider storage;
    public AppOpenAdManager dataStore;
    public AnalyticsLogger fileStore;
	public ConnectivityMonitor connectivity;
    public ApkCloner crashReporter;
    public ApkCloner logger;
    public DataHolder handler;
    public AnalyticsTracker analyticsTracker;
    public DataHolder scheduler;

    public AppComponents prefsBuilder;
    public AppSettings encryptedPrefs;
    public RewardedAdManager workScheduler;
    public KmlIo settingsStore;

    public final AdConfigRepository getAdDecisionRepository() {
        if (this.adDecisionRepository == null) {
            Context context = App.context;
            if (adDecisionService == null) {
                // The service is cached in its own field. A rebuilt repository reuses it instead
                // of creating another client.
                adDecisionService = getRetrofit().buildRetrofit("https://api.backend.example/v1/", true).create(AdDecisionService.class);
            }
            AdDecisionService service = adDecisionService;
            this.adDecisionRepository = new AdConfigRepository(
                    context,
                    service
            );
        }

        return this.adDecisionRepository;
    }

    public final ConnectivityMonitor getConnectivity() {
        if (this.connectivity == null) {
            this.connectivity = new ConnectivityMonitor(App.context);
        }

        return this.connectivity;
    }

    /**
     * Depends on getEncryptedPrefs, so the first call may also set up preferences and the
     * encryption keyset.
     */
    public final AppServiceProvider getStorage() {
        if (this.storage == null) {
            this.storage = new AppServiceProvider(
                    getEncryptedPrefs(),
                    getConnectivity()
            );
        }

        return this.storage;
    }

    public final ConfigRepository getConfigRepository() {
        if (this.configRepository == null) {
            Context context = App.context;
            if (configService == null) {
                configService = getRetrofit().buildRetrofit("https://api.backend.example/v1/", true).create(ConfigService.class);
            }
            ConfigService service = configService;
            this.configRepository = new ConfigRepository(
                    context,
                    service
            );
        }

        return this.configRepository;
    }

    public final MarkerRepository getReceiptRepository() {
        if (this.receiptRepository == null) {
            if (geoCache == null) {
                geoCache = new f_2(8);
            }
            this.receiptRepository = new MarkerRepository(geoCache);
        }

        return this.receiptRepository;
    }

    /**
     * The three elevation services are built with false, unlike the ad and config services, which
     * pass true. Each service is created once and reused by later rebuilds.
     */
    public final ElevationRepository getElevationRepository() {
        if (this.elevationRepository == null) {
            Context context = App.context;
            if (dataScienceToolkitService == null) {
                dataScienceToolkitService = getRetrofit()
                        .buildRetrofit("http://www.datasciencetoolkit.org/", false)
                        .create(DataScienceToolkitService.class);
            }
            if (openElevationService == null) {
                openElevationService = getRetrofit()
                        .buildRetrofit("https://api.open-elevation.com/api/v1/", false)
                        .create(OpenElevationService.class);
            }
            if (elevationApiService == null) {
                elevationApiService = getRetrofit()
                        .buildRetrofit("https://elevation-api.io/api/", false)
                        .create(ElevationAPIService.class);
            }
            if (elevationMapper == null) {
                // Called only so the shared Gson exists before the mapper is built. Its return
                // value is not used.
                getGson();
                elevationMapper = new HttpUrlStack();
            }
            this.elevationRepository = new ElevationRepository(
                    context,
                    dataScienceToolkitService,
                    openElevationService,
                    elevationApiService,
                    elevationMapper
            );
        }

        return this.elevationRepository;
    }

    public final FolderRepository2 getSessionStore() {
        if (this.sessionStore == null) {
            this.sessionStore = new FolderRepository2();
        }

        return this.sessionStore;
    }

    public final Gson getGson() {
        if (this.gson == null) {
            InfoHandler gsonBuilder = new InfoHandler();
            // The policy must be set before build. The resulting instance also backs the converter
            // factory in getRetrofit.
            gsonBuilder.fieldNamingPolicy = NamingPolicy.LOWER_CASE_WITH_UNDERSCORES;

            this.gson = gsonBuilder.build();
        }

        return this.gson;
    }

    public final FavoriteQueries getLocationRepository() {
        if (this.locationRepository == null) {
            if (this.throttler == null) {
                this.throttler = new AppUtils(9);
            }

            this.locationRepository = new FavoriteQueries(this.throttler);
        }

        return this.locationRepository;
    }

    /**
     * Construction order is preferences, then the components holder, then cryptoHelper, then
     * encryptedPrefs. Each step is skipped if its field is already set.
     */
    public final AppSettings getEncryptedPrefs() {
        if (this.encryptedPrefs == null) {
            Context context = App.context;
            if (this.cryptoHelper == null) {
                if (this.prefsBuilder == null) {
                    SharedPreferences prefs = getPreferences();
                    ActionDispatcher dispatcher = new ActionDispatcher(7);
                    AppComponents components = new AppComponents();
                    // Checked before edit() is called, so a null store fails here with this
                    // message.
                    Checks.checkNotNull(prefs, "sharedPreferences == null");
                    components.preferences = prefs;
                    // One editor is created and shared through the components holder and the
                    // wrapper.
                    SharedPreferences.Editor editor = prefs.edit();
                    components.editor = editor;
                    components.dispatcher = dispatcher;
                    components.preferencesWrapper = new x0_2(prefs, editor);
                    this.prefsBuilder = components;
                }

                this.cryptoHelper = new PreferenceStore(
                        this.prefsBuilder,
                        23
                );
            }

            this.encryptedPrefs = new AppSettings(context, this.cryptoHelper);
        }

        return this.encryptedPrefs;
    }

    /**
     * getRetrofit calls getEncryptedPrefs. That chain must never call back into getRetrofit, or
     * the two lazy initializations would recurse.
     */
    public final ApiClientFactory getRetrofit() {
        if (retrofit == null) {
            if (gsonConverterFactory == null) {
                gsonConverterFactory = GsonConverterFactory.create(getGson());
            }
            GsonConverterFactory converterFactory = gsonConverterFactory;
            if (rxJavaCallAdapterFactory == null) {
                // Calls made through the adapter are subscribed on the io scheduler, so callers do
                // not block the thread that subscribes.
                rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.createWithScheduler(SchedulerProvider.getInstance().io);
            }
            RxJavaCallAdapterFactory callAdapterFactory = rxJavaCallAdapterFactory;
            if (httpConfig == null) {
                // HTTP logging is off, and both redaction sets are empty.
                HttpConfig newConfig = new HttpConfig();
                newConfig.redactedQueryParams = newConfig.redactedHeaders = EmptySet.INSTANCE;
                newConfig.level = Level.NONE;
                httpConfig = newConfig;
            }
            HttpConfig config = httpConfig;
            retrofit = new ApiClientFactory(converterFactory, callAdapterFactory, config, getEncryptedPrefs());
        }

        return retrofit;
    }

    public final FolderRepository getFavoriteRepository() {
        if (this.favoriteRepository == null) {
            if (this.preferenceStore == null) {
                if (dataCache == null) {
                    dataCache = new HttpUrlStack();
                }

                this.preferenceStore = new PreferenceStore(dataCache, 7);
            }

            // Shares the same encrypted settings instance as the rest of the locator.
            this.favoriteRepository = new FolderRepository(
                    this.preferenceStore,
                    this.getEncryptedPrefs()
            );
        }

        return this.favoriteRepository;
    }

    /**
     * Below API 23, or when there is no application context, the plain wrapper is used. Any
     * exception while building encrypted preferences falls back to the same unencrypted wrapper.
     */
    public final SharedPreferences getPreferences() {
        if (preferences == null) {
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(App.context);
            Context context = App.context.getApplicationContext();

            if (context == null || Build.VERSION.SDK_INT < 23) {
                preferences = new SafeSharedPreferences(defaultPrefs);
            } else {
                try {
                    preferences = createEncryptedPrefs(defaultPrefs);
                } catch (Exception e) {
                    // report the failure and fall back to unencrypted preferences
                    try {
                        // The reporter may throw IllegalStateException. It is swallowed so the
                        // fallback below still runs.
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
     * AeadConfig.register must run before the keyset handle can hand out an Aead primitive. The
     * exclusive lock on the lock file serializes keyset creation across processes.
     * Try-with-resources releases the lock, channel and file in reverse order, and only after the
     * migration finishes.
     */
    public static EncryptedPreferences createEncryptedPrefs(final SharedPreferences defaultPrefs)
            throws IOException, GeneralSecurityException
    {
        AeadConfig.register();

        File file = new File(App.context.getFilesDir(), "tink_keyset.lock");
        // the keyset is created while holding an exclusive lock on the lock file
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw");
                FileChannel channel = raf.getChannel();
                FileLock ignored = channel.lock()) {

            // The keyset is read from the named preference file. If none exists there, a new
            // AES256_GCM keyset is generated and stored, wrapped by the Android Keystore master
            // key.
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
            // Migration runs while the lock is still held, so no other process sees a
            // half-migrated store.
            prefs.migrateToEncrypted();
            return prefs;
        }
    }
}
