package com.ralmetor.gpsjoystick.ui.widget;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;

import app.ads2.AppSettings;
import app.data.SettingKey;
import app.widget.ThemeRadioListener;
import app.widget.WidgetSettingsClickListener;
import app.widget.WidgetUi;
import app.widget.WidgetUpdater;

/**
 * Settings of one widget: its theme and grouping by type (both pro), and a way to edit its items.
 * Without pro the two settings are locked and a tap on them opens the pro gate.
 */
public class WidgetSettingsActivity extends AppCompatActivity {

    public static final String TAG = WidgetSettingsActivity.class.getName() + ".themeGate";
    public static final String TAG_GROUP = WidgetSettingsActivity.class.getName() + ".groupGate";

    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public AppSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        settings = App.settings.getAppSettings();
        setContentView(R.layout.activity_widget_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.widget_settings_title);

        String key = String.valueOf(appWidgetId);
        RadioGroup themeGroup = findViewById(R.id.theme_group);
        String theme = (String) settings.prefs.get(SettingKey.WIDGET_THEME, key, "material_you");
        themeGroup.check("dark".equals(theme) ? R.id.radio_dark
                : "light".equals(theme) ? R.id.radio_light : R.id.radio_material_you);
        SwitchCompat groupSwitch = findViewById(R.id.group_by_type_switch);
        groupSwitch.setChecked(settings.isWidgetGroupedByType(appWidgetId));

        View themeLock = findViewById(R.id.theme_lock);
        View groupLock = findViewById(R.id.group_lock);
        View upgradeBanner = findViewById(R.id.upgrade_banner);
        if (WidgetUi.isCustomizationEnabled()) {
            themeLock.setVisibility(View.GONE);
            groupLock.setVisibility(View.GONE);
            upgradeBanner.setVisibility(View.GONE);
            themeGroup.setOnCheckedChangeListener(new ThemeRadioListener(this));
            groupSwitch.setOnCheckedChangeListener((button, checked) -> {
                settings.prefs.put(SettingKey.WIDGET_GROUP_BY_TYPE, key, checked);
                WidgetUpdater.launchRefresh(appWidgetId, this);
            });
        } else {
            themeLock.setOnClickListener(new WidgetSettingsClickListener(this, 1));
            groupLock.setOnClickListener(new WidgetSettingsClickListener(this, 2));
            upgradeBanner.setOnClickListener(new WidgetSettingsClickListener(this, 3));
        }
        findViewById(R.id.edit_items_button).setOnClickListener(new WidgetSettingsClickListener(this, 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
