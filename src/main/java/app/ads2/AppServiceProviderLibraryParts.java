package app.ads2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Library code that R8 had merged into AppServiceProvider: Glide's asset-descriptor resource
 * opener and loader factory, emoji2's background metadata loader, the datatransport component
 * graph and a connectivity provider. Nothing in the app calls them. They are kept here as they
 * were, out of the build (exclude list), so that AppServiceProvider builds with the app's own
 * intent helpers.
 */
final class AppServiceProviderLibraryParts implements k7.s_2, k7.f_2, p4.h_2, a8.i_2 {
    public final int mode = 0;
    public Context context;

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

    // From app.di.ServiceLocator: the provider built over the encrypted preferences and the connectivity
    // monitor; nothing calls it.
    /**
     * Depends on getAppSettings, so the first call may also set up preferences and the
     * encryption keyset.
     */
    public final AppServiceProvider getStorage() {
        if (this.storage == null) {
            this.storage = new AppServiceProvider(
                    getAppSettings(),
                    getConnectivity()
            );
        }

        return this.storage;
    }
}
