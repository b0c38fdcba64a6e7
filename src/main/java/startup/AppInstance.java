package startup;

import android.app.Application;

/**
 * Holds the running application, attached once from App.onCreate.
 */
public final class AppInstance {
    public static Application application;

    public static void attach(Application app) {
        application = app;
    }
}
