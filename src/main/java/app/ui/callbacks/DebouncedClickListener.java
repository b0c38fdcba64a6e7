/*
 * Binds MainActivity's button click handlers through butterknife's debouncing base class, which
 * calls doClick only for clicks it lets through. Each instance holds one activity and one kind,
 * and doClick maps kinds 0 to 11 to twelve handlers and sends every other value to the map text
 * handler.
 */
package app.ui.callbacks;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.main.MainActivity;

// Debounced click handlers for MainActivity's buttons; {@code kind} picks the handler.
public final class DebouncedClickListener extends DebouncingOnClickListener {
    public final int kind;
    public final MainActivity activity;

    public DebouncedClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The clicked view is ignored, so the action depends only on kind and not on which view
     * received the click.
     */
    @Override
    public final void doClick(View view) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.onStartClick();
                return;
            case 1:
                activity.onAddToFavoritesClick();
                return;
            case 2:
                activity.onQuickOptionsClick();
                return;
            case 3:
                activity.onCooldownTimesClick();
                return;
            case 4:
                activity.onPasteClick();
                return;
            case 5:
                activity.onGPSFixClick();
                return;
            case 6:
                activity.onFormatClick();
                return;
            case 7:
                activity.onUseLastLocationClick();
                return;
            case 8:
                activity.onGetCurrentLocationClick();
                return;
            case 9:
                activity.onSetLocationClick();
                return;
            case 10:
                activity.onSetRouteButton();
                return;
            case 11:
                activity.onRecordRouteButton();
                return;
            // Kind 12 and any unmatched value, including negatives, open the map text handler.
            default:
                activity.onOpenMapTextClick();
                return;
        }
    }
}
