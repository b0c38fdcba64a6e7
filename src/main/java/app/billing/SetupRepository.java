package app.billing;

import app.ads2.AdManager;
import app.ads2.AppOpenAdTask;
import rx.functions.Func1;

/**
 * Shared callback; {@code kind} selects the role: 1 loads the main screen's rewarded ad again
 * (AdManager), 28 answers any value with the held one (a folder count).
 */
public final class SetupRepository implements Runnable, Func1 {
    public final Object held;
    public final int kind;

    public SetupRepository(Object held, int kind) {
        this.held = held;
        this.kind = kind;
    }

    @Override
    public void run() {
        new AppOpenAdTask(0, (AdManager) held, true).run();
    }

    @Override
    public Object call(Object value) {
        return held;
    }
}
