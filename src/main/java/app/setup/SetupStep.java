/*
 * Fixed list of setup wizard steps. Each step binds string and drawable resource ids together with
 * a flag saying whether it needs manual setup. Declaration order is ordinal order, so values()
 * yields the notification, location and overlay permission steps first, then developer options and
 * mock location.
 */
package app.setup;

import com.ralmetor.gpsjoystick.R;

/** One step of the setup wizard. */
public enum SetupStep {

    /**
     * The three permission steps use 0 for secondaryActionRes and false for requiresManualSetup.
     */
    NOTIFICATION_PERMISSION(
            R.string.setup_step_notification_title,
            R.string.setup_step_notification_why,
            R.drawable.ic_wizard_notification,
            R.string.setup_grant_notifications,
            0,
            false
    ),

    LOCATION_PERMISSION(
            R.string.setup_step_location_title,
            R.string.setup_step_location_why,
            R.drawable.ic_wizard_location,
            R.string.setup_grant_location,
            0,
            false
    ),

    OVERLAY_PERMISSION(
            R.string.setup_step_overlay_title,
            R.string.setup_step_overlay_why,
            R.drawable.ic_wizard_overlay,
            R.string.setup_grant_permission,
            0,
            false
    ),

    /**
     * The two manual steps both use setup_ive_done_this as their secondary label and set
     * requiresManualSetup.
     */
    DEVELOPER_OPTIONS(
            R.string.setup_step_dev_options_title,
            R.string.setup_step_dev_options_why,
            R.drawable.ic_wizard_dev_options,
            R.string.setup_open_settings,
            R.string.setup_ive_done_this,
            true
    ),

    MOCK_LOCATION(
            R.string.setup_step_mock_location_title,
            R.string.setup_step_mock_location_why,
            R.drawable.ic_wizard_mock_location,
            R.string.setup_open_dev_options,
            R.string.setup_ive_done_this,
            true
    );

    public final int titleRes;
    public final int descriptionRes;
    public final int iconRes;
    /**
     * Resource id of the primary action label. OVERLAY_PERMISSION uses the more general
     * setup_grant_permission string.
     */
    public final int actionRes;
    /** 0 when the step has no secondary action. */
    public final int secondaryActionRes;
    /**
     * True exactly for DEVELOPER_OPTIONS and MOCK_LOCATION, the same two steps whose
     * secondaryActionRes is non-zero.
     */
    public final boolean requiresManualSetup;

    SetupStep(int titleRes, int descriptionRes, int iconRes, int actionRes,
              int secondaryActionRes, boolean requiresManualSetup) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.iconRes = iconRes;
        this.actionRes = actionRes;
        this.secondaryActionRes = secondaryActionRes;
        this.requiresManualSetup = requiresManualSetup;
    }
}
