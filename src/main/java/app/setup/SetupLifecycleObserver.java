/*
 * DefaultLifecycleObserver that acts only on resume, in a mode set by the constructor used. With a
 * SetupViewModel target, mode 0, every resume asks the view model to check its pending step. With
 * a Lifecycle target, mode 1, the first resume schedules EmojiCompat loading and then unregisters
 * the observer from that lifecycle, so the loading is scheduled once. onCreate, onStart, onPause,
 * onStop and onDestroy only read mode and do nothing else.
 */
package app.setup;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class SetupLifecycleObserver implements DefaultLifecycleObserver {
    public final int mode;
    /**
     * Holds either a SetupViewModel or a Lifecycle. onResume casts it to the type that matches
     * mode.
     */
    public final Object target;

    public SetupLifecycleObserver(SetupViewModel target) {
        this.mode = 0;
        this.target = target;
    }

    /**
     * Only the Lifecycle is stored, and it is the lifecycle that onResume removes this observer
     * from.
     */
    public SetupLifecycleObserver(EmojiCompatInitializer initializer, Lifecycle target) {
        this.mode = 1;
        this.target = target;
    }

    private final void ignoreEventA(LifecycleOwner owner) {
    }

    private final void ignoreEventB(LifecycleOwner owner) {
    }

    private final void ignoreEventC(LifecycleOwner owner) {
    }

    private final void ignoreEventD(LifecycleOwner owner) {
    }

    private final void ignoreEventE(LifecycleOwner owner) {
    }

    private final void ignoreEventF(LifecycleOwner owner) {
    }

    private final void ignoreEventG(LifecycleOwner owner) {
    }

    private final void ignoreEventH(LifecycleOwner owner) {
    }

    private final void ignoreEventI(LifecycleOwner owner) {
    }

    private final void ignoreEventJ(LifecycleOwner owner) {
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        int i = this.mode;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        int i = this.mode;
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        int i = this.mode;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        switch (this.mode) {
            case 0:
                ((SetupViewModel) target).checkPendingStep();
                return;
            // HandlerCompat.createAsync is used only on API 28 and above, and older releases get a
            // plain Handler on the main looper. Either way the posted task runs 500 ms later.
            default:
                // Post the delayed load on the main looper, then detach this one-shot observer.
                (Build.VERSION.SDK_INT >= 28
                    ? HandlerCompat.createAsync(Looper.getMainLooper())
                    : new Handler(Looper.getMainLooper())
                ).postDelayed(() -> {
                    // The check runs when the task fires, 500 ms after the resume. If EmojiCompat
                    // is not configured by then, load is not called.
                    if (EmojiCompat.isConfigured()) {
                        EmojiCompat.get().load();
                    }
                }, 500L);
                ((Lifecycle) target).removeObserver(this);
                return;
        }
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        int i = this.mode;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        int i = this.mode;
    }
}
