/*
 * Static helpers that wrap Android platform calls: receiver registration, adaptive icons, an
 * SDK-gated flag, foreground service start, MenuItem shortcut, description and tint setters,
 * Location accuracy and ViewConfiguration scroll-factor getters, WebView availability checks, URL
 * opening with a browser fallback, color-mode merging between configurations, and dispatch of
 * autofill values. Most methods forward their arguments unchanged; the ones with logic pick a
 * branch by SDK level, flag bits or caught exceptions.
 */
package view.autofill;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.autofill.AutofillValue;
import android.webkit.WebView;

import kotlin.NotImplementedError;

import androidx.compose.ui.autofill.AutofillTree;
import androidx.core.content.ContextCompat;

public abstract class AndroidUtils {

    /**
     * Forwards all arguments to the flag-taking registerReceiver overload, which the platform
     * provides from API 26 onward.
     */
    public static final Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str, Handler handler, int i) {
        return context.registerReceiver(broadcastReceiver, intentFilter, str, handler, i);
    }

    public static final Intent registerExportedReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str, Handler handler, int i) {
        // If bit 4 is clear or a permission string is given, this registers with only bit 1 of the
        // flags kept. Otherwise ContextCompat registers it as not exported.
        if ((i & 4) == 0 || str != null) {
            return context.registerReceiver(broadcastReceiver, intentFilter, str, handler, i & 1);
        }
        return ContextCompat.registerReceiver(context, broadcastReceiver, intentFilter, null, handler, i);
    }

    /**
     * Icon.createWithAdaptiveBitmap and AdaptiveIconDrawable both need API 26 or later.
     */
    public static final Icon toAdaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static final Drawable toAdaptiveDrawable(BitmapDrawable bitmapDrawable) {
        // The bitmap becomes the foreground layer and the background layer is left null.
        return new AdaptiveIconDrawable(null, bitmapDrawable);
    }

    /**
     * On API 31 and above, bit 0x02000000 is ORed in, so 0 becomes 33554432 and a value that
     * already carries that bit is unchanged; below API 31 the input is returned as is.
     */
    public static final int addMutabilityFlag(int i) {
        if (Build.VERSION.SDK_INT >= 31) {
            return i | 33554432;
        }
        return i;
    }

    /**
     * startForegroundService exists from API 26, and no fallback to startService is made here.
     */
    public static final void startForegroundServiceCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * These shortcut setters take a char plus a modifier mask, which is the API 26 MenuItem
     * overload.
     */
    public static void setAlphabeticShortcut(MenuItem menuItem, char c, int i) {
        menuItem.setAlphabeticShortcut(c, i);
    }

    public static void setContentDescription(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setContentDescription(charSequence);
    }

    public static void setIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
        menuItem.setIconTintList(colorStateList);
    }

    public static void setIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void setNumericShortcut(MenuItem menuItem, char c, int i) {
        menuItem.setNumericShortcut(c, i);
    }

    public static void setTooltipText(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setTooltipText(charSequence);
    }

    /**
     * The Location accuracy getters and their has-checks are API 26 calls, and each getter's value
     * is only meaningful when the matching has-method returns true.
     */
    public static final float getBearingAccuracy(Location location) {
        return location.getBearingAccuracyDegrees();
    }

    public static final float getHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static final float getSpeedAccuracy(Location location) {
        return location.getSpeedAccuracyMetersPerSecond();
    }

    public static final float getVerticalAccuracy(Location location) {
        return location.getVerticalAccuracyMeters();
    }

    public static final float getVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }

    public static final boolean hasBearingAccuracy(Location location) {
        return location.hasBearingAccuracy();
    }

    public static final boolean hasSpeedAccuracy(Location location) {
        return location.hasSpeedAccuracy();
    }

    public static final boolean hasVerticalAccuracy(Location location) {
        return location.hasVerticalAccuracy();
    }

    /**
     * Returns false when the device lacks the WebView system feature. After that, API 26 and above
     * require a current WebView package. Below API 26 some service must resolve the
     * WEBVIEW_SERVICE action, and any exception during that lookup is logged and reported as
     * false.
     */
    public static final boolean hasWebView(Context activity) {
        if (!activity.getPackageManager().hasSystemFeature("android.software.webview")) {
            return false;
        }
        boolean isDefaultPackageValid = true;
        if (Build.VERSION.SDK_INT >= 26) {
            if (WebView.getCurrentWebViewPackage() == null) {
                isDefaultPackageValid = false;
            }
        } else {
            try {
                isDefaultPackageValid = activity.getPackageManager().resolveService(new Intent("android.webkit.WEBVIEW_SERVICE"), 0) != null;
            } catch (Exception e) {
                Log.e("AndroidUtils", "Failed to check WebView provider", e);
                return false;
            }
        }
        return isDefaultPackageValid;
    }

    /**
     * First tries a plain ACTION_VIEW intent for the parsed URI. If no activity handles it or the
     * launch is refused for security reasons, it retries with a main-selector intent for the
     * browser category that carries the same data, and returns false only when that also fails.
     */
    public static final boolean openUrl(Context context, String str) {
        Uri parse = Uri.parse(str);
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", parse));
            return true;
        } catch (ActivityNotFoundException | SecurityException unused) {
            Intent makeMainSelectorActivity = Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_BROWSER");
            makeMainSelectorActivity.setData(parse);
            try {
                context.startActivity(makeMainSelectorActivity);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.e("AndroidUtils", "No activity able to open URL", e);
                return false;
            }
        }
    }

    // copies the mode bits of each mask (0x3 and 0xc) that differ between the first two configurations
    public static void mergeConfigChanges(Configuration configuration, Configuration oldConfiguration, Configuration newConfiguration) {
        // Example: old colorMode 6 and configuration colorMode 5 give low bits 2 versus 1, which
        // differ, so 2 is ORed into newConfiguration; the high bits are 4 versus 4 and match, so
        // nothing more is added. Bits are only ever set in newConfiguration, never cleared.
        int configChanges = oldConfiguration.colorMode & 3;
        if (configChanges != (configuration.colorMode & 3)) {
            newConfiguration.colorMode = newConfiguration.colorMode | configChanges;
        }
        int configChanges2 = oldConfiguration.colorMode & 12;
        if (configChanges2 != (configuration.colorMode & 12)) {
            newConfiguration.colorMode = newConfiguration.colorMode | configChanges2;
        }
    }

    /**
     * Text values are passed to the AutofillTree under their SparseArray key. Date, list and
     * toggle values throw NotImplementedError, which stops the loop after any earlier text fills
     * have already been applied; values of any other type are skipped.
     */
    public static final void validateAutofillValues(AutofillSession autofillSession, SparseArray sparseArray) {
        int size = sparseArray.size();
        for (int i = 0; i < size; i++) {
            int keyAt = sparseArray.keyAt(i);
            AutofillValue autofillValue = (AutofillValue) sparseArray.get(keyAt);
            if (autofillValue.isText()) {
                AutofillTree handler = autofillSession.handler;
                handler.performAutofill(keyAt, autofillValue.getTextValue().toString());
            } else if (autofillValue.isDate()) {
                throw new NotImplementedError("An operation is not implemented: b/138604541: Add onFill() callback for date");
            } else if (autofillValue.isList()) {
                throw new NotImplementedError("An operation is not implemented: b/138604541: Add onFill() callback for list");
            } else if (autofillValue.isToggle()) {
                throw new NotImplementedError("An operation is not implemented: b/138604541:  Add onFill() callback for toggle");
            }
        }
    }
}
