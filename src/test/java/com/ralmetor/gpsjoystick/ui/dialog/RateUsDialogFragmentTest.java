package com.ralmetor.gpsjoystick.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rate us, from the drawer: more than 3 stars open the store, fewer ask for feedback. */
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
    public void threeStarsAskForFeedback() {
        MainActivity main = rate(3);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.FEEDBACK_DIALOG_KEY));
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
