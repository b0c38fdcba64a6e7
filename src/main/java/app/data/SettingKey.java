/*
 * Names each stored setting by a key string and the wrapper class of its value, so a single
 * constant carries both what the value is looked up by and what type it holds. The constants are
 * plain data, and the enum itself neither reads nor writes any value.
 */
package app.data;

public enum SettingKey {
    /**
     * Mode selectors such as this one are Integers, while on/off switches like the ones that
     * follow are Booleans.
     */
    MAIN_SCREEN_MODE("main_screen_mode", Integer.class),
    LAST_ROUTE_ID("last_route_id", String.class),
    PRIVACY_POLICY_ACCEPTED("privacy_policy_accepted", Boolean.class),
    PRIVACY_POLICY_VERSION("privacy_policy_version", Integer.class),
    DISPLAY_DISTANCE_INFO("display_distance_info", Boolean.class),
    ALWAYS_IGNORE_MOCK_LOCATION("always_ignore_mock_location", Boolean.class),
    ALWAYS_IGNORE_GPS_LOCATION("always_ignore_gps_location", Boolean.class),
    PREVENT_SCREENSHOTS("prevent_screenshots", Boolean.class),
    SUSPENDED_MOCKING("suspended_mocking", Boolean.class),
    AUTO_SUSPEND_LOCATION("auto_suspend_location", Boolean.class),
    AUTO_SUSPEND_INTERVAL("auto_suspend_interval", Integer.class),
    INDIRECT_MOCKING("indirect_mocking", Boolean.class),
    SYSTEM_MODE("system_mode", Boolean.class),
    OPTIONS_VISIBILITY("options_visibility", Boolean.class),
    PRIVACY_MODE_VIEWED("privacy_mode_viewed", Boolean.class),
    ROUTE_OPTIONS_VISIBILITY("route_options_visibility", Boolean.class),
    /**
     * ROUTE_MODE and ROUTE_START_MODE are Integers, unlike the Boolean route and joystick flags
     * around them.
     */
    ROUTE_MODE("route_mode", Integer.class),
    ROUTE_START_MODE("route_start_mode", Integer.class),
    HIDE_JOYSTICK("hide_joystick", Boolean.class),
    DRAWER_HIDE_JOYSTICK("drawer_hide_joystick", Boolean.class),
    /**
     * Screen positions are kept as separate Integer x/y pairs, one pair for the joystick and one
     * for the drawer.
     */
    JOYSTICK_X("joystick_x", Integer.class),
    JOYSTICK_Y("joystick_y", Integer.class),
    DRAWER_X("drawer_x", Integer.class),
    DRAWER_Y("drawer_y", Integer.class),
    /**
     * Time values in this enum are Longs, as here, with one String exception further down.
     */
    LAST_MOCKED_TIME("last_mocked_time", Long.class),
    CUSTOM_MARKERS_ENABLED("custom_markers_enabled", Boolean.class),
    TELEPORT_WALK_MODE("teleport_walk_mode", Boolean.class),
    GENERATE_MODE("generate_mode", Integer.class),
    GENERATE_MARKER_COUNT("generate_marker_count", Integer.class),
    /**
     * GENERATE_OFFSET and the coordinate entries below all hold Doubles.
     */
    GENERATE_OFFSET("generate_offset", Double.class),
    LAST_LATITUDE("last_latitude", Double.class),
    LAST_LONGITUDE("last_longitude", Double.class),
    LAST_ALTITUDE("last_altitude", Double.class),
    /**
     * The latitude, longitude and altitude text entries are Doubles, like the LAST_ coordinates
     * above them.
     */
    LATITUDE_TEXT("latitude_text", Double.class),
    LONGITUDE_TEXT("longitude_text", Double.class),
    ALTITUDE_TEXT("altitude_text", Double.class),
    /**
     * From here to MAX_MOVING_ACCURACY, the key strings carry a settings_ prefix that the constant
     * names drop. AGPS_RESET's key also adds enable.
     */
    AGPS_RESET("settings_enable_agps_reset", Boolean.class),
    /**
     * Thread selection, joystick type and the auto-start app name and package are Strings.
     */
    SELECT_BACKGROUND_THREAD("settings_select_background_thread", String.class),
    SAVE_LOCATION("settings_save_location", Boolean.class),
    AUTO_CLOSE_APP("settings_auto_close_app", Boolean.class),
    AUTO_START_JOYSTICK("settings_auto_start_joystick", Boolean.class),
    AUTO_START_APP_NAME("settings_auto_start_app_name", String.class),
    AUTO_START_APP_PACKAGE("settings_auto_start_app_package", String.class),
    JOYSTICK_TYPE("settings_joystick_type", String.class),
    JOYSTICK_SIZE("settings_joystick_size", Integer.class),
    JOYSTICK_OPACITY("settings_joystick_opacity", Integer.class),
    /**
     * The walking, jogging and running speeds are Floats.
     */
    WALKING_SPEED("settings_walking_speed", Float.class),
    JOGGING_SPEED("settings_jogging_speed", Float.class),
    RUNNING_SPEED("settings_running_speed", Float.class),
    PROCESS_INTERVAL("settings_process_interval", Integer.class),
    UPDATE_INTERVAL("settings_update_interval", Integer.class),
    IDLE_INTERVAL("settings_idle_interval", Integer.class),
    /**
     * Offsets mix types: IDLE_OFFSET and HEADING_ANGLE_OFFSET are Doubles, while SPEED_OFFSET and
     * ALTITUDE_OFFSET are Floats.
     */
    IDLE_OFFSET("settings_idle_offset", Double.class),
    HEADING_ANGLE_OFFSET("settings_heading_angle_offset", Double.class),
    SPEED_OFFSET("settings_speed_offset", Float.class),
    ALTITUDE_OFFSET("settings_altitude_offset", Float.class),
    /**
     * Accuracy bounds come as Float min/max pairs, one pair for idle and one for moving.
     */
    MIN_IDLE_ACCURACY("settings_min_idle_accuracy", Float.class),
    MAX_IDLE_ACCURACY("settings_max_idle_accuracy", Float.class),
    MIN_MOVING_ACCURACY("settings_min_moving_accuracy", Float.class),
    MAX_MOVING_ACCURACY("settings_max_moving_accuracy", Float.class),
    /**
     * Ad unit ids, ad modes, placements and sizes in the entries below are Strings; their flags
     * are Booleans and their counts Integers.
     */
    REMOVE_ADS_MONTHLY_EXPIRATION_DATE("remove_ads_monthly_expiration_date", Long.class),
    CURRENT_TIME("current_time", Long.class),
    CONFIG_LAST_FETCHED_MS("config_last_fetched_ms", Long.class),
    PACKAGE_NAME("package_name", String.class),
    APP_ENABLED("app_enabled", Boolean.class),
    APP_ENABLED_CODE("app_enabled_code", Integer.class),
    DISABLED_VERSION_CODES("disabled_version_codes", String.class),
    DOWNLOAD_URL("download_url", String.class),
    BANNER_AD_UNIT_ID("banner_ad_unit_id", String.class),
    FULLSCREEN_AD_UNIT_ID("fullscreen_ad_unit_id", String.class),
    REMOVE_ADS_SUBSCRIPTION_ACTIVE("remove_ads_subscription_active", Boolean.class),
    APP_OPEN_AD_MODE("app_open_ad_mode", String.class),
    APP_OPEN_AD_UNIT_ID("app_open_ad_unit_id", String.class),
    NATIVE_AD_SIZE("native_ad_size", String.class),
    NATIVE_AD_SIZE_MAIN("native_ad_size_main", String.class),
    NATIVE_AD_UNIT_ID("native_ad_unit_id", String.class),
    BANNER_AD_PLACEMENT("banner_ad_placement", String.class),
    INTERSTITIAL_AD_MODE("interstitial_ad_mode", String.class),
    REWARDED_AD_FREE_MINUTES("rewarded_ad_free_minutes", Integer.class),
    REWARDED_AD_FREE_UNTIL("rewarded_ad_free_until", Long.class),
    /**
     * THEME_MODE's key uses the settings_ prefix again, unlike its neighbours.
     */
    THEME_MODE("settings_theme_mode", String.class),
    PRO_SUBSCRIPTION_ACTIVE("pro_subscription_active", Boolean.class),
    REWARDED_INTENT_UNTIL("rewarded_intent_until", Long.class),
    REWARDED_INTENT_WINDOW_MINUTES("rewarded_intent_window_minutes", Integer.class),
    REWARDED_INTENT_DAILY_LIMIT("rewarded_intent_daily_limit", Integer.class),
    REWARDED_INTENT_WATCH_COUNT("rewarded_intent_watch_count", Integer.class),
    /**
     * REWARDED_INTENT_LAST_RESET_DATE is a String, while the other rewarded time values here are
     * Longs.
     */
    REWARDED_INTENT_LAST_RESET_DATE("rewarded_intent_last_reset_date", String.class),
    REWARDED_INTENT_AD_UNIT_ID("rewarded_intent_ad_unit_id", String.class),
    SERVER_TIME_ELAPSED_REALTIME_BASE("server_time_elapsed_realtime_base", Long.class),
    SERVER_VALIDATED_TIER("server_validated_tier", String.class),
    LAST_RECEIPT_VALIDATION_MS("last_receipt_validation_ms", Long.class),
    RECEIPT_VALIDATION_GRACE_HOURS("receipt_validation_grace_hours", Integer.class),
    CONFIG_STALE_HOURS("config_stale_hours", Integer.class),
    AD_SUPPRESS_TEST_ENV("ad_suppress_test_env", String.class),
    WIDGET_NUDGE_DISMISSED_AT("widget_nudge_dismissed_at", Long.class),
    WIDGET_NUDGE_COUNT("widget_nudge_count", Integer.class),
    SPOOF_ACTIVE("spoof_active", Boolean.class),
    WIDGET_ITEMS("widget_items", String.class),
    WIDGET_THEME("widget_theme", String.class),
    WIDGET_GROUP_BY_TYPE("widget_group_by_type", Boolean.class),
    SETUP_WIZARD_COMPLETED("setup_wizard_completed", Boolean.class),
    WHATS_NEW_LAST_SEEN_VERSION("whats_new_last_seen_version", Integer.class),
    INAPP_REVIEW_SESSION_COUNT("inapp_review_session_count", Integer.class),
    RATE_ENABLED("rate_enabled", Boolean.class),
    RATE_COUNTER("rate_counter", Integer.class),
    RATE_TIME_UNTIL("rate_time_until", Long.class),
    INAPP_REVIEW_LAST_PROMPTED_AT("inapp_review_last_prompted_at", Long.class);

    /** Key string of the setting. */
    public final String key;

    /** Type of the setting's value. */
    public final Class<?> valueType;

    /**
     * Every constant fixes both fields at declaration, and both are final, so a setting's key and
     * type never change at run time.
     */
    SettingKey(String key, Class<?> valueType) {
        this.key = key;
        this.valueType = valueType;
    }
}
