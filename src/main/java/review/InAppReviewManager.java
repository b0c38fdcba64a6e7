package review;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.dialog.RateUsDialogFragment;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import app.ads2.AnalyticsLogger;
import app.ads2.AppSettings;
import app.billing.MultiDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Asks Google Play for its in-app review on the main screen. MultiDispatcher handles the answer:
 * the review flow, or the app's own rating dialog (showFallback) when Play has none; the time of
 * the prompt is stored in promptStore.
 */
public final class InAppReviewManager {
    public final AnalyticsLogger analytics;
    public final AppSettings promptStore;
    public final Function1<MainActivity, Unit> showFallback;

    public InAppReviewManager() {
        this.analytics = App.settings.getAnalyticsLogger();
        this.promptStore = App.settings.getAppSettings();
        this.showFallback = activity -> {
            RateUsDialogFragment dialog = new RateUsDialogFragment();
            Bundle args = new Bundle();
            args.putBoolean(RateUsDialogFragment.SHOW_NO_THANKS_KEY, true);
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), RateUsDialogFragment.class.getName());
            return Unit.INSTANCE;
        };
    }

    public void requestReview(MainActivity activity) {
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new MultiDispatcher(this, activity, reviewManager, 0));
    }
}
