/*
 * Wraps a Runnable so it can fire from an rx emission, an upgrade-launch event or a completed
 * Task. Every path ends in runnable.run(), and the selector only matters in call.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class RunnableCallback implements ProFeatureGateView.OnUpgradeLaunchListener, rx.functions.Action1, Continuation {
    public final int selector;
    public final Runnable runnable;

    public RunnableCallback(Runnable runnable, int selector) {
        this.selector = selector;
        this.runnable = runnable;
    }

    @Override
    public void call(Object object) {
        switch (selector) {
            default: {
                // Selectors other than 1 cast the emission to Throwable first, so a non-Throwable
                // value throws and the runnable does not run; selector 1 runs it for any value.
                Throwable e = (Throwable) object;
                runnable.run();
                break;
            }
            case 1: {
                runnable.run();
            }
        }
    }

    @Override
    public void onUpgradeLaunched() {
        runnable.run();
    }

    @Override
    public Object then(Task task) {
        runnable.run();
        // Runs without looking at the incoming task's outcome, then returns an already-completed
        // Task whose result is null.
        return Tasks.forResult(null);
    }
}
