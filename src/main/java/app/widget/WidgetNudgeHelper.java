/*
 * Static helpers for the home-screen widget whose provider is QuickActionsGlanceReceiver. They
 * count placed instances, record that the add-widget prompt was dismissed, ask the launcher to pin
 * one, and show that prompt. showPinNudge shows the dialog only on API 26 or later, only when
 * settings do not suppress it, and only when no instance is already placed.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentManager;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver;

import app.data.SettingKey;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.DialogFactory;
import app.ads2.AppSettings;
import app.prefs.PreferenceStore;

public abstract class WidgetNudgeHelper {
    public static boolean hasWidgetInstances(Context context) {
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, QuickActionsGlanceReceiver.class));
        // Both a null array and an empty array count as no widgets.
        return appWidgetIds != null && appWidgetIds.length > 0;
    }

    public static void recordNudgeDismissed(AppSettings appSettings) {
        appSettings.prefs.put(SettingKey.WIDGET_NUDGE_DISMISSED_AT, Long.valueOf(System.currentTimeMillis()));
        PreferenceStore preferenceStore = appSettings.prefs;
        SettingKey settingKey = SettingKey.WIDGET_NUDGE_COUNT;
        // The dismissal time, in milliseconds since the epoch, is saved first. The count then
        // starts from 0 when none is stored, so a first dismissal stores 1 and a third stores 3.
        preferenceStore.put(settingKey, ((Integer) preferenceStore.get(settingKey, 0)).intValue() + 1);
    }

    public static void requestPinWidget(Context context) {
        AppWidgetManager appWidgetManager;
        // Pin requests exist only from API 26. On older devices, with no manager, or when the
        // launcher lacks pin support, the method returns without doing anything.
        if (Build.VERSION.SDK_INT < 26 || (appWidgetManager = context.getSystemService(AppWidgetManager.class)) == null || !appWidgetManager.isRequestPinAppWidgetSupported()) {
            return;
        }
        appWidgetManager.requestPinAppWidget(new ComponentName(context, QuickActionsGlanceReceiver.class), null, null);
    }

    public static void showPinNudge(Context context, AppSettings appSettings, FragmentManager host, String tag) {
        if (Build.VERSION.SDK_INT < 26 || appSettings.isWidgetNudgeSuppressed() || hasWidgetInstances(context)) {
            return;
        }
        DialogLauncher dialogLauncher = DialogFactory.launcher();
        dialogLauncher.putIntValue(R.string.widget_nudge_title);
        dialogLauncher.putTitleRes(R.string.widget_nudge_message);
        dialogLauncher.putMessageRes(R.string.widget_nudge_positive);
        dialogLauncher.putMaxValue(R.string.widget_nudge_negative);
        dialogLauncher.tag = tag;
        // The dialog is shown on the given FragmentManager under the caller's tag.
        dialogLauncher.showTypeDialog(host);
    }
}
