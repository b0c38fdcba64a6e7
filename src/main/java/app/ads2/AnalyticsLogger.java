/*
 * Sends app events to Firebase Analytics through one ActionDispatcher, which is built over the
 * application context's Firebase instance. Each method fills a new Bundle with fixed keys such as
 * "source", "sku", "feature", "mode", "reason", "flag" or "count". It then hands the Bundle to
 * logEvent under a fixed event name. Some methods turn a null source or feature into "unknown",
 * and some leave out an optional key when it is null. Booleans are stored as the strings "true" or
 * "false", and no state is kept beyond the dispatcher.
 */
package app.ads2;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.ActionDispatcher;
import app.fragment.FragmentHelpers;

public final class AnalyticsLogger {
    public final Context appContext;
    public final ActionDispatcher analytics;
    /** The same dispatcher, under the name the dialogs and screens read. */
    public final ActionDispatcher tracker;

    public AnalyticsLogger(Context context) {
        // The application context is used both for the Firebase instance and for the stored field,
        // so the logger never keeps an Activity alive.
        ActionDispatcher actionDispatcher = new ActionDispatcher(
                FirebaseAnalytics.getInstance(context.getApplicationContext()), 9);
        this.appContext = context.getApplicationContext();
        this.analytics = actionDispatcher;
        this.tracker = actionDispatcher;
    }

    public final void logRewardedAdOffered(String str) {
        Bundle bundle = FragmentHelpers.createStringBundle("source", str);
        this.analytics.logEvent(bundle, "rewarded_ad_offered");
    }

    public final void logRewardedAdStarted(String str) {
        Bundle bundle = FragmentHelpers.createStringBundle("source", str);
        this.analytics.logEvent(bundle, "rewarded_ad_started");
    }

    public final void logUpgradePurchaseStarted(String str, String str2) {
        Bundle bundle = new Bundle();
        // A null source becomes "unknown": logUpgradePurchaseStarted(null, "x") logs source
        // "unknown" and sku "x", while the sku is stored as given, null included.
        if (str == null) {
            str = "unknown";
        }
        bundle.putString("source", str);
        bundle.putString("sku", str2);
        this.analytics.logEvent(bundle, "upgrade_purchase_started");
    }

    public final void logUpgradeTierSelected(String str, String str2) {
        Bundle bundle = new Bundle();
        if (str == null) {
            str = "unknown";
        }
        bundle.putString("source", str);
        bundle.putString("sku", str2);
        this.analytics.logEvent(bundle, "upgrade_tier_selected");
    }

    public final void logPermissionDenied(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("feature", str);
        // Here the source is always the literal "user_denied", never a caller value; only the
        // feature comes from the argument.
        bundle.putString("source", "user_denied");
        this.analytics.logEvent(bundle, "permission_denied");
    }

    public final void logFavoriteSaved(String str) {
        Bundle bundle = FragmentHelpers.createStringBundle("source", str);
        this.analytics.logEvent(bundle, "favorite_saved");
    }

    public final void logImportCompleted(int i, String str) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", str);
        // The count goes in as an int, unlike the string parameters of most other events.
        bundle.putInt("count", i);
        this.analytics.logEvent(bundle, "import_completed");
    }

    public final void logWhatsNewCtaClicked(String str, String str2) {
        Bundle bundle = FragmentHelpers.createStringBundle("feature", str);
        // The mode key is added only when it is non-null, so the event may carry the feature
        // alone.
        if (str2 != null) {
            bundle.putString("mode", str2);
        }
        this.analytics.logEvent(bundle, "whats_new_cta_clicked");
    }

    public final void logBypassDialogAction(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString("feature", str);
        bundle.putString("mode", str2);
        this.analytics.logEvent(bundle, "bypass_dialog_action");
    }

    public final void logAppOpenAdFailed(String str) {
        Bundle bundle = FragmentHelpers.createStringBundle("reason", str);
        this.analytics.logEvent(bundle, "app_open_ad_failed");
    }

    public final void logInterstitialFailed(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString("source", str);
        bundle.putString("reason", str2);
        this.analytics.logEvent(bundle, "interstitial_failed");
    }

    public final void logMockProviderSetup(String str, String str2, String str3, boolean z) {
        Bundle bundle = new Bundle();
        if (str == null) {
            str = "unknown";
        }
        bundle.putString("feature", str);
        // The boolean is written as the string "true" or "false", not as a Bundle boolean. The
        // reason is left out when null, but the mode is stored even when it is null.
        bundle.putString("flag", z ? "true" : "false");
        bundle.putString("mode", str3);
        if (str2 != null) {
            bundle.putString("reason", str2);
        }
        this.analytics.logEvent(bundle, "mock_provider_setup");
    }

    public final void logFolderItemMoved(String str, int i, boolean z) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", str);
        bundle.putInt("count", i);
        // The flag uses the same string encoding as in logMockProviderSetup, so both events report
        // it the same way.
        bundle.putString("flag", z ? "true" : "false");
        this.analytics.logEvent(bundle, "folder_item_moved");
    }
}
