package com.ralmetor.gpsjoystick.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Acts as the user on the app's view screens. Work the app sends to the IO scheduler runs at once
 * on the calling thread, so after idle() every load and save has reached the screen.
 */
public final class ScreenDriver extends ExternalResource {

    @Override
    protected void before() throws ReflectiveOperationException {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        clicksEnabled();
    }

    /**
     * ButterKnife's debounced clicks stay off after a click until the main looper runs again; a
     * test that ends right after one leaves them off for the next test in the same sandbox.
     */
    public static void clicksEnabled() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Override
    protected void after() {
        RxJavaHooks.reset();
    }

    /** Runs what the screens posted to the main thread. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Taps the option at index of the list dialog shown under tag. */
    public static void choose(FragmentManager fragments, String tag, int index) {
        ((AlertDialog) dialog(fragments, tag).getDialog()).getListView().performItemClick(null, index, index);
        idle();
    }

    /** Types text into the dialog's text field shown under tag, then taps its save button. */
    public static void type(FragmentManager fragments, String tag, String text) {
        View dialog = dialog(fragments, tag).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.text_control)).setText(text);
        dialog.findViewById(R.id.save_button).performClick();
        idle();
    }

    public static DialogFragment dialog(FragmentManager fragments, String tag) {
        return (DialogFragment) fragments.findFragmentByTag(tag);
    }

    /** The row at position, laid out as on a screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen's floating add button (rows may hold their own add_button). */
    public static FloatingActionButton fab(View root) {
        return find(root, FloatingActionButton.class);
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
