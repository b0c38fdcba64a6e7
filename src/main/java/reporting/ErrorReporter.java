package reporting;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's error reporter: hands caught exceptions on to Crashlytics.
 */
public final class ErrorReporter {
    private static ErrorReporter instance;

    public final FirebaseCrashlytics core;

    private ErrorReporter(FirebaseCrashlytics core) {
        this.core = core;
    }

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter(FirebaseCrashlytics.getInstance());
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        core.recordException(throwable);
    }

    public void report(Throwable throwable) {
        recordException(throwable);
    }
}
