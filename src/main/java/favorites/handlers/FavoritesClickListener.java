/*
 * Debounced click handler for two buttons on the favorites screen, chosen by kind: 0 calls
 * onAddClick, and any other value calls onRetryButtonClick.
 */
package favorites.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;

public final class FavoritesClickListener extends DebouncingOnClickListener {
    /**
     * Fixed per instance; only 0 is handled as a special case.
     */
    public final int kind;
    public final FavoritesActivity activity;

    public FavoritesClickListener(FavoritesActivity item, int startIndex) {
        this.kind = startIndex;
        this.activity = item;
    }

    @Override
    public final void doClick(View view) {
        switch (this.kind) {
            case 0:
                activity.onAddClick();
                break;
            default:
                activity.onRetryButtonClick();

                break;
        }
    }
}
