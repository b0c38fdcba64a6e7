/*
 * Rx callback for the favorite edit screen whose behavior is picked by kind: with kind 0 it treats
 * the emitted value as the saved PlaceLocation and finishes the activity with it, and with any
 * other kind it treats the value as a Throwable and restores the editable screen with an error
 * dialog.
 */
package app.favorite.edit;

import android.app.Activity;
import android.content.Intent;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.favorites.edit.EditFavoriteActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import org.parceler.Parcels;

import ui.dialog.MessageDialogs;

public final class EditFavoriteCallback implements rx.functions.Action1 {
    public final int kind;
    public final EditFavoriteActivity activity;

    public EditFavoriteCallback(final EditFavoriteActivity activity, final int variant) {
        this.kind = variant;
        this.activity = activity;
    }

    @Override
    public final void call(Object x) {
        // The value is cast without checks, so a kind 0 instance must only receive a PlaceLocation
        // and any other kind only a Throwable, or a ClassCastException is thrown.
        switch (this.kind) {
            case 0:
                final PlaceLocation info = (PlaceLocation) x;
                Intent res = new Intent();
                res.putExtra(EditFavoriteActivity.EXTRA_PLACE_LOCATION, Parcels.wrap(PlaceLocation.class, info));
                // The list position travels with the result so the caller knows which entry was
                // edited.
                res.putExtra(EditFavoriteActivity.EXTRA_POSITION, this.activity.position);
                this.activity.setResult(Activity.RESULT_OK, res);
                this.activity.finish();
                return;

            default:
                final Throwable error = (Throwable) x;
                // The content view and the save button come back so the user can retry the update.
                this.activity.setViewState(BetterViewAnimator.State.CONTENT);
                this.activity.saveButton.setEnabled(true);
                MessageDialogs.showError(R.string.update_error, this.activity.getSupportFragmentManager());
                return;
        }
    }
}
