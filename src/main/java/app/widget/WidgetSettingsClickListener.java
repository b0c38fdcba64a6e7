/*
 * One click listener class serving four buttons on WidgetSettingsActivity, chosen by the event
 * code given at construction. Code 0 opens WidgetConfigActivity for the same widget id. Codes 1
 * and 2 show the pro-feature gate dialog with the theme or the group message and keys. Any other
 * code opens UpgradeActivity with extras that ask it to start the pro purchase.
 */
package app.widget;

import android.content.Intent;
import android.view.View;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.dialog.ProFeatureGateDialogFragment;
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity;
import com.ralmetor.gpsjoystick.ui.widget.WidgetConfigActivity;
import com.ralmetor.gpsjoystick.ui.widget.WidgetSettingsActivity;

public final class WidgetSettingsClickListener implements View.OnClickListener {
    public final WidgetSettingsActivity activity;
    public final int event;

    public WidgetSettingsClickListener(WidgetSettingsActivity widgetSettingsActivity, int event) {
        this.event = event;
        this.activity = widgetSettingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int event = this.event;
        WidgetSettingsActivity widgetSettingsActivity = this.activity;
        switch (event) {
            case 0: {
                String tag = WidgetSettingsActivity.TAG;
                Intent intent = new Intent(widgetSettingsActivity, WidgetConfigActivity.class);
                // The widget id is passed under "appWidgetId", the same key string as
                // AppWidgetManager.EXTRA_APPWIDGET_ID.
                intent.putExtra("appWidgetId", widgetSettingsActivity.appWidgetId);
                widgetSettingsActivity.startActivity(intent);
                return;
            }
            case 1: {
                String tag = WidgetSettingsActivity.TAG;
                ProFeatureGateDialogFragment.newInstance(widgetSettingsActivity.getString(R.string.widget_pro_gate_theme_message), "widget_theme", "widget_theme_gate").show(widgetSettingsActivity.getSupportFragmentManager(), WidgetSettingsActivity.TAG);
                return;
            }
            case 2: {
                String tag = WidgetSettingsActivity.TAG;
                // TAG_GROUP is used instead of TAG, so the theme and group gate dialogs are shown
                // under different fragment tags.
                ProFeatureGateDialogFragment.newInstance(widgetSettingsActivity.getString(R.string.widget_pro_gate_group_message), "widget_group", "widget_group_gate").show(widgetSettingsActivity.getSupportFragmentManager(), WidgetSettingsActivity.TAG_GROUP);
                return;
            }
            default: {
                String tag = WidgetSettingsActivity.TAG;
                Intent intent = new Intent(widgetSettingsActivity, UpgradeActivity.class);
                // These extras ask the upgrade screen to start the pro purchase at once, with
                // "widget_settings_banner" recorded as the source.
                intent.putExtra("extra_auto_purchase_pro", true);
                intent.putExtra("extra_source", "widget_settings_banner");
                widgetSettingsActivity.startActivity(intent);
                return;
            }
        }
    }
}
