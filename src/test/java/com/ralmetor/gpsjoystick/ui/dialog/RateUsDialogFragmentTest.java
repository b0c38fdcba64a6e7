package com.ralmetor.gpsjoystick.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.SettingKey;

/** Rate us, from the drawer or asked for after some sessions: more than 3 stars open the store, fewer ask for feedback by mail. */
@RunWith(RobolectricTestRunner.class)
public class RateUsDialogFragmentTest {

    @Test
    public void fourStarsOpenTheStore() {
        MainActivity main = rate(4);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market", store.getData().getScheme());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.FEEDBACK_DIALOG_KEY));
    }

    @Test
    public void threeStarsAskForFeedbackByMail() {
        MainActivity main = rate(3);
        assertNull(shadowOf(main).getNextStartedActivity());
        DialogFragment feedback = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.FEEDBACK_DIALOG_KEY);
        ((AlertDialog) feedback.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.email), mail.getDataString());
    }

    @Test
    public void theFifthSessionAsksForARating() {
        App.settings.getAppSettings().prefs.put(SettingKey.INAPP_REVIEW_SESSION_COUNT, 3);
        MainActivity fourth = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fourth.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.class.getName()));
        MainActivity fifth = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No Play Store here: its review request fails and the app's own dialog is shown.
        assertNotNull(fifth.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.class.getName()));
    }

    private static MainActivity rate(int stars) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mNavigationView.getMenu().performIdentifierAction(R.id.navigation_item_rate, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RateUsDialogFragment dialog = (RateUsDialogFragment) main.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.class.getName());
        ((RatingBar) dialog.getView().findViewById(R.id.rating)).setRating(stars);
        dialog.getView().findViewById(R.id.rate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
