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
 * Multi-purpose provider; the loader built by {@link #h} depends on {@link #mode}.
 */
public final class AppServiceProvider implements k7.s_2, k7.f_2, p4.h_2, a8.i_2 {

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
     * @param mode    selects the loader built by {@link #h}.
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

    @Override
    public Class a() {
        return AssetFileDescriptor.class;
    }

    @Override
    public Object b(int n, Resources.Theme theme, Resources resources) {
        // The descriptor type matches a(), and e() closes it.
        return resources.openRawResourceFd(n);
    }

    @Override
    public void c(fa.a_2 holder) {
        p4.a_2 threadFactory = new p4.a_2("EmojiCompatInitializer");
        // Core size 0 with an unbounded queue means tasks run one at a time on at most one thread.
        // allowCoreThreadTimeOut requires a keep-alive above zero, here 15 seconds, or it throws
        // IllegalArgumentException.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                0,
                1,
                15L,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque(),
                threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new androidx.fragment.app.n_2(this, holder, threadPoolExecutor, 5));
    }

    /**
     * Builds the component graph from the context.
     *
     * @return the configured component.
     * @throws IllegalStateException if no context is set.
     */
    public i8.k createServiceGraph() {
        Context context = this.context;
        // Checked before any part of the graph is built.
        if (context == null)
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        i8.k component = new i8.k();
        component.p = k8.a_2.a(i8.n_2.a);
        a4.g_2 contextHolder = new a4.g_2(context);
        component.q = contextHolder;
        ub.c_2 contextFactory = new ub.c_2(contextHolder, 18);
        component.r = k8.a_2.a(new hh.g_2(7, contextHolder, contextFactory));
        a4.g_2 storedContext = component.q;
        component.s = new ub.c_2(storedContext, 28);
        wf.a_2 contextProvider = k8.a_2.a(new m6.q_2(storedContext, 28));
        ub.c_2 wrappedContext = component.s;
        wf.a_2 combinedProvider = k8.a_2.a(new hh.g_2(19, wrappedContext, contextProvider));
        component.t = combinedProvider;
        q9.f_2 valueFactory = new q9.f_2(22);
        a4.g_2 currentContext = component.q;
        n7.x_2 compositeTask = new n7.x_2(currentContext, combinedProvider, valueFactory, 3);
        wf.a_2 sharedProvider = component.p;
        wf.a_2 pairedProvider = component.r;
        i8.r_2 firstStage = new i8.r_2(sharedProvider, pairedProvider, compositeTask, combinedProvider, combinedProvider);
        xa.c_2 secondStage = new xa.c_2(currentContext, pairedProvider, combinedProvider, compositeTask, sharedProvider,
                combinedProvider, combinedProvider);
        t6.h_2 thirdStage = new t6.h_2(sharedProvider, combinedProvider, compositeTask, combinedProvider);
        component.u = k8.a_2.a(new androidx.lifecycle.x0_2(firstStage, secondStage, thirdStage, 22));
        return component;
    }

    @Override
    public void e(Object object) throws IOException {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) object;
        assetFileDescriptor.close();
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

    /**
     * Obtains the {@link ConnectivityManager} from the system service registry.
     *
     * @return the ConnectivityManager.
     */
    @Override
    public Object get() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }

    /**
     * Returns the loader for the current {@code mode}.
     *
     * @param modelLoaderRegistry the registry for looking up secondary loaders.
     * @return the loader this instance builds.
     */
    @Override
    public k7.r_2 h(k7.x_2 modelLoaderRegistry) {
        // Mode 3 passes this provider as the second argument, while mode 5 looks up an Integer to
        // AssetFileDescriptor loader in the registry. Modes 2, 7 and any unlisted value take the
        // default branch.
        switch (mode) {
            case 3:
                return new k7.b_2(this.context, this);
            case 4:
                return new k7.n_2(this.context, 0);
            case 5:
                return new k7.b_2(this.context, modelLoaderRegistry.c(Integer.class, AssetFileDescriptor.class));
            default:
                return new k7.n_2(this.context, 2);
        }
    }
}
