package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.ralmetor.gpsjoystick.R;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Builds the app's view and deep-link intents. Its library roles are kept in
 * AppServiceProviderLibraryParts, out of the build.
 */
public final class AppServiceProvider {

    public final int mode;
    public Context context;

    /**
     * Default constructor — uses mode {@code 2}.
     */
    public AppServiceProvider() {
        this.mode = 2;
    }

    /**
     * Constructs the provider with a context and an explicit mode.
     *
     * @param context the Activity or application context.
     * @param mode    the mode this provider is built with.
     */
    public AppServiceProvider(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    public AppServiceProvider(Context context) {
        this.mode = 7;
        // The application context is held so the provider does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Builds a VIEW {@link Intent} for a URL, falling back to
     * {@code fallback} if no URL is available.
     *
     * @param url      deep-link or web URL.
     * @param fallback intent to return if URL is null or empty.
     * @return the VIEW intent, or {@code fallback}.
     */
    public static Intent buildViewIntent(String url, Intent fallback) {
        // An empty URL is treated the same as null.
        if (url != null && !url.isEmpty()) return new Intent("android.intent.action.VIEW", Uri.parse(url));
        return fallback;
    }

    /**
     * Handles links of type {@code url} (opens the URL) or {@code facebook}
     * (opens the Facebook app if it is installed and enabled, otherwise falls back to the URL).
     *
     * @param type     the link type.
     * @param url      the link URL.
     * @param fallback intent to return for other types or when the URL is null or empty.
     * @return the intent to launch.
     */
    public Intent buildDeepLinkIntent(String type, String url, Intent fallback) {
        // The match ignores case, so "URL" and "url" both match. A null type throws
        // NullPointerException.
        String lower = type.toLowerCase();
        switch (lower) {
            case "url":
                return buildViewIntent(url, fallback);
            case "facebook":
                Context context = this.context;
                try {
                    // getApplicationInfo throws when the package is absent, which is caught here.
                    // Both an absent and a disabled app fall back to the URL.
                    if (context.getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled)
                        return new Intent("android.intent.action.VIEW", Uri.parse(context.getString(R.string.facebook_deeplink)));
                } catch (Exception ignored) {
                }
                return buildViewIntent(url, fallback);
            default:
                return fallback;
        }
    }

}
