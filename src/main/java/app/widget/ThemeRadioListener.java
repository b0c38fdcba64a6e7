/*
 * Saves the widget theme picked in a radio group, then refreshes that widget. The checked id maps
 * to "dark", "light", or "material_you" for any other id. The value is stored under WIDGET_THEME,
 * keyed by the activity's widget id as a string, and then WidgetUpdater.launchRefresh is started
 * for that id.
 */
package app.widget;

import android.widget.RadioGroup;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver;
import com.ralmetor.gpsjoystick.ui.widget.WidgetSettingsActivity;

import app.data.SettingKey;
import kotlinx.coroutines.CoroutineScope;

public final class ThemeRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final WidgetSettingsActivity this$0;

    public ThemeRadioListener(WidgetSettingsActivity widgetSettingsActivity) {
        this.this$0 = widgetSettingsActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        String themeValue;
        String tag = WidgetSettingsActivity.TAG;
        if (checkedId == R.id.radio_dark) {
            themeValue = "dark";
        } else {
            themeValue = checkedId == R.id.radio_light ? "light" : "material_you";
        }
        // The new value is written before the refresh is launched on the next line.
        this.this$0.settings.prefs.put(SettingKey.WIDGET_THEME, String.valueOf(this.this$0.appWidgetId), themeValue);
        CoroutineScope widgetScope = QuickActionsGlanceReceiver.widgetScope;
        WidgetUpdater.launchRefresh(this.this$0.appWidgetId, this.this$0);
    }
}
