/*
 * Shows the app's settings screen and keeps each preference in step with the shared AppSettings
 * store. onCreate gets the settings and a shared backup helper from App.settings and inflates the
 * preference XML. onResume then looks up every preference by key, shows its stored value and
 * summary, and attaches change and click listeners. Those listeners are a few helper classes, told
 * apart by the integer code passed to each. Save and restore results arrive in onActivityResult
 * and run a RealmBackupAction off the main thread behind a progress dialog. Confirmed message
 * dialogs come back to onDialogConfirm, matched by tag.
 */
package app.settings;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.Toast;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.widgets.SliderPreference;
import com.ralmetor.gpsjoystick.ui.widgets.ValueEditTextPreference;

import app.ads2.AppSettings;
import services.ApplicationListLoader;
import app.ads2.RealmBackupAction;
import app.ads2.MockLocationProvider;
import app.ads2.ApkCloner;

import app.billing.MultiDispatcher;

import app.di.ServiceLocator;

import app.data.SettingKey;


import app.ui.dialogs.DialogCallbacks;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.MessageDialogFragment;
import app.ui.dialogs.ProgressDialogFragment;

import ui.dialog.MessageDialogs;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.text.SimpleDateFormat;

import rx.Completable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Built on the deprecated android.preference fragment API, hence the suppression. As a
 * DialogCallbacks it receives confirmed message dialogs in onDialogConfirm, which tells them apart
 * by their fragment tag.
 */
@SuppressWarnings("deprecation")
public class SettingsFragment extends PreferenceFragment implements DialogCallbacks {

    /**
     * Pattern gives fourteen digits, year first with no separators, so strings made with it sort
     * in time order.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Dialog tags start with this class's full name, so they cannot clash with tags used by other
     * fragments in the same manager. This one marks the confirm dialog for switching the fused
     * location service, handled in onDialogConfirm.
     */
    public static final String DISABLE_MESSAGE_DIALOG = SettingsFragment.class
            .getName()
            .concat(".disableMessageDialog");
    /**
     * Tag for a restart message dialog, built the same way as the other tags.
     */
    public static final String RESTART_MESSAGE_DIALOG = SettingsFragment.class
            .getName()
            .concat(".restartMessageDialog");
    /**
     * Tag for the dialog whose confirmation restarts the app after a database restore, see
     * onDialogConfirm.
     */
    public static final String BACKUP_DIALOG = SettingsFragment.class
            .getName()
            .concat(".backupDialog");
    /**
     * The preference fields below are filled by findPreference in every onResume and are null
     * before the first onResume.
     */
    public PreferenceCategory categoryGeneral;
    public ListPreference languagePreference;
    public ListPreference themeModePreference;
    public Preference developerOptionsPreference;
    public SwitchPreference alwaysIgnoreMockPreference;
    public SwitchPreference alwaysIgnoreGpsPreference;
    public SwitchPreference preventScreenshotsPreference;
    public SwitchPreference displayDistancePreference;
    public Preference privacyModePreference;
    public SwitchPreference suspendedMockingPreference;
    public SwitchPreference autoSuspendLocationPreference;
    public ValueEditTextPreference autoSuspendIntervalPreference;
    public SwitchPreference indirectMockingPreference;
    public SwitchPreference systemModePreference;
    public SwitchPreference disableLocationServicePreference;
    public SwitchPreference agpsResetPreference;
    public ListPreference backgroundThreadPreference;
    public SwitchPreference saveLocationPreference;
    public SwitchPreference autoClosePreference;
    public SwitchPreference autoStartJoystickPreference;
    public ListPreference selectionPreference;
    public ListPreference joystickTypePreference;
    public SliderPreference joystickSizePreference;
    public SliderPreference joystickOpacityPreference;
    public ValueEditTextPreference walkingSpeedPreference;
    public ValueEditTextPreference joggingSpeedPreference;
    public ValueEditTextPreference runningSpeedPreference;
    public Preference saveDatabasePreference;
    public Preference restoreDatabasePreference;
    public ValueEditTextPreference processIntervalPreference;
    public ValueEditTextPreference updateIntervalPreference;
    public ValueEditTextPreference idleIntervalPreference;
    public ValueEditTextPreference idleOffsetPreference;
    public ValueEditTextPreference headingAngleOffsetPreference;
    public ValueEditTextPreference speedOffsetPreference;
    public ValueEditTextPreference altitudeOffsetPreference;
    public ValueEditTextPreference minIdleAccuracyPreference;
    public ValueEditTextPreference maxIdleAccuracyPreference;
    public ValueEditTextPreference minMovingAccuracyPreference;
    public ValueEditTextPreference maxMovingAccuracyPreference;
    /**
     * Shared helper from the ServiceLocator, handed to each RealmBackupAction for save and
     * restore.
     */
    public ApkCloner backupManager;
    public AppSettings joystickSettings;
    /**
     * Set in onResume from the fused location component's current state. onDialogConfirm applies
     * whatever value it holds when the user confirms.
     */
    public boolean fusedLocationDisabled;
    /**
     * Starts as an already-unsubscribed Subscription, so unsubscribe can be called before any load
     * has begun.
     */
    public Subscription loadSubscription = Subscriptions.unsubscribed();

    // Index of value in values, or 0 (the default entry) when it equals defaultValue or is not found.
    public static int findIndexOrDefault(String value, String defaultValue, String[] values) {
        // Index 0 is the default entry, so a value equal to defaultValue returns 0 without
        // scanning, and the scan starts at 1. For values {"default","en","de"}, "de" gives 2,
        // while "fr" (missing) and "default" both give 0. A null value throws NullPointerException
        // here.
        if (!value.equals(defaultValue)) {
            for (int i = 1; i < values.length; i++) {
                if (values[i].equals(value)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * The flag is inverted: true disables the three interval editors and forces them to 1000 ms,
     * both in the store and in the shown values. false only re-enables them and leaves the stored
     * numbers as they were.
     */
    public final void setIntervalsEnabled(boolean enabled) {
        this.processIntervalPreference.setEnabled(!enabled);
        this.updateIntervalPreference.setEnabled(!enabled);
        this.idleIntervalPreference.setEnabled(!enabled);
        if (enabled) {
            this.joystickSettings.prefs.put(SettingKey.PROCESS_INTERVAL, 1000);
            this.joystickSettings.prefs.put(SettingKey.UPDATE_INTERVAL, 1000);
            this.joystickSettings.prefs.put(SettingKey.IDLE_INTERVAL, 1000);
            this.processIntervalPreference.setValue(formatMilliseconds(1000));
            this.updateIntervalPreference.setValue(formatMilliseconds(1000));
            this.idleIntervalPreference.setValue(formatMilliseconds(1000));
        }
    }

    /**
     * Fills the R.string.milliseconds format with the number, e.g. 1000 goes into that string's
     * placeholder.
     */
    public final String formatMilliseconds(int value) {
        return this.getString(R.string.milliseconds, value);
    }

    /**
     * The text holds the raw integer for the editor, and the value holds the unit-formatted
     * display. suspend chooses seconds over milliseconds without converting the number, so 30 is
     * shown with the seconds string. The listener gets the same flag and key to save later edits.
     */
    public final void bindIntervalPreference(int value, ValueEditTextPreference preference, SettingKey key, boolean suspend) {
        preference.setText(Integer.toString(value));
        if (suspend) {
            preference.setValue(this.getString(R.string.seconds, value));
        } else {
            preference.setValue(formatMilliseconds(value));
        }
        preference.setOnPreferenceChangeListener(new IntegerChangeListener(this, preference, suspend, key));
    }

    /**
     * Same pattern as the interval binding, but for floats shown in meters. E.g. 3.0f gives text
     * "3.0" and value "3.0 " plus the meters string. NumberChangeListener gets mode 1 here and 0
     * for speeds.
     */
    public final void bindMetersPreference(float value, ValueEditTextPreference preference, SettingKey key) {
        preference.setText(Float.toString(value));
        preference.setValue(value + " " + this.getString(R.string.meters));
        preference.setOnPreferenceChangeListener(new NumberChangeListener(this, preference, key, 1));
    }

    /**
     * Float bound with the km/h unit, e.g. 40.0f shows "40.0 " plus the km_per_hour string. Mode 0
     * tells NumberChangeListener this is a speed preference.
     */
    public final void bindSpeedPreference(float value, ValueEditTextPreference preference, SettingKey key) {
        preference.setText(Float.toString(value));
        preference.setValue(value + " " + this.getString(R.string.km_per_hour));
        preference.setOnPreferenceChangeListener(new NumberChangeListener(this, preference, key, 0));
    }

    /**
     * Shows a non-cancelable progress dialog with the given message. If one with the same tag is
     * already attached, it returns early so repeated calls do not stack dialogs.
     */
    public final void showMessageDialog(int message) {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        String dialogKey = ProgressDialogFragment.progressDialogKey;
        if (fragmentManager.findFragmentByTag(dialogKey) != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(ProgressDialogFragment.setMessageIdKey, message);
        args.putBoolean(ProgressDialogFragment.cancelableKey, false);
        fragmentManager = this.getChildFragmentManager();
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment(0);
        dialogFragment.setArguments(args);
        try {
            // show() commits a normal transaction, which throws once the fragment's state is
            // saved. The fallback commits with state loss allowed, and if that fails as well no
            // dialog appears and the error is dropped.
            dialogFragment.show(fragmentManager, dialogKey);
        } catch (Exception ignored) {
            try {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(dialogFragment, ProgressDialogFragment.progressDialogKey);
                ft.commitAllowingStateLoss();
            } catch (Exception ignored2) {
            }
        }
    }

    /**
     * OK-only message dialog. Unlike showConfirmDialog, it does not check for an existing dialog
     * with the same tag.
     */
    public final void showErrorDialog(int title, int message) {
        DialogLauncher builder = MessageDialogFragment.builder();
        BaseBundle args = builder.arguments;
        args.putInt(MessageDialogFragment.titleIdKey, title);
        args.putInt(MessageDialogFragment.messageIdKey, message);
        args.putInt(MessageDialogFragment.positiveButtonKey, android.R.string.ok);
        builder.tag = MessageDialogs.MESSAGE_DIALOG_TAG;
        try {
            builder.showFragmentDialog(this.getChildFragmentManager());
        } catch (Exception e) {
            // If the dialog cannot be shown, the same message resource is shown as a long toast,
            // so the user still sees the error.
            Toast.makeText(this.getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shown only when no fragment with this tag exists, so a second tap does not open a duplicate.
     * The tag is how onDialogConfirm later knows which question was answered. Failures of
     * showFragmentDialog are not caught here.
     */
    public final void showConfirmDialog(int title, int message, int button, String tag) {
        if (this.getChildFragmentManager().findFragmentByTag(tag) == null) {
            DialogLauncher builder = MessageDialogFragment.builder();
            BaseBundle args = builder.arguments;
            args.putInt(MessageDialogFragment.titleIdKey, title);
            args.putInt(MessageDialogFragment.messageIdKey, message);
            args.putInt(MessageDialogFragment.positiveButtonKey, button);
            args.putInt(MessageDialogFragment.negativeButtonKey, android.R.string.cancel);
            builder.tag = tag;
            builder.showFragmentDialog(this.getChildFragmentManager());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request code 0 with RESULT_OK saves the database to the returned Uri, and code 1
        // restores from it. The same number is passed to RealmBackupAction as its mode. The work
        // runs on the IO scheduler, and results come back on the main thread.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            this.showMessageDialog(R.string.saving_database);
            Uri data = result.getData();
            // The doOnTerminate handler runs after both success and error. After it comes either
            // the success handler or the error handler. Save uses codes 2 and 3 with error code 2.
            Completable.create(new RealmBackupAction(this.backupManager, data, 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(new DialogActionHandler(SettingsFragment.this, 2))
                    .subscribe(new DialogActionHandler(SettingsFragment.this, 3), new ErrorActionHandler(SettingsFragment.this, 2));
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            this.showMessageDialog(R.string.restoring_database);
            Uri data = result.getData();
            // Restore follows the same chain with handler codes 0 and 1 and error code 0.
            Completable.create(new RealmBackupAction(this.backupManager, data, 1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(new DialogActionHandler(SettingsFragment.this, 0))
                    .subscribe(new DialogActionHandler(SettingsFragment.this, 1), new ErrorActionHandler(SettingsFragment.this, 0));
        } else {
            // Any other request, or a result that is not OK, goes to the superclass untouched.
            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The backup helper is created lazily on the shared locator with the application context,
        // so every caller reuses one instance.
        this.joystickSettings = App.settings.getAppSettings();
        ServiceLocator locator = App.settings;
        if (locator.backupManager == null) {
            locator.backupManager = new ApkCloner(App.context);
        }
        this.backupManager = locator.backupManager;
        App.settings.getAnalyticsLogger();
        // The preferences are inflated here, before onResume, so the findPreference lookups there
        // can find their keys.
        this.addPreferencesFromResource(R.xml.settings_unlocked);
    }

    /**
     * The confirm dialogs' positive answers: the fused location service is turned off or back on
     * as chosen, and after a restored database the app starts again so that it opens the new file.
     */
    @Override
    public final void onDialogConfirm(MessageDialogFragment dialog) {
        if (DISABLE_MESSAGE_DIALOG.equals(dialog.getTag())) {
            // The fused location provider's service component. The flag picks DISABLED when
            // fusedLocationDisabled is true, otherwise DEFAULT, which returns the component to its
            // manifest state rather than forcing it on.
            ComponentName component = new ComponentName("com.android.location.fused", "com.android.location.fused.FusedLocationService");
            try {
                this.getActivity().getPackageManager().setComponentEnabledSetting(component, this.fusedLocationDisabled
                        ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
                // The switch is updated only after the package manager call returns. If that call
                // throws, the switch keeps its old state and an error dialog is shown.
                this.disableLocationServicePreference.setChecked(this.fusedLocationDisabled);
            } catch (Exception e) {
                this.showErrorDialog(R.string.error_title, R.string.sorry_there_was_an_issue);
            }
        } else if (BACKUP_DIALOG.equals(dialog.getTag())) {
            Activity activity = this.getActivity();
            // The app relaunches through its own launcher component in a cleared task. The process
            // is killed only after startActivity has been called.
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            activity.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public final void onDestroyView() {
        // loadSubscription starts as an unsubscribed Subscription, so there is always something to
        // unsubscribe even if onResume never ran.
        this.loadSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Lookups are repeated on every resume. Each cast assumes the XML declares that preference
        // type. findPreference returns null for a missing key, and only
        // disableLocationServicePreference is checked for null below.
        this.categoryGeneral = (PreferenceCategory) this.findPreference(this.getString(R.string.settings_general_category));
        this.languagePreference = (ListPreference) this.findPreference(this.getString(R.string.settings_select_language));
        this.themeModePreference = (ListPreference) this.findPreference(this.getString(R.string.settings_theme_mode));
        this.developerOptionsPreference = this.findPreference(this.getString(R.string.settings_developer_options));
        this.alwaysIgnoreMockPreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_always_ignore_mock_location));
        this.alwaysIgnoreGpsPreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_always_ignore_gps_location));
        this.preventScreenshotsPreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_prevent_screenshots));
        this.displayDistancePreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_display_distance_info));
        this.privacyModePreference = this.findPreference(this.getString(R.string.settings_privacy_mode));
        this.suspendedMockingPreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_enable_suspended_mocking));
        this.autoSuspendLocationPreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_enable_auto_suspend_location));
        this.autoSuspendIntervalPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_auto_suspend_interval));
        this.indirectMockingPreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_enable_indirect_mocking));
        this.systemModePreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_enable_system_mode));
        this.disableLocationServicePreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_disable_location_service));
        this.agpsResetPreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_enable_agps_reset));
        this.backgroundThreadPreference = (ListPreference) this.findPreference(this.getString(R.string.settings_select_background_thread));
        this.saveLocationPreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_save_location));
        this.autoClosePreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_auto_close_app));
        this.autoStartJoystickPreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_auto_start_joystick));
        this.selectionPreference = (ListPreference) this.findPreference(this.getString(R.string.settings_auto_start_app));
        this.joystickTypePreference = (ListPreference) this.findPreference(this.getString(R.string.settings_joystick_type));
        this.joystickSizePreference = (SliderPreference) this.findPreference(this.getString(R.string.settings_joystick_size));
        this.joystickOpacityPreference = (SliderPreference) this.findPreference(this.getString(R.string.settings_joystick_opacity));
        this.walkingSpeedPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_walking_speed));
        this.joggingSpeedPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_jogging_speed));
        this.runningSpeedPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_running_speed));
        this.saveDatabasePreference = this.findPreference(this.getString(R.string.settings_save_database));
        this.restoreDatabasePreference = this.findPreference(this.getString(R.string.settings_restore_database));
        this.processIntervalPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_process_interval));
        this.updateIntervalPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_update_interval));
        this.idleIntervalPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_idle_interval));
        this.idleOffsetPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_idle_offset));
        this.headingAngleOffsetPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_heading_angle_offset));
        this.speedOffsetPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_speed_offset));
        this.altitudeOffsetPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_altitude_offset));
        this.minIdleAccuracyPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_min_idle_accuracy));
        this.maxIdleAccuracyPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_max_idle_accuracy));
        this.minMovingAccuracyPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_min_moving_accuracy));
        this.maxMovingAccuracyPreference = (ValueEditTextPreference) this.findPreference(this.getString(R.string.settings_max_moving_accuracy));
        final int sdkInt = Build.VERSION.SDK_INT;
        // The app locales may be an empty list.
        LocaleListCompat list = AppCompatDelegate.getApplicationLocales();

        String tag;
        if (list.isEmpty()) {
            tag = "default";
        } else {
            // Only the first app locale is used. Its full language tag must match an entry in
            // languages_values exactly, or findIndexOrDefault falls back to the default entry at
            // index 0.
            tag = list.get(0).toLanguageTag();
            // Legacy language codes are mapped to the ones used in languages_values.
            if ("in".equals(tag)) {
                tag = "id";
            } else if ("iw".equals(tag)) {
                tag = "he";
            }
        }
        String[] names = this.getResources().getStringArray(R.array.languages);
        String[] values = this.getResources().getStringArray(R.array.languages_values);
        // Summary and value come from the same index, so the displayed name always pairs with the
        // selected value. E.g. a tag found at index 3 shows names[3] and selects values[3].
        int selectedIndex = findIndexOrDefault(tag, "default", values);
        this.languagePreference.setEntries(names);
        this.languagePreference.setEntryValues(values);
        this.languagePreference.setSummary(names[selectedIndex]);
        this.languagePreference.setValue(values[selectedIndex]);
        // Language and theme share ThemeChangeListener: code 1 selects language handling and code
        // 0 at the theme preference selects theme handling.
        this.languagePreference.setOnPreferenceChangeListener(new ThemeChangeListener(this, names, values, 1));
        // The stored theme falls back to "system", which is also the default marker, so an unset
        // theme maps to index 0.
        tag = this.joystickSettings.prefs.get(SettingKey.THEME_MODE, "system");
        names = this.getResources().getStringArray(R.array.theme_modes);
        values = this.getResources().getStringArray(R.array.theme_modes_values);
        selectedIndex = findIndexOrDefault(tag, "system", values);
        this.themeModePreference.setEntries(names);
        this.themeModePreference.setEntryValues(values);
        this.themeModePreference.setSummary(names[selectedIndex]);
        this.themeModePreference.setValue(values[selectedIndex]);
        this.themeModePreference.setOnPreferenceChangeListener(new ThemeChangeListener(this, names, values, 0));
        // Click codes: 2 opens developer options handling here, 3 privacy mode, 1 save database
        // and 0 restore database.
        this.developerOptionsPreference.setOnPreferenceClickListener(new PreferenceClickListener(this, 2));
        this.alwaysIgnoreMockPreference.setChecked(this.joystickSettings.prefs.get(SettingKey.ALWAYS_IGNORE_MOCK_LOCATION, false));
        // Each switch is checked from its stored value, and its SettingsChangeListener code tells
        // the listener which setting to write.
        this.alwaysIgnoreMockPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 8));
        this.alwaysIgnoreGpsPreference.setChecked(this.joystickSettings.prefs.get(SettingKey.ALWAYS_IGNORE_GPS_LOCATION, false));
        this.alwaysIgnoreGpsPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 13));
        this.preventScreenshotsPreference.setChecked(this.joystickSettings.isScreenshotPrevented());
        this.preventScreenshotsPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 17));
        this.displayDistancePreference.setChecked(this.joystickSettings.isDistanceInfoDisplayed());
        this.displayDistancePreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 16));
        this.privacyModePreference.setOnPreferenceClickListener(new PreferenceClickListener(this, 3));

        // Suspended mocking is offered only on API 23 and up. Older devices get it disabled, with
        // no listener attached.
        if (sdkInt >= 23) {
            this.suspendedMockingPreference.setChecked(this.joystickSettings.isMockingSuspended());
            this.suspendedMockingPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 5));
        } else {
            this.suspendedMockingPreference.setEnabled(false);
        }

        // Auto-suspend needs both API 23+ and suspended mocking already on. Otherwise it is
        // disabled and its checked state is left as inflated.
        if (sdkInt >= 23 && this.joystickSettings.isMockingSuspended()) {
            this.autoSuspendLocationPreference.setChecked(this.joystickSettings.isAutoSuspendLocation());
            this.autoSuspendLocationPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 11));
        } else {
            this.autoSuspendLocationPreference.setEnabled(false);
        }

        // The interval editor is enabled only when both suspended mocking and auto-suspend are on.
        // E.g. suspended on with auto-suspend off gives a disabled editor that still shows the
        // stored interval.
        boolean enabled = this.joystickSettings.isMockingSuspended() && this.joystickSettings.isAutoSuspendLocation();
        this.autoSuspendIntervalPreference.setEnabled(enabled);
        // Bound with suspend=true, so the auto-suspend interval is displayed in seconds.
        this.bindIntervalPreference(this.joystickSettings.getAutoSuspendInterval(), this.autoSuspendIntervalPreference, SettingKey.AUTO_SUSPEND_INTERVAL, true);
        this.indirectMockingPreference.setChecked(this.joystickSettings.prefs.get(SettingKey.INDIRECT_MOCKING, false));
        this.indirectMockingPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 1));

        // Indirect mocking keeps its listener but is greyed out below API 23 or while suspended
        // mocking is on, so the two modes cannot both be switched from here.
        if (sdkInt < 23 || this.joystickSettings.isMockingSuspended()) {
            this.indirectMockingPreference.setEnabled(false);
        }

        Context activity = this.getActivity();
        // System mode needs the INSTALL_LOCATION_PROVIDER permission and an API level below 29.
        // Failing either, it is disabled with no listener and no value loaded from the store.
        if (activity.checkCallingOrSelfPermission("android.permission.INSTALL_LOCATION_PROVIDER") != PackageManager.PERMISSION_GRANTED
                || sdkInt >= 29) {
            this.systemModePreference.setEnabled(false);
        } else {
            this.systemModePreference.setChecked(this.joystickSettings.isSystemMode());
            this.systemModePreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 12));
        }

        // Without permission to change component states, the switch is removed from the general
        // category. With it, the switch stays visible only while the fused service is currently
        // disabled, so it appears just when there is something to turn back on.
        if (this.disableLocationServicePreference != null) {
            if (this.getActivity().checkCallingOrSelfPermission("android.permission.CHANGE_COMPONENT_ENABLED_STATE") != PackageManager.PERMISSION_GRANTED) {
                this.disableLocationServicePreference.setEnabled(false);
                this.categoryGeneral.removePreference(this.disableLocationServicePreference);
            } else {
                try {
                    ComponentName component = new ComponentName("com.android.location.fused", "com.android.location.fused.FusedLocationService");
                    this.fusedLocationDisabled = this.getActivity()
                            .getPackageManager()
                            .getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                    this.disableLocationServicePreference.setChecked(this.fusedLocationDisabled);
                    if (!this.fusedLocationDisabled) {
                        this.categoryGeneral.removePreference(this.disableLocationServicePreference);
                    }
                } catch (Exception ignored) {
                }
                this.disableLocationServicePreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 10));
            }
        }

        this.agpsResetPreference.setChecked(this.joystickSettings.prefs.get(SettingKey.AGPS_RESET, false));
        this.agpsResetPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 15));
        // The stored fallback "android_handler" differs from the "default" marker given to
        // findIndexOrDefault. It is therefore located by scanning HANDLER_MODES from index 1, and
        // maps to 0 if it appears only at index 0 or not at all.
        tag = this.joystickSettings.prefs.get(SettingKey.SELECT_BACKGROUND_THREAD, "android_handler");
        names = this.getResources().getStringArray(R.array.background_threads);
        values = AppSettings.HANDLER_MODES;
        selectedIndex = findIndexOrDefault(tag, "default", values);
        this.backgroundThreadPreference.setEntries(names);
        this.backgroundThreadPreference.setEntryValues(values);
        this.backgroundThreadPreference.setSummary(names[selectedIndex]);
        this.backgroundThreadPreference.setValue(values[selectedIndex]);
        // Background thread and joystick type share ChoiceChangeListener, with code 0 here and 1
        // for the joystick type.
        this.backgroundThreadPreference.setOnPreferenceChangeListener(new ChoiceChangeListener(this, names, values, 0));
        this.saveLocationPreference.setChecked(this.joystickSettings.prefs.get(SettingKey.SAVE_LOCATION, false));
        this.saveLocationPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 7));
        this.autoClosePreference.setChecked(this.joystickSettings.prefs.get(SettingKey.AUTO_CLOSE_APP, false));
        this.autoClosePreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 9));
        this.autoStartJoystickPreference.setChecked(this.joystickSettings.prefs.get(SettingKey.AUTO_START_JOYSTICK, false));
        this.autoStartJoystickPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 0));
        // Both strings are reset first, so if reading the store throws, empty strings are passed
        // on instead of the previous values.
        tag = "";
        String summary = "";

        try {
            String autoStartApp = this.joystickSettings.prefs.get(SettingKey.AUTO_START_APP_NAME, "");
            boolean autoStartPreference = autoStartApp != null && !autoStartApp.isEmpty();
            String none = this.getString(R.string.none);
            // With a stored app name, the tag is that name, and the summary formats the name and
            // package into settings_auto_start_app_value. With none stored, both become the "none"
            // string.
            tag = autoStartPreference ? this.joystickSettings.prefs.get(SettingKey.AUTO_START_APP_NAME, "") : none;
            summary = autoStartPreference ? this.getString(R.string.settings_auto_start_app_value, this.joystickSettings.prefs.get(SettingKey.AUTO_START_APP_NAME, ""), this.joystickSettings.prefs.get(SettingKey.AUTO_START_APP_PACKAGE, "")) : none;
        } catch (Exception ignored) {
        }

        final String autoStartApp = tag;
        final String autoStartPreference = summary;

        // Any earlier application-list load is cancelled before a new one starts, so repeated
        // resumes never leave two loads delivering into this fragment. onDestroyView cancels the
        // last one.
        this.loadSubscription.unsubscribe();
        // The app list loads on the IO scheduler, and the MultiDispatcher (code 8) receives it on
        // the main thread together with the captured auto-start name and summary. Errors go to
        // ErrorActionHandler with code 1.
        this.loadSubscription = Single.create(new ApplicationListLoader(this.joystickSettings, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MultiDispatcher(this, autoStartApp, autoStartPreference, 8), new ErrorActionHandler(this, 1));
        // "drawer" is both the stored fallback and the default marker, so an unset joystick type
        // selects index 0.
        tag = this.joystickSettings.prefs.get(SettingKey.JOYSTICK_TYPE, "drawer");
        names = this.getResources().getStringArray(R.array.joystick_types);
        values = AppSettings.LAYOUT_MODES;
        selectedIndex = findIndexOrDefault(tag, "drawer", values);
        this.joystickTypePreference.setEntries(names);
        this.joystickTypePreference.setEntryValues(values);
        this.joystickTypePreference.setSummary(names[selectedIndex]);
        this.joystickTypePreference.setValue(values[selectedIndex]);
        this.joystickTypePreference.setOnPreferenceChangeListener(new ChoiceChangeListener(this, names, values, 1));
        // Size and opacity are percentages that default to 100. The summary formats the number
        // into percent_value.
        final int joystickSize = this.joystickSettings.prefs.get(SettingKey.JOYSTICK_SIZE, 100);
        this.joystickSizePreference.setValue(joystickSize);
        this.joystickSizePreference.setSummary(this.getString(R.string.percent_value, joystickSize));
        this.joystickSizePreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 3));
        final int joystickOpacity = this.joystickSettings.prefs.get(SettingKey.JOYSTICK_OPACITY, 100);
        this.joystickOpacityPreference.setValue(joystickOpacity);
        this.joystickOpacityPreference.setSummary(this.getString(R.string.percent_value, joystickOpacity));
        this.joystickOpacityPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 6));
        // Walking speed comes from a getter, while jogging and running read the store directly
        // with defaults of 40 and 75 km/h.
        this.bindSpeedPreference(this.joystickSettings.getWalkingSpeed(), this.walkingSpeedPreference, SettingKey.WALKING_SPEED);
        this.bindSpeedPreference(this.joystickSettings.prefs.get(SettingKey.JOGGING_SPEED, 40.0f), this.joggingSpeedPreference, SettingKey.JOGGING_SPEED);
        this.bindSpeedPreference(this.joystickSettings.prefs.get(SettingKey.RUNNING_SPEED, 75.0f), this.runningSpeedPreference, SettingKey.RUNNING_SPEED);
        this.saveDatabasePreference.setOnPreferenceClickListener(new PreferenceClickListener(this, 1));
        this.restoreDatabasePreference.setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
        // This runs before the three interval bindings. While suspended mocking is on, the forced
        // 1000 ms values are therefore written before the bindings read the store.
        this.setIntervalsEnabled(this.joystickSettings.isMockingSuspended());
        this.bindIntervalPreference(this.joystickSettings.getProcessInterval(), this.processIntervalPreference, SettingKey.PROCESS_INTERVAL, false);
        this.bindIntervalPreference(this.joystickSettings.prefs.get(SettingKey.UPDATE_INTERVAL, 1000), this.updateIntervalPreference, SettingKey.UPDATE_INTERVAL, false);
        this.bindIntervalPreference(this.joystickSettings.prefs.get(SettingKey.IDLE_INTERVAL, 1000), this.idleIntervalPreference, SettingKey.IDLE_INTERVAL, false);
        // The idle offset is a double bound by hand rather than through bindMetersPreference. Its
        // edits go to SettingsChangeListener code 2 instead of NumberChangeListener. Default 0.25
        // shows as "0.25 " plus the meters string.
        double idleOffset = this.joystickSettings.prefs.get(SettingKey.IDLE_OFFSET, 0.25);
        this.idleOffsetPreference.setText(Double.toString(idleOffset));
        this.idleOffsetPreference.setValue(idleOffset + " " + this.getString(R.string.meters));
        this.idleOffsetPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 2));
        final double headingAngleOffset = this.joystickSettings.prefs.get(SettingKey.HEADING_ANGLE_OFFSET, 5.0);
        this.headingAngleOffsetPreference.setText(Double.toString(headingAngleOffset));
        // No space is put before the degrees string, so the default 5.0 shows as "5.0" followed
        // directly by that unit.
        this.headingAngleOffsetPreference.setValue(headingAngleOffset + this.getString(R.string.degrees));
        this.headingAngleOffsetPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, 4));
        // The speed offset reuses the speed binding, so it is shown in km/h and edited through
        // NumberChangeListener mode 0.
        this.bindSpeedPreference(this.joystickSettings.prefs.get(SettingKey.SPEED_OFFSET, 1.0f), this.speedOffsetPreference, SettingKey.SPEED_OFFSET);
        // The altitude offset and the four accuracy bounds are meter values. Their defaults are 3,
        // 2, 5, 6 and 10, which pair each minimum with a larger maximum.
        this.bindMetersPreference(this.joystickSettings.prefs.get(SettingKey.ALTITUDE_OFFSET, 3.0f), this.altitudeOffsetPreference, SettingKey.ALTITUDE_OFFSET);
        this.bindMetersPreference(this.joystickSettings.prefs.get(SettingKey.MIN_IDLE_ACCURACY, 2.0f), this.minIdleAccuracyPreference, SettingKey.MIN_IDLE_ACCURACY);
        this.bindMetersPreference(this.joystickSettings.prefs.get(SettingKey.MAX_IDLE_ACCURACY, 5.0f), this.maxIdleAccuracyPreference, SettingKey.MAX_IDLE_ACCURACY);
        this.bindMetersPreference(this.joystickSettings.prefs.get(SettingKey.MIN_MOVING_ACCURACY, 6.0f), this.minMovingAccuracyPreference, SettingKey.MIN_MOVING_ACCURACY);
        this.bindMetersPreference(this.joystickSettings.prefs.get(SettingKey.MAX_MOVING_ACCURACY, 10.0f), this.maxMovingAccuracyPreference, SettingKey.MAX_MOVING_ACCURACY);
    }
}
