/*
 * Routes a debounced click on the marker types screen: action 0 calls onAddClick, and any other
 * value calls onRetryButtonClick.
 */
package markertypes;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity;

public final class MarkerTypesClickListener extends DebouncingOnClickListener {
    public final int action;
    public final MarkerTypesActivity activity;

    public MarkerTypesClickListener(MarkerTypesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Called by the debouncing base class, which drops repeated clicks that arrive before it
     * re-enables.
     */
    @Override public final void doClick(View v) {
        switch (action) {
            case 0:
                activity.onAddClick();
                break;
            default:
                activity.onRetryButtonClick();
                break;
        }
    }
}
