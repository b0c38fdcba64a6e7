/*
 * Builds and runs the floating controls of a location-mocking session as windows added straight to
 * the WindowManager. In "drawer" mode it adds two windows, a joystick and a separate drawer of
 * route, record, teleport, save, share, hide, lock and speed buttons; any other type puts every
 * control in one window. Full-screen windows for teleport, favorites, saving, option choice, pro
 * gating and messages open on demand. Each has a visibility flag that blocks a second copy and a
 * shutdown method that removes it. Settings are read once in the constructor, which also adds the
 * windows. User actions go out through OnActionListener, and repository results come back through
 * RxJava subscriptions observed on the main thread. shutdown() removes every window and cancels
 * every subscription.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.utils.adapter.MarkerRouteListAdapter;
import com.ralmetor.gpsjoystick.ui.utils.adapter.PlaceLocationListAdapter;

import app.data.FavoriteQueries;
import app.data.FolderRepository;
import app.data.FolderRepository2;
import app.data.MarkerRepository;
import app.data.SettingKey;

import selection.PlaceLocationSelectionListener;

import app.ads2.AnalyticsLogger;
import app.ads2.AppSettings;

import places.FavoriteDraft;

import app.model.PlaceLocationBuilderImpl;
import app.model.PlaceLocationImpl;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is shown until the constructor runs, and then the windows appear at once. Every method
 * that touches views or the WindowManager expects the main thread. The only exceptions are
 * setRouteProgress and postHideRouteButtons, which post their work to a view.
 */
public class OverlayView {
    // --- Callback Interface ---

    public interface OnActionListener {
        /**
         * Asked only by the teleport window, to decide whether it can offer to go back to an
         * earlier position.
         */
        boolean doesPreviousPositionExist();
        /**
         * The result is dereferenced with no null check by teleport, share, the favorites adapter
         * and all three save paths. Those paths read the latitude, longitude, altitude or LatLng
         * from it.
         */
        Coordinate getLastPosition();
        void onAddRecordCoordinateClick();
        void onAutoSuspendCloseClick();
        void onFastForwardClick();
        void onFastRewindClick();
        void onFavoriteItemClick(PlaceLocation placeLocation);
        /**
         * Receives the joystick's onDrag values unchanged; the joystick's offset arrives here as
         * strength.
         */
        void onJoyStickDrag(float degrees, float strength);
        /**
         * Receives one of the three speeds read at startup, walking, jogging or running, when its
         * button is tapped.
         */
        void onJoyStickSpeedClick(float speed);
        void onJoyStickUp();
        void onMapClick();
        void onPauseRouteClick();
        /**
         * True comes only from the submit button. False comes from the drawer's record-map button,
         * and from the map button while the record row is visible.
         */
        void onRecordMapClick(boolean clearPreviousRecords);
        void onStopRecordRouteClick();
        void onStopRouteClick();
        void onSuspendClick();
        void onTeleportBackClick();
        void onTeleportClick(LatLng position);
        /**
         * Called just before the teleport window opens from the teleport button.
         */
        void saveLastMockedTime();
    }

    // --- Injected fields ---

    private final Context mContext;
    /**
     * The single receiver of every user action from the joystick, buttons and dialogs.
     */
    private final OnActionListener mListener;
    private final WindowManager mWindowManager;
    private final ClipboardManager mClipboardManager;
    private final FavoriteQueries mPlaceLocationRepository;
    /**
     * Supplies the folder trees for the favorites and routes filters and for the save-favorite
     * spinner. It is filled from the same App.settings getter as mRouteRepository.
     */
    private final FolderRepository2 mFolderRepository;
    /**
     * Loads route lists, all at once or by folder id, and saves a route after a coordinate is
     * appended.
     */
    private final FolderRepository mRouteRepository;
    private final MarkerRepository mCustomMarkerDatabaseRepository;
    private final AppSettings mPreferencesManager;
    private final AnalyticsLogger mAnalyticsTracker;

    // --- Joystick & drawer configuration (read once at startup) ---

    private final String mJoyStickType;
    /**
     * Pixel size from resources for the joystick pad at 100 percent. It is scaled by mJoyStickSize
     * in init.
     */
    private final int mJoyStickDefaultSize;
    /**
     * Pixel size from resources for the centre toggle button at 100 percent, scaled the same way
     * as the pad.
     */
    private final int mJoyStickButtonDefaultSize;
    /**
     * Percentage of the default sizes, 100 when unset. For example, 150 on a 200 px default gives
     * a 300 px pad.
     */
    private final int mJoyStickSize;
    /**
     * Percentage opacity, 100 when unset. It is divided by 100 to become the view alpha, so 60
     * gives 0.6.
     */
    private final int mJoystickOpacity;
    /**
     * Saved window x and y of the joystick window. -1 means unset, and init replaces that or any
     * off-screen value with a fallback.
     */
    private final int mJoyStickX;
    private final int mJoyStickY;
    /**
     * Saved window x and y of the drawer window, with the same -1 convention but different
     * fallbacks in init.
     */
    private final int mDrawerX;
    private final int mDrawerY;
    /**
     * Speeds handed to onJoyStickSpeedClick. Jogging defaults to 40 and running to 75 when unset.
     */
    private final float mWalkingSpeed;
    private final float mJoggingSpeed;
    private final float mRunningSpeed;
    /**
     * Decides whether the suspend button and the route rows are visible from the start. It is also
     * read again in showRouteButtons and showRouteTopButtons.
     */
    private final boolean mIsSuspendedMockingEnabled;
    /**
     * Seconds shown in the auto-suspend row when the window is first built.
     */
    private final int mAutoSuspendInterval;

    // --- Mutable state ---

    private boolean mIsDrawerType;
    /**
     * Each of these flags is set when its window is added and cleared by its shutdown method. A
     * show call while the flag is set does nothing, so at most one window of each kind exists.
     */
    private boolean mIsFavoritesVisible;
    private boolean mIsSaveFavoriteVisible;
    private boolean mIsSaveToRouteVisible;
    private boolean mIsSaveMarkerVisible;
    private boolean mIsSaveLocationSelectVisible;
    /**
     * Starts from settings and is cleared for good by the auto-suspend close button. From then on
     * setAutoSuspendText does nothing.
     */
    private boolean mIsAutoSuspendLocationEnabled;
    /**
     * The user's hide choice. Startup reads it from settings, and onHideJoyStickClick changes it
     * only in memory. showJoyStick honours it so that showing the overlay does not bring back a
     * joystick the user hid.
     */
    private boolean mIsJoyStickHidden;
    /**
     * Guards showTeleportView. showTeleportWithLocation clears it through shutdownTeleportView
     * before opening with new text.
     */
    private boolean mIsTeleportVisible;
    private boolean mIsProFeatureGateVisible;
    private boolean mIsMessageVisible;

    // --- Overlay views ---

    private View mJoyStickView;
    private View mDrawerView;
    private TextView mAutoSuspendText;
    private LinearLayout mRouteTopButtons;
    private ImageView mFastRewindButton;
    private ImageView mFastForwardButton;
    /**
     * The compact and expanded progress labels are null-checked before use because a layout may
     * not contain them.
     */
    private TextView mRouteProgressText;
    private TextView mRouteProgressTextExpanded;
    /**
     * Holds stop and pause in one-window mode. Its visibility also drives the map-toggle branch in
     * drawer mode.
     */
    private LinearLayout mRouteButtons;
    /**
     * Its visibility tells onMapButtonClick whether a map tap belongs to recording or to plain map
     * opening.
     */
    private LinearLayout mRecordRouteButtons;
    private ImageView mSubmitButton;
    private ImageView mStopButton;
    private ImageView mPauseButton;
    private ImageView mMapButton;
    private ImageView mTeleportButton;
    private ImageView mSaveButton;
    private ImageView mShareButton;
    private ImageView mHideButton;
    private ImageView mLockButton;
    private ImageView mSpeedButton;

    // --- Drawer-specific views ---

    private ImageView mMapToggleButton;
    private LinearLayout mMapToggleButtonLayout;
    private LinearLayout mMapControlsWrapper;
    private LinearLayout mMapButtonLayout;
    private ImageView mRecordRouteButton;
    private LinearLayout mRecordRouteButtonLayout;
    private ImageView mRecordMapButton;
    private LinearLayout mSpeedButtonLayout;

    // --- Sub-views ---

    private FavoritesItemListView mFavoritesView;
    private EditItemView mSaveFavoriteView;
    private ItemListView mSaveToRouteView;
    private ItemListView mSaveMarkerView;
    private TeleportView mTeleportView;
    private SelectView mSaveLocationSelectView;
    private ProFeatureGateView mProFeatureGateView;
    private MessageView mMessageView;

    // --- RxJava subscriptions ---

    private Subscription mGetFavoritesSubscription = Subscriptions.unsubscribed();
    /**
     * Shared by the favorite, marker and route saves. Only the most recent save is held here.
     */
    private Subscription mSaveLocationSubscription = Subscriptions.unsubscribed();
    private Subscription mGetRoutesSubscription = Subscriptions.unsubscribed();
    private Subscription mGetMarkerTypesSubscription = Subscriptions.unsubscribed();
    private Subscription mGetFavFoldersSubscription = Subscriptions.unsubscribed();
    private Subscription mGetRouteFoldersSubscription = Subscriptions.unsubscribed();
    private Subscription mGetSaveFavFoldersSubscription = Subscriptions.unsubscribed();

    // --- Adapter & state ---

    private PlaceLocationListAdapter mFavoritesAdapter;
    /**
     * "current/total" text waiting to be drawn. Null means no route progress, and
     * applyRouteProgress then leaves the labels alone.
     */
    private String mRouteProgressValue;

    // --- Construction ---

    public OverlayView(Context context, OnActionListener listener) {
        // Views inflated from this context get AppTheme and any night mode the app forces. The
        // system services below are taken from it or from App.context.
        mContext = createThemedContext(context);
        mListener = listener;

        mPlaceLocationRepository = App.settings.getFavoriteQueries();
        mRouteRepository = App.settings.getFolderRepository();
        mFolderRepository = App.settings.getFolderRepository();
        mCustomMarkerDatabaseRepository = App.settings.getMarkerRepository();
        mPreferencesManager = App.settings.getAppSettings();
        // The clipboard comes from the application context, but the window manager below comes
        // from the themed context.
        mClipboardManager = (ClipboardManager) App.context.getSystemService(Context.CLIPBOARD_SERVICE);
        mAnalyticsTracker = App.settings.getAnalyticsLogger();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // Any value other than "drawer" selects the one-window layout.
        mJoyStickType = mPreferencesManager.prefs.get(SettingKey.JOYSTICK_TYPE, "drawer");
        mJoyStickDefaultSize = App.context.getResources().getDimensionPixelSize(R.dimen.joystick_default_size);
        mJoyStickButtonDefaultSize = App.context.getResources().getDimensionPixelSize(R.dimen.joystick_center_default_size);

        mJoyStickSize = mPreferencesManager.prefs.get(SettingKey.JOYSTICK_SIZE, 100);
        mJoystickOpacity = mPreferencesManager.prefs.get(SettingKey.JOYSTICK_OPACITY, 100);
        mJoyStickX = mPreferencesManager.prefs.get(SettingKey.JOYSTICK_X, -1);
        mJoyStickY = mPreferencesManager.prefs.get(SettingKey.JOYSTICK_Y, -1);
        mDrawerX = mPreferencesManager.prefs.get(SettingKey.DRAWER_X, -1);
        mDrawerY = mPreferencesManager.prefs.get(SettingKey.DRAWER_Y, -1);

        mWalkingSpeed = mPreferencesManager.getWalkingSpeed();
        mJoggingSpeed = mPreferencesManager.prefs.get(SettingKey.JOGGING_SPEED, 40f);
        mRunningSpeed = mPreferencesManager.prefs.get(SettingKey.RUNNING_SPEED, 75f);
        mIsSuspendedMockingEnabled = mPreferencesManager.isMockingSuspended();
        mIsAutoSuspendLocationEnabled = mPreferencesManager.isAutoSuspendLocation();
        mAutoSuspendInterval = mPreferencesManager.getAutoSuspendInterval();
        mIsJoyStickHidden = mPreferencesManager.prefs.get(SettingKey.DRAWER_HIDE_JOYSTICK, false);

        // Adds the overlay windows right away, so a constructed instance is already on screen and
        // needs shutdown() to go away.
        init();
    }

    // --- Initialization ---

    private void init() {
        // Fixed for the life of the instance; changing the joystick type needs a new OverlayView.
        mIsDrawerType = "drawer".equals(mJoyStickType);

        if (mIsDrawerType) {
            // Drawer mode inflates two separate layouts, and each becomes its own window with the
            // same opacity.
            mJoyStickView = LayoutInflater.from(mContext).inflate(R.layout.view_overlay_joystick, null);
            mDrawerView = LayoutInflater.from(mContext).inflate(R.layout.view_overlay_drawer, null);
            mDrawerView.setAlpha((float) mJoystickOpacity / 100);
        } else {
            // One-window mode aliases mDrawerView to the single layout, so every drawer lookup
            // below resolves inside it.
            mJoyStickView = LayoutInflater.from(mContext).inflate(R.layout.view_overlay, null);
            mDrawerView = mJoyStickView;
        }

        mJoyStickView.setAlpha((float) mJoystickOpacity / 100);

        // FLAG_NOT_FOCUSABLE keeps the small window from taking key focus, and touches outside its
        // bounds go to whatever is beneath it.
        final WindowManager.LayoutParams params = setWindowParams(new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                getWindowManagerLayoutFlag(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT));

        // Screen size in pixels. It bounds the saved positions here and is captured by the drag
        // listeners for clamping.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        // Top-left gravity makes x and y plain pixel offsets from the screen's top-left corner.
        // The saved settings and the drag math both assume this.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = mJoyStickX;
        params.y = mJoyStickY;

        // An unset (-1) or off-screen x falls back to the screen width minus the view's measured
        // width, toward the right edge.
        if (params.x < 0 || params.x > screenWidth) {
            params.x = screenWidth - mJoyStickView.getMeasuredWidth();
        }
        // An unset or off-screen y falls back to mid-screen; for example, a height of 2400 px
        // gives y = 1200.
        if (params.y < 0 || params.y > screenHeight) {
            params.y = (int) (displayMetrics.heightPixels / 2);
        }

        // --- Joystick views ---
        final Joystick joyStick = (Joystick) mJoyStickView.findViewById(R.id.joystick);
        final ToggleButton joyStickButton = (ToggleButton) mJoyStickView.findViewById(R.id.joystick_button);

        // --- Drawer views ---
        mRouteTopButtons = (LinearLayout) mDrawerView.findViewById(R.id.route_top_buttons);
        mFastRewindButton = (ImageView) mDrawerView.findViewById(R.id.fast_rewind_button);
        ImageView suspendButton = (ImageView) mDrawerView.findViewById(R.id.suspend_button);
        mFastForwardButton = (ImageView) mDrawerView.findViewById(R.id.fast_forward_button);
        mRouteProgressText = (TextView) mDrawerView.findViewById(R.id.route_progress_text);
        mRouteProgressTextExpanded = (TextView) mDrawerView.findViewById(R.id.route_progress_text_expanded);

        // The move handle always lives in the joystick layout, even in drawer mode.
        final ImageView moveButton = (ImageView) mJoyStickView.findViewById(R.id.move_button);

        mRouteButtons = (LinearLayout) mDrawerView.findViewById(R.id.route_buttons);
        mRecordRouteButtons = (LinearLayout) mDrawerView.findViewById(R.id.record_route_buttons);
        ImageView recordStopButton = (ImageView) mDrawerView.findViewById(R.id.record_stop_button);
        ImageView addButton = (ImageView) mDrawerView.findViewById(R.id.add_button);
        mSubmitButton = (ImageView) mDrawerView.findViewById(R.id.submit_button);
        mStopButton = (ImageView) mDrawerView.findViewById(R.id.stop_button);
        mPauseButton = (ImageView) mDrawerView.findViewById(R.id.pause_button);
        mMapButton = (ImageView) mDrawerView.findViewById(R.id.map_button);
        mTeleportButton = (ImageView) mDrawerView.findViewById(R.id.teleport_button);
        ImageView walkingSpeedButton = (ImageView) mDrawerView.findViewById(R.id.walking_button);
        ImageView joggingSpeedButton = (ImageView) mDrawerView.findViewById(R.id.jogging_button);
        ImageView runningSpeedButton = (ImageView) mDrawerView.findViewById(R.id.running_button);

        // --- Auto-suspend views ---
        final LinearLayout autoSuspendLayout = (LinearLayout) mJoyStickView.findViewById(R.id.auto_suspend_layout);
        mAutoSuspendText = (TextView) mJoyStickView.findViewById(R.id.auto_suspend_text);
        final ImageView autoSuspendCloseButton = (ImageView) mJoyStickView.findViewById(R.id.auto_suspend_close_button);

        // --- Size joystick layout ---
        LinearLayout.LayoutParams joystickParams = (LinearLayout.LayoutParams) joyStick.getLayoutParams();
        joystickParams.width = joystickParams.height = (int) ((float) mJoyStickSize / 100 * mJoyStickDefaultSize);
        joyStick.setLayoutParams(joystickParams);

        FrameLayout.LayoutParams joystickButtonParams = (FrameLayout.LayoutParams) joyStickButton.getLayoutParams();
        joystickButtonParams.width = joystickButtonParams.height = (int) ((float) mJoyStickSize / 100 * mJoyStickButtonDefaultSize);
        joyStickButton.setLayoutParams(joystickButtonParams);

        // --- Joystick listener ---
        joyStick.setJoystickListener(new Joystick.JoystickListener() {
            @Override
            public void onDown() {
                // A checked centre toggle means locked. A new touch re-locks the joystick so it
                // keeps its locked state across gestures.
                if (joyStickButton.isChecked()) {
                    joyStick.lock();
                }
            }

            @Override
            public void onDrag(float degrees, float offset) {
                mListener.onJoyStickDrag(degrees, offset);
            }

            @Override
            public void onUp() {
                mListener.onJoyStickUp();
            }
        });

        // In drawer mode the centre toggle cannot be tapped. Locking goes through the drawer's
        // lock button, which sets the toggle's checked state that onDown reads.
        if (mIsDrawerType) {
            joyStickButton.setEnabled(false);
            joyStickButton.setBackgroundResource(R.drawable.joystick_controller_blank);
        } else {
            // Only one-window mode sets a touch slop and lets the centre toggle lock and unlock
            // the joystick directly.
            joyStick.setTouchSlop(10);
            joyStickButton.setOnCheckedChangeListener(
                    (buttonView, isChecked) -> setJoyStickLocked(joyStick, buttonView, isChecked));
        }

        // --- Visibility ---
        if (mIsDrawerType) {
            mRouteTopButtons.setVisibility(this.mIsSuspendedMockingEnabled ? View.VISIBLE : View.GONE);
        } else {
            mRouteButtons.setVisibility(this.mIsSuspendedMockingEnabled ? View.VISIBLE : View.GONE);
        }
        suspendButton.setVisibility(this.mIsSuspendedMockingEnabled ? View.VISIBLE : View.GONE);
        suspendButton.setOnClickListener(this::onSuspendClick);

        // --- Submit button ---
        mSubmitButton.setOnClickListener(this::onRecordMapTrueClick);

        // --- Setup draggable move button ---
        addMoveListener(moveButton, mJoyStickView, displayMetrics, params, SettingKey.JOYSTICK_X, SettingKey.JOYSTICK_Y, false);

        // --- Action buttons ---
        mStopButton.setOnClickListener(this::onStopRouteClick);
        mPauseButton.setOnClickListener(this::onPauseRouteClick);
        mMapButton.setOnClickListener(this::onMapButtonClick);
        mFastRewindButton.setOnClickListener(this::onFastRewindClick);
        mFastForwardButton.setOnClickListener(this::onFastForwardClick);
        recordStopButton.setOnClickListener(this::onStopRecordRouteClick);
        mTeleportButton.setOnClickListener(this::onTeleportButtonClick);

        // --- Speed selection ---
        walkingSpeedButton.setSelected(true);
        // Each speed handler gets the other two buttons so it can clear their selection. This
        // keeps exactly one speed selected.
        walkingSpeedButton.setOnClickListener(
                v -> onWalkingSpeedClick(joggingSpeedButton, runningSpeedButton, walkingSpeedButton, v));
        joggingSpeedButton.setOnClickListener(
                v -> onJoggingSpeedClick(walkingSpeedButton, runningSpeedButton, joggingSpeedButton, v));
        runningSpeedButton.setOnClickListener(
                v -> onRunningSpeedClick(walkingSpeedButton, joggingSpeedButton, runningSpeedButton, v));

        // --- Auto-suspend location layout ---
        autoSuspendLayout.setVisibility(this.mIsSuspendedMockingEnabled && this.mIsAutoSuspendLocationEnabled ? View.VISIBLE : View.GONE);
        setAutoSuspendText(this.mAutoSuspendInterval);
        autoSuspendCloseButton.setOnClickListener(v -> onAutoSuspendCloseClick(autoSuspendLayout, v));

        // --- Add joystick overlay to window ---
        mWindowManager.addView(mJoyStickView, params);

        // --- Drawer-specific setup ---
        if (mIsDrawerType) {
            // The views from here to the end of this block exist only in the drawer layout, which
            // is why this lookup waits for the mode check.
            ImageView drawerButton = (ImageView) mDrawerView.findViewById(R.id.drawer_button);
            LinearLayout drawerButtonLayout = (LinearLayout) mDrawerView.findViewById(R.id.drawer_layout);

            mMapToggleButton = (ImageView) mDrawerView.findViewById(R.id.map_toggle_button);
            mMapToggleButtonLayout = (LinearLayout) mDrawerView.findViewById(R.id.map_toggle_button_layout);
            mMapControlsWrapper = (LinearLayout) mDrawerView.findViewById(R.id.map_controls_wrapper);
            mMapButtonLayout = (LinearLayout) mDrawerView.findViewById(R.id.map_button_layout);

            ImageView mapLayoutCloseButton = (ImageView) mDrawerView.findViewById(R.id.map_layout_close_button);
            mRecordRouteButton = (ImageView) mDrawerView.findViewById(R.id.record_route_button);
            mRecordRouteButtonLayout = (LinearLayout) mDrawerView.findViewById(R.id.record_route_button_layout);
            ImageView recordLayoutCloseButton = (ImageView) mDrawerView.findViewById(R.id.record_layout_close_button);
            mRecordMapButton = (ImageView) mDrawerView.findViewById(R.id.record_map_button);

            mSaveButton = (ImageView) mDrawerView.findViewById(R.id.save_button);
            mShareButton = (ImageView) mDrawerView.findViewById(R.id.share_button);
            mHideButton = (ImageView) mDrawerView.findViewById(R.id.hide_button);
            mLockButton = (ImageView) mDrawerView.findViewById(R.id.lock_button);
            mSpeedButton = (ImageView) mDrawerView.findViewById(R.id.speed_button);
            mSpeedButtonLayout = (LinearLayout) mDrawerView.findViewById(R.id.speed_button_layout);

            // The drawer button shows or hides the drawer's button layout each time it is tapped.
            drawerButton.setOnClickListener(v -> onDrawerButtonClick(drawerButtonLayout, v));

            mMapToggleButton.setOnClickListener(this::onMapToggleClick);
            mapLayoutCloseButton.setOnClickListener(this::onCloseMapButtonLayoutClick);
            mRecordRouteButton.setOnClickListener(this::onRecordRouteButtonClick);
            recordLayoutCloseButton.setOnClickListener(this::onCloseRecordButtonLayoutClick);
            mRecordMapButton.setOnClickListener(this::onRecordMapFalseClick);
            mSaveButton.setOnClickListener(this::onSaveLocationButtonClick);
            mShareButton.setOnClickListener(this::onShareClick);
            mHideButton.setOnClickListener(this::onHideJoyStickClick);

            // A hide saved in settings takes effect at startup, and the hide button shows the
            // "off" icon to match.
            if (this.mIsJoyStickHidden) {
                mJoyStickView.setVisibility(View.GONE);
                mHideButton.setImageResource(R.drawable.ic_visibility_off);
            }

            mLockButton.setOnClickListener(v -> onLockToggleClick(joyStick, joyStickButton, v));
            mSpeedButton.setSelected(true);
            mSpeedButton.setOnClickListener(this::onSpeedButtonClick);

            // --- Setup drawer overlay window ---
            final WindowManager.LayoutParams drawerParams = setWindowParams(
                    new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            getWindowManagerLayoutFlag(),
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT));

            drawerParams.gravity = Gravity.TOP | Gravity.LEFT;
            drawerParams.x = mDrawerX;
            drawerParams.y = mDrawerY;

            // An unset or off-screen drawer position falls back to the left edge, 200 px from the
            // top.
            if (drawerParams.x < 0 || drawerParams.x > screenWidth) {
                drawerParams.x = 0;
            }
            if (drawerParams.y < 0 || drawerParams.y > screenHeight) {
                drawerParams.y = 200;
            }

            // The drawer button is also the drag handle. Because the touch listener consumes every
            // event, performClickOnTap is true so a short release still toggles the drawer.
            addMoveListener(drawerButton, mDrawerView, displayMetrics, drawerParams, SettingKey.DRAWER_X, SettingKey.DRAWER_Y, true);

            mWindowManager.addView(mDrawerView, drawerParams);
        }

        // --- Add record coordinate button ---
        addButton.setOnClickListener(this::onAddRecordCoordinateClick);
    }

    // --- Teleport ---

    private void showTeleportView() {
        // Opens teleport with an empty location field.
        showTeleportView(null);
    }

    /**
     * locationText pre-fills the field, for example "48.85, 2.35" from showTeleportWithLocation. A
     * call while teleport is already showing is ignored, text included.
     */
    private void showTeleportView(String locationText) {
        if (!mIsTeleportVisible) {
            mIsTeleportVisible = true;

            mTeleportView = new TeleportView(mContext);

            if (locationText != null) {
                mTeleportView.setLocationText(locationText);
            }

            // Links the teleport window to the session listener, the settings and the clipboard.
            // Each teleport, back or cancel action closes the window after forwarding.
            mTeleportView.setOnActionListener(new TeleportView.OnActionListener() {
                @Override
                public boolean doesPreviousPositionExist() {
                    return mListener.doesPreviousPositionExist();
                }

                @Override
                public Pair<String, Integer> getDistanceInfo(LatLng startPosition, LatLng endPosition) {
                    return mPreferencesManager.buildDistanceInfo(startPosition, endPosition);
                }

                @Override
                public LatLng getLastPosition() {
                    // Converts the listener's last Coordinate to a LatLng for distance display.
                    return mListener.getLastPosition().getLatLng();
                }

                @Override
                public boolean isDisplayDistanceInfoEnabled() {
                    return mPreferencesManager.isDistanceInfoDisplayed();
                }

                @Override
                public boolean isTeleportBackVisible() {
                    // The back option is always offered from the overlay;
                    // doesPreviousPositionExist decides separately whether a previous point
                    // exists.
                    return true;
                }

                @Override
                public boolean isTeleportWalkModeEnabled() {
                    return mPreferencesManager.isTeleportWalkMode();
                }

                @Override
                public void onTeleportBackClick() {
                    mListener.onTeleportBackClick();
                    shutdownTeleportView();
                }

                @Override
                public void onTeleportCancelClick() {
                    shutdownTeleportView();
                }

                @Override
                public void onTeleportClick(LatLng position) {
                    mListener.onTeleportClick(position);
                    shutdownTeleportView();
                }

                @Override
                public String readFromClipboard() {
                    return OverlayView.this.readFromClipboard();
                }

                @Override
                public void setTeleportWalkMode(boolean walkMode) {
                    // Walk mode is written to settings at once, so the next teleport window reads
                    // it back through isTeleportWalkModeEnabled.
                    mPreferencesManager.prefs.put(SettingKey.TELEPORT_WALK_MODE, walkMode);
                }

                @Override
                public void showFavorites() {
                    shutdownTeleportView();
                    showFavoritesView();
                }

                @Override
                public void showMessage(int resId) {
                    OverlayView.this.showMessage(resId);
                }
            });

            // Unlike the joystick windows, this full-screen window omits FLAG_NOT_FOCUSABLE, so it
            // can take focus and keyboard input. The same pattern is repeated for the other
            // dialogs except the message window.
            WindowManager.LayoutParams params = setWindowParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    getWindowManagerLayoutFlag(),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT));

            mWindowManager.addView(mTeleportView, params);
        }
    }

    /**
     * Clears the flag first so a later show can succeed even if removal fails. A removeView
     * exception, for example on a view that is not attached, is swallowed, and the field is nulled
     * in finally.
     */
    private void shutdownTeleportView() {
        mIsTeleportVisible = false;
        try {
            if (mTeleportView != null) {
                mWindowManager.removeView(mTeleportView);
            }
        } catch (Exception ignored) {
        } finally {
            mTeleportView = null;
        }
    }

    // --- Favorites ---

    private void showFavoritesView() {
        // Opens with every favorite. Choosing a folder in the filter calls loadFavoritesForOverlay
        // again with that folder's id.
        if (!mIsFavoritesVisible) {
            mIsFavoritesVisible = true;
            mFavoritesView = new FavoritesItemListView(mContext);
            mFavoritesView.setOnActionListener(new FavoritesItemListView.OnActionListener() {
                @Override
                public boolean isDisplayDistanceInfoEnabled() {
                    return mPreferencesManager.isDistanceInfoDisplayed();
                }

                @Override
                public void onActionClick() {
                    shutdownFavoritesView();
                    showTeleportView();
                }

                @Override
                public void onCancelClick() {
                    shutdownFavoritesView();
                }
            });
            loadFavoritesForOverlay(null);

            // Only the folder tree subscription is kept per window. The favorites query is tracked
            // in mGetFavoritesSubscription by loadFavoritesForOverlay.
            mGetFavFoldersSubscription = loadFolderTree("favorites", mFavoritesView, this::loadFavoritesForOverlay);

            // For non-pro users, touching the folder filter opens the pro gate instead of
            // filtering.
            if (!app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier())) {
                mFavoritesView.setFolderFilterTouchInterceptor(this::showFavoritesProGate);
            }

            WindowManager.LayoutParams params = setWindowParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    getWindowManagerLayoutFlag(),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT));
            mWindowManager.addView(mFavoritesView, params);
        }
    }

    /**
     * Cancels the folder tree load. A favorites result that arrives late is dropped by the null
     * check in onFavoritesLoaded.
     */
    private void shutdownFavoritesView() {
        mIsFavoritesVisible = false;
        mFavoritesAdapter = null;

        mGetFavFoldersSubscription.unsubscribe();

        try {
            if (mFavoritesView != null) {
                mWindowManager.removeView(mFavoritesView);
            }
        } catch (Exception ignored) {
        } finally {
            mFavoritesView = null;
        }
    }

    // --- Save favorite ---

    private void showSaveFavoriteView() {
        // The save button calls saveFavorite with the typed name and chosen folder. The window
        // stays open until the save succeeds, and onSaveFavoriteSuccess closes it.
        if (!mIsSaveFavoriteVisible) {
            mIsSaveFavoriteVisible = true;

            mSaveFavoriteView = new EditItemView(mContext);
            mSaveFavoriteView.setTitle(mContext.getString(R.string.add_to_favorites));

            mSaveFavoriteView.setOnActionListener(new EditItemView.OnActionListener() {
                @Override
                public void onEditItemCancelClick() {
                    shutdownSaveFavoriteView();
                }

                @Override
                public void onEditItemSaveClick() {
                    saveFavorite(mSaveFavoriteView.getName(), mSaveFavoriteView.getSelectedFolderId());
                }
            });

            // Fills the folder spinner. Load errors are ignored, which leaves the spinner without
            // a tree.
            this.mGetSaveFavFoldersSubscription = mFolderRepository.getFolderDepth("favorites")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFavoriteFoldersLoaded, OverlayView::ignoreSaveFavoriteError);

            WindowManager.LayoutParams params = setWindowParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    getWindowManagerLayoutFlag(),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT));
            mWindowManager.addView(mSaveFavoriteView, params);
        }
    }

    /**
     * Cancels the spinner's folder load. A save already in flight goes on, because it is held in
     * mSaveLocationSubscription.
     */
    private void shutdownSaveFavoriteView() {
        mIsSaveFavoriteVisible = false;

        this.mGetSaveFavFoldersSubscription.unsubscribe();

        try {
            if (mSaveFavoriteView != null) {
                mWindowManager.removeView(mSaveFavoriteView);
            }
        } catch (Exception ignored) {
        } finally {
            mSaveFavoriteView = null;
        }
    }

    // --- Save to route ---

    private void showSaveToRouteView() {
        if (!mIsSaveToRouteVisible) {
            mIsSaveToRouteVisible = true;
            mSaveToRouteView = new ItemListView(mContext);
            // Picking a route in the list, not the action button, saves the location. The empty
            // onActionClick leaves that button with no effect.
            mSaveToRouteView.setTitle(R.string.routes);

            mSaveToRouteView.setOnActionListener(new ItemListView.OnActionListener() {
                @Override
                public void onActionClick() {
                }

                @Override
                public void onCancelClick() {
                    shutdownSaveToRouteView();
                }
            });

            // Starts with every route from loadSortedFolders. Choosing a folder reloads the list
            // with that folder's id.
            loadRoutesForOverlay(null);

            this.mGetRouteFoldersSubscription = loadFolderTree("routes", mSaveToRouteView, this::loadRoutesForOverlay);

            // Non-pro users see the pro gate when touching the route folder filter.
            if (!app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier())) {
                mSaveToRouteView.setFolderFilterTouchInterceptor(this::showSaveToRouteProGate);
            }

            WindowManager.LayoutParams params = setWindowParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    getWindowManagerLayoutFlag(),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT));
            mWindowManager.addView(mSaveToRouteView, params);
        }
    }

    /**
     * Cancels only the folder tree load; the route list query is cancelled in loadRoutesForOverlay
     * or shutdown.
     */
    private void shutdownSaveToRouteView() {
        mIsSaveToRouteVisible = false;
        this.mGetRouteFoldersSubscription.unsubscribe();

        try {
            if (mSaveToRouteView != null) {
                mWindowManager.removeView(mSaveToRouteView);
            }
        } catch (Exception ignored) {
        } finally {
            mSaveToRouteView = null;
        }
    }

    // --- Save marker ---

    private void showSaveMarkerView() {
        // Lists marker types. Picking one saves the current position under that type and closes
        // the window.
        if (!mIsSaveMarkerVisible) {
            mIsSaveMarkerVisible = true;
            mSaveMarkerView = new ItemListView(mContext);
            mSaveMarkerView.setTitle(R.string.markers);

            mSaveMarkerView.setOnActionListener(new ItemListView.OnActionListener() {
                @Override
                public void onActionClick() {
                }

                @Override
                public void onCancelClick() {
                    shutdownSaveMarkerView();
                }
            });

            // The marker type list is loaded once per opening, and load errors are ignored.
            this.mGetMarkerTypesSubscription = mCustomMarkerDatabaseRepository.getMarkerTypes()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onMarkerTypesLoaded, OverlayView::ignoreSaveMarkerLoadError);

            WindowManager.LayoutParams params = setWindowParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    getWindowManagerLayoutFlag(),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT));
            mWindowManager.addView(mSaveMarkerView, params);
        }
    }

    private void shutdownSaveMarkerView() {
        mIsSaveMarkerVisible = false;

        try {
            if (mSaveMarkerView != null) {
                mWindowManager.removeView(mSaveMarkerView);
            }
        } catch (Exception ignored) {
        } finally {
            mSaveMarkerView = null;
        }
    }

    // --- Save location select ---

    public void showSaveLocationSelectView() {
        if (!mIsSaveLocationSelectVisible) {
            mIsSaveLocationSelectVisible = true;

            mSaveLocationSelectView = new SelectView(mContext);

            mSaveLocationSelectView.setTitle(R.string.current_location);
            // Option numbers 1 to 3 are the values that onOptionClick receives back.
            mSaveLocationSelectView.setOption(1, R.string.add_to_favorites);
            mSaveLocationSelectView.setOption(2, R.string.add_to_route);
            mSaveLocationSelectView.setOption(3, R.string.add_to_marker);

            mSaveLocationSelectView.setOnActionListener(new SelectView.OnActionListener() {
                @Override
                public void onOptionClick(int option) {
                    // The chosen window opens before this one closes. Any number other than 1, 2
                    // or 3 only closes the chooser.
                    switch (option) {
                        case 1:
                            showSaveFavoriteView();
                            break;
                        case 2:
                            showSaveToRouteView();
                            break;
                        case 3:
                            showSaveMarkerView();
                            break;
                    }
                    shutdownSaveLocationSelectView();
                }

                @Override
                public void onSelectCancelClick() {
                    shutdownSaveLocationSelectView();
                }
            });

            WindowManager.LayoutParams params = setWindowParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    getWindowManagerLayoutFlag(),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT));
            mWindowManager.addView(mSaveLocationSelectView, params);
        }
    }

    private void shutdownSaveLocationSelectView() {
        mIsSaveLocationSelectVisible = false;

        try {
            if (mSaveLocationSelectView != null) {
                mWindowManager.removeView(mSaveLocationSelectView);
            }
        } catch (Exception ignored) {
        } finally {
            mSaveLocationSelectView = null;
        }
    }

    // --- Pro feature gate ---

    private void showProFeatureGateView(String message, Runnable featureActivator) {
        if (!mIsProFeatureGateVisible) {
            mIsProFeatureGateVisible = true;
            mProFeatureGateView = new ProFeatureGateView(mContext);
            mProFeatureGateView.setMessage(message);
            // Every gate opened from here is tagged with the "folders" feature.
            mProFeatureGateView.setFeature("folders");

            mProFeatureGateView.setOnDismissListener(this::shutdownProFeatureGateView);
            if (featureActivator != null) {
                mProFeatureGateView.setOnUpgradeLaunchListener(featureActivator::run);
            }

            WindowManager.LayoutParams params = setWindowParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    getWindowManagerLayoutFlag(),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT));
            mWindowManager.addView(mProFeatureGateView, params);
            // Shown is recorded only after the window is added, so a failed addView is not
            // counted.
            mProFeatureGateView.trackShown();
        }
    }

    private void shutdownProFeatureGateView() {
        mIsProFeatureGateVisible = false;

        try {
            if (mProFeatureGateView != null) {
                mWindowManager.removeView(mProFeatureGateView);
            }
        } catch (Exception ignored) {
        } finally {
            mProFeatureGateView = null;
        }
    }

    // --- Message ---

    public void showMessage(int messageId) {
        if (!mIsMessageVisible) {
            mIsMessageVisible = true;
            mMessageView = new MessageView(mContext);
            mMessageView.setMessage(messageId);

            mMessageView.setPositiveButton(android.R.string.ok);
            mMessageView.setOnActionListener(new MessageView.OnActionListener() {
                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onPositiveClick() {
                    OverlayView.this.shutdownMessageView();
                }
            });

            // This window keeps FLAG_NOT_FOCUSABLE, so it never takes focus from a teleport or
            // save window that may sit beneath it.
            WindowManager.LayoutParams params = OverlayView.this.setWindowParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    OverlayView.this.getWindowManagerLayoutFlag(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT));
            mWindowManager.addView(mMessageView, params);
        }
    }

    private void shutdownMessageView() {
        mIsMessageVisible = false;

        try {
            if (mMessageView != null) {
                mWindowManager.removeView(mMessageView);
            }
        } catch (Exception ignored) {
        } finally {
            mMessageView = null;
        }
    }

    // --- Public API ---

    public int getRecordRouteButtonsVisibility() {
        return mRecordRouteButtons == null ? View.GONE : mRecordRouteButtons.getVisibility();
    }

    /**
     * Reports GONE once shutdown has nulled the route row.
     */
    public int getRouteButtonVisibility() {
        return mRouteButtons == null ? View.GONE : mRouteButtons.getVisibility();
    }

    /**
     * post runs the hide on the main thread from the route row's queue, so callers on other
     * threads may use it. It needs the view to exist, so it must not follow shutdown.
     */
    public void postHideRouteButtons() {
        mRouteButtons.post(this::onHideRouteButtons);
    }

    /**
     * Builds "auto-suspend text, a space, seconds text". Under 6 seconds the seconds part is red:
     * 5 turns red and 6 keeps the default colour. It does nothing once auto-suspend was closed.
     */
    public void setAutoSuspendText(int seconds) {
        if (this.mIsAutoSuspendLocationEnabled) {
            SpannableStringBuilder messageBuilder = new SpannableStringBuilder(mContext.getString(R.string.auto_suspend));
            messageBuilder.append(" ");

            String secondsText = mContext.getString(R.string.seconds, seconds);
            SpannableString spannedText = new SpannableString(secondsText);

            if (seconds < 6) {
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The colour covers the whole seconds text
                // from index 0 to its length.
                spannedText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), 0, secondsText.length(), 33);
            }
            messageBuilder.append(spannedText);

            mAutoSuspendText.setText(messageBuilder);
        }
    }

    /**
     * True gives the play icon with yellow styling, and false the pause icon with green. Drawer
     * mode colours the map toggle, and one-window mode colours the pause button and the compact
     * progress label.
     */
    public void setPlayButton(boolean playing) {
        mPauseButton.setImageResource(playing ? R.drawable.ic_av_play_arrow : R.drawable.ic_av_pause);

        if (mIsDrawerType) {
            mMapToggleButtonLayout.setBackgroundResource(
                    playing ? R.drawable.drawer_button_layout_background_yellow : R.drawable.drawer_button_layout_background_green);
            mMapToggleButton.setColorFilter(ContextCompat.getColor(mContext, playing ? R.color.yellow : R.color.green));
        } else {
            mPauseButton.setBackgroundResource(
                    playing ? R.drawable.play_overlay_selected : R.drawable.pause_overlay_selected);

            // The compact label is recoloured only while visible, so a hidden label keeps its old
            // background until it returns.
            if (mRouteProgressText != null && mRouteProgressText.getVisibility() == View.VISIBLE) {
                mRouteProgressText.setBackgroundResource(
                        playing ? R.drawable.route_progress_yellow : R.drawable.route_progress_green);
            }
        }
    }

    /**
     * For example, (3, 10) stores "3/10". The drawing is posted to the drawer view's queue, so
     * this can be called off the main thread.
     */
    public void setRouteProgress(int currentIndex, int totalItems) {
        mRouteProgressValue = currentIndex + "/" + totalItems;

        mDrawerView.post(this::applyRouteProgress);
    }

    /**
     * Shares "latitude,longitude" through a chooser. FLAG_ACTIVITY_NEW_TASK is needed because this
     * context is not an Activity. If starting fails, the text is copied to the clipboard with a
     * notice, and if that also fails a generic error shows.
     */
    public void shareLocation() {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_TEXT, mListener.getLastPosition().getLatitude()
                    + "," + mListener.getLastPosition().getLongitude());

            mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.share)));
        } catch (Exception e) {
            try {
                writeToClipboard(mListener.getLastPosition().getLatitude()
                        + "," + mListener.getLastPosition().getLongitude());
                showMessage(R.string.copied_to_clipboard);
            } catch (Exception e1) {
                showMessage(R.string.sorry_unknown_error);
            }
        }
    }

    /**
     * Plays a short pin-drop on a full-screen window that ignores touch. The pin slides from -100
     * px to 0 with a bounce over 500 ms, then the window is removed 500 ms after the animation
     * ends.
     */
    public void showAddRecordCoordinate() {
        View addRecordLayout = LayoutInflater.from(mContext).inflate(R.layout.view_overlay_add_record, null);
        ImageView pinImage = (ImageView) addRecordLayout.findViewById(R.id.marker);

        WindowManager.LayoutParams params = setWindowParams(new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                getWindowManagerLayoutFlag(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT));
        params.gravity = Gravity.CENTER;
        mWindowManager.addView(addRecordLayout, params);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(-100, 0);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new BounceInterpolator());
        valueAnimator.addUpdateListener(animation -> updateTranslation(pinImage, animation));

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // new Handler() binds to the calling thread's looper, which is the main thread
                // when the animation ends, so removal happens there.
                new Handler().postDelayed(() -> mWindowManager.removeView(addRecordLayout), 500);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });

        valueAnimator.start();
    }

    /**
     * False hides both windows. True shows the drawer and shows the joystick only if the user has
     * not hidden it; the hide icon follows the joystick's real visibility.
     */
    public void showJoyStick(boolean show) {
        boolean visible = show && !this.mIsJoyStickHidden;
        mJoyStickView.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (mIsDrawerType) {
            mDrawerView.setVisibility(show ? View.VISIBLE : View.GONE);

            mHideButton.setImageResource(visible ? R.drawable.ic_visibility : R.drawable.ic_visibility_off);
        }
    }

    /**
     * Recording swaps the map controls for the record button in drawer mode, or makes the map
     * button INVISIBLE while keeping its space in one-window mode. Submit stays hidden until a
     * first coordinate is added.
     */
    public void showRecordLayout(boolean show) {
        if (show) {
            if (mIsDrawerType) {
                mMapControlsWrapper.setVisibility(View.GONE);
                mRecordRouteButton.setVisibility(View.VISIBLE);
                mRecordMapButton.setVisibility(View.GONE);
            } else {
                mMapButton.setVisibility(View.INVISIBLE);
            }

            mRecordRouteButtons.setVisibility(View.VISIBLE);
            mSubmitButton.setVisibility(View.GONE);
        } else {
            // Closing recording first folds the record layout back so the drawer's other buttons
            // return before the map controls reappear.
            closeRecordButtonLayout();

            if (mIsDrawerType) {
                mMapControlsWrapper.setVisibility(View.VISIBLE);
                mRecordRouteButton.setVisibility(View.GONE);
            } else {
                mMapButton.setVisibility(View.VISIBLE);
            }

            mRecordRouteButtons.setVisibility(View.GONE);
        }
    }

    /**
     * In one-window mode the route row stays visible without a route when suspend mocking is on,
     * but stop and pause follow the route. Hiding also clears progress and resets the map toggle
     * styling.
     */
    public void showRouteButtons(boolean show) {
        if (!mIsDrawerType) {
            mRouteButtons.setVisibility(show || this.mIsSuspendedMockingEnabled ? View.VISIBLE : View.GONE);
            mStopButton.setVisibility(show ? View.VISIBLE : View.GONE);
            mPauseButton.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            mRouteButtons.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        showRouteProgress(show);
        showRouteTopButtons(show);

        if (!show) {
            closeMapButtonLayout(true);
        }
    }

    /**
     * Closes favorites and teleport first, so the guard in showTeleportView cannot reject the new
     * coordinates. The text takes the form "lat, lng".
     */
    public void showTeleportWithLocation(double latitude, double longitude) {
        shutdownFavoritesView();
        shutdownTeleportView();
        showTeleportView(latitude + ", " + longitude);
    }

    /**
     * Removes the two base windows, drops view references, cancels every subscription and closes
     * every dialog. Calling it again is harmless because each step checks for null or catches its
     * failure.
     */
    public void shutdown() {
        try {
            if (mJoyStickView != null) {
                mWindowManager.removeView(mJoyStickView);
            }
        } catch (Exception ignored) {
        } finally {
            mJoyStickView = null;
        }

        try {
            if (mDrawerView != null) {
                mWindowManager.removeView(mDrawerView);
            }
        } catch (Exception ignored) {
        } finally {
            mDrawerView = null;
        }

        // One try wraps all remaining steps, so an exception in any of them ends shutdown quietly,
        // skipping the steps after it.
        try {
            mRouteTopButtons = null;
            mRouteButtons = null;
            mStopButton = null;
            mPauseButton = null;
            mTeleportButton = null;
            mAutoSuspendText = null;
            mSaveButton = null;
            mShareButton = null;
            mHideButton = null;
            mLockButton = null;
            mMapToggleButton = null;
            mMapToggleButtonLayout = null;
            mMapButtonLayout = null;
            mSpeedButton = null;
            mSpeedButtonLayout = null;

            mGetFavoritesSubscription.unsubscribe();
            mSaveLocationSubscription.unsubscribe();

            mGetRoutesSubscription.unsubscribe();
            mGetMarkerTypesSubscription.unsubscribe();
            mGetFavFoldersSubscription.unsubscribe();
            mGetRouteFoldersSubscription.unsubscribe();
            mGetSaveFavFoldersSubscription.unsubscribe();

            shutdownTeleportView();
            shutdownFavoritesView();
            shutdownSaveLocationSelectView();
            shutdownSaveFavoriteView();
            shutdownSaveToRouteView();
            shutdownSaveMarkerView();
            shutdownProFeatureGateView();
            shutdownMessageView();
        } catch (Exception ignored) {
        }
    }

    // --- Click handlers ---

    private void onAddRecordCoordinateClick(View v) {
        showAddRecordCoordinate();
        mListener.onAddRecordCoordinateClick();

        mSubmitButton.setVisibility(View.VISIBLE);

        if (mIsDrawerType) {
            mRecordMapButton.setVisibility(View.VISIBLE);
        } else {
            mMapButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the flag before notifying, so later countdown updates through setAutoSuspendText stop
     * changing the hidden text.
     */
    private void onAutoSuspendCloseClick(LinearLayout layout, View v) {
        mIsAutoSuspendLocationEnabled = false;
        mListener.onAutoSuspendCloseClick();

        layout.setVisibility(View.GONE);
    }

    private void onCloseMapButtonLayoutClick(View v) {
        closeMapButtonLayout();
    }

    private void onCloseRecordButtonLayoutClick(View v) {
        closeRecordButtonLayout();
    }

    /**
     * Static because it only flips the passed layout between VISIBLE and GONE.
     */
    private static void onDrawerButtonClick(LinearLayout drawerLayout, View v) {
        drawerLayout.setVisibility(drawerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void onFastForwardClick(View v) {
        mListener.onFastForwardClick();
    }

    private void onFastRewindClick(View v) {
        mListener.onFastRewindClick();
    }

    /**
     * Hidden becomes true when the joystick was visible, which turns the tap into a toggle. The
     * icon shows "off" while hidden.
     */
    private void onHideJoyStickClick(View v) {
        mIsJoyStickHidden = mJoyStickView.getVisibility() == View.VISIBLE;
        mJoyStickView.setVisibility(mIsJoyStickHidden ? View.GONE : View.VISIBLE);

        mHideButton.setImageResource(mIsJoyStickHidden ? R.drawable.ic_visibility_off : R.drawable.ic_visibility);
    }

    private void onJoggingSpeedClick(ImageView walkingSpeedButton, ImageView runningSpeedButton,
                                     ImageView joggingSpeedButton, View v) {
        walkingSpeedButton.setSelected(false);
        runningSpeedButton.setSelected(false);
        joggingSpeedButton.setSelected(true);

        // Updates the drawer's speed icon and folds the speed choices before telling the listener
        // the jogging speed.
        onSpeedLayoutButtonClick(R.drawable.jogging);
        mListener.onJoyStickSpeedClick(mJoggingSpeed);
    }

    /**
     * Flips the joystick lock and mirrors it on the centre toggle, its background and the lock
     * icon. In drawer mode the toggle has no checked-change listener, so setChecked only records
     * the state that onDown uses to relock.
     */
    public void onLockToggleClick(Joystick joyStick, ToggleButton joyStickButton, View v) {
        boolean toggledJoyStickLocked = !joyStick.isLocked();

        if (toggledJoyStickLocked) {
            joyStick.lock();
        } else {
            joyStick.unlock();
        }

        joyStickButton.setChecked(toggledJoyStickLocked);
        joyStickButton.setBackgroundResource(
                toggledJoyStickLocked ? R.drawable.joystick_controller_locked : R.drawable.joystick_controller_blank);

        mLockButton.setImageResource(toggledJoyStickLocked ? R.drawable.ic_lock : R.drawable.ic_lock_open);
    }

    /**
     * While the record row is visible, the map opens for recording without clearing earlier
     * points; otherwise it opens normally. Either way the matching drawer layout folds back.
     */
    private void onMapButtonClick(View v) {
        if (getRecordRouteButtonsVisibility() == View.VISIBLE) {
            mListener.onRecordMapClick(false);

            closeRecordButtonLayout();
        } else {
            mListener.onMapClick();

            closeMapButtonLayout();
        }
    }

    /**
     * With a route running, the toggle expands into the map button layout and hides the other
     * drawer buttons. Without one, it opens the map directly.
     */
    private void onMapToggleClick(View v) {
        if (getRouteButtonVisibility() == View.VISIBLE) {
            mMapToggleButtonLayout.setVisibility(View.GONE);
            mMapButtonLayout.setVisibility(View.VISIBLE);

            showNonMapDrawerButtons(false);
        } else {
            mListener.onMapClick();

            closeMapButtonLayout();
        }
    }

    private void onPauseRouteClick(View v) {
        mListener.onPauseRouteClick();
    }

    private void onRecordMapFalseClick(View v) {
        mListener.onRecordMapClick(false);

        closeRecordButtonLayout();
    }

    private void onRecordMapTrueClick(View v) {
        mListener.onRecordMapClick(true);

        closeRecordButtonLayout();
    }

    /**
     * Expands the record options and hides the other drawer buttons so only recording controls
     * remain.
     */
    private void onRecordRouteButtonClick(View v) {
        mRecordRouteButton.setVisibility(View.GONE);
        mRecordRouteButtonLayout.setVisibility(View.VISIBLE);

        showNonMapDrawerButtons(false);
    }

    private void onRunningSpeedClick(ImageView walkingSpeedButton, ImageView joggingSpeedButton,
                                     ImageView runningSpeedButton, View v) {
        walkingSpeedButton.setSelected(false);
        joggingSpeedButton.setSelected(false);
        runningSpeedButton.setSelected(true);

        onSpeedLayoutButtonClick(R.drawable.running);
        mListener.onJoyStickSpeedClick(mRunningSpeed);
    }

    private void onSaveLocationButtonClick(View v) {
        showSaveLocationSelectView();
    }

    private void onShareClick(View v) {
        shareLocation();
    }

    /**
     * Swaps the speed icon for the three speed choices; picking one swaps back in
     * onSpeedLayoutButtonClick.
     */
    private void onSpeedButtonClick(View v) {
        mSpeedButton.setVisibility(View.GONE);
        mSpeedButtonLayout.setVisibility(View.VISIBLE);
    }

    private void onStopRecordRouteClick(View v) {
        mListener.onStopRecordRouteClick();
    }

    /**
     * Stopping also folds the map button layout back, without resetting the toggle's progress
     * styling.
     */
    private void onStopRouteClick(View v) {
        mListener.onStopRouteClick();

        closeMapButtonLayout();
    }

    private void onSuspendClick(View v) {
        mListener.onSuspendClick();
    }

    /**
     * The listener records the time before the teleport window opens.
     */
    private void onTeleportButtonClick(View v) {
        mListener.saveLastMockedTime();

        showTeleportView();
    }

    private void onWalkingSpeedClick(ImageView joggingSpeedButton, ImageView runningSpeedButton,
                                     ImageView walkingSpeedButton, View v) {
        joggingSpeedButton.setSelected(false);
        runningSpeedButton.setSelected(false);
        walkingSpeedButton.setSelected(true);

        onSpeedLayoutButtonClick(R.drawable.walking);
        mListener.onJoyStickSpeedClick(mWalkingSpeed);
    }

    // --- Private helpers ---

    private void closeMapButtonLayout() {
        // Folds the map layout without restoring the toggle's default background, so route
        // progress styling survives.
        closeMapButtonLayout(false);
    }

    /**
     * True restores the toggle's default background, padding and primary colour, which
     * showRouteButtons(false) asks for when a route ends. Both forms re-show the toggle and the
     * other drawer buttons; one-window mode ignores the call.
     */
    private void closeMapButtonLayout(boolean resetButton) {
        if (mIsDrawerType) {
            if (resetButton) {
                mMapToggleButtonLayout.setBackground(null);
                mMapToggleButton.setBackgroundResource(R.drawable.drawer_button_background);
                mMapToggleButton.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
                mMapToggleButton.setColorFilter(ContextCompat.getColor(mContext, R.color.primary));
            }

            mMapToggleButtonLayout.setVisibility(View.VISIBLE);
            mMapButtonLayout.setVisibility(View.GONE);

            showNonMapDrawerButtons(true);
        }
    }

    /**
     * Returns the record area to its single button and brings back the other drawer buttons. It
     * does nothing in one-window mode.
     */
    private void closeRecordButtonLayout() {
        if (mIsDrawerType) {
            mRecordRouteButton.setVisibility(View.VISIBLE);
            mRecordRouteButtonLayout.setVisibility(View.GONE);

            showNonMapDrawerButtons(true);
        }
    }

    /**
     * Hiding also closes an open speed choice layout so it cannot float alone. Showing leaves it
     * closed and the speed icon visible.
     */
    private void showNonMapDrawerButtons(boolean show) {
        if (mIsDrawerType) {
            int visibility = show ? View.VISIBLE : View.GONE;

            mTeleportButton.setVisibility(visibility);
            mSaveButton.setVisibility(visibility);
            mShareButton.setVisibility(visibility);
            mHideButton.setVisibility(visibility);
            mLockButton.setVisibility(visibility);
            mSpeedButton.setVisibility(visibility);

            if (!show) {
                mSpeedButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clearing the value first means an applyRouteProgress already posted by setRouteProgress
     * finds null and draws nothing.
     */
    private void showRouteProgress(boolean showProgress) {
        if (showProgress) {
            applyRouteProgress();
        } else {
            mRouteProgressValue = null;

            if (mIsDrawerType && mRouteProgressText != null) {
                mRouteProgressText.setVisibility(View.GONE);
                mMapToggleButton.setBackgroundResource(R.drawable.drawer_button_background);
                mMapToggleButton.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
                mMapToggleButtonLayout.setBackground(null);
            }
        }
    }

    /**
     * With a value such as "7/12", both labels get the text. Drawer mode also makes the compact
     * label visible and narrows the toggle's padding to sit beside it.
     */
    private void applyRouteProgress() {
        if (mRouteProgressValue != null) {
            if (mRouteProgressText != null) {
                mRouteProgressText.setText(mRouteProgressValue);

                if (mIsDrawerType) {
                    mRouteProgressText.setVisibility(View.VISIBLE);
                }
            }

            if (mRouteProgressTextExpanded != null) {
                mRouteProgressTextExpanded.setText(mRouteProgressValue);
            }

            if (mIsDrawerType && mMapToggleButtonLayout != null) {
                mMapToggleButton.setBackground(null);
                mMapToggleButton.setPadding(dpToPx(6), dpToPx(10), dpToPx(4), dpToPx(10));
                mMapToggleButtonLayout.setBackgroundResource(R.drawable.drawer_button_layout_background);
            }
        }
    }

    /**
     * Truncates; at density 2.75, 10 dp is 27.5 and becomes 27 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Drawer mode ties the top row to suspend mocking only. One-window mode ties it to the route,
     * and the rewind and forward buttons follow the route in both modes.
     */
    private void showRouteTopButtons(boolean showProgress) {
        if (mIsDrawerType) {
            mRouteTopButtons.setVisibility(this.mIsSuspendedMockingEnabled ? View.VISIBLE : View.GONE);
        } else {
            mRouteTopButtons.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }

        mFastRewindButton.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        mFastForwardButton.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the drawer has a collapsed speed icon; one-window mode relies on the selected states
     * alone.
     */
    private void onSpeedLayoutButtonClick(int speedResourceId) {
        if (mIsDrawerType) {
            mSpeedButton.setImageResource(speedResourceId);

            mSpeedButton.setVisibility(View.VISIBLE);
            mSpeedButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes targetView drag the whole rootView window by updating params in place, storing the
     * final x and y under the given keys. With performClickOnTap, a short release still counts as
     * a click.
     */
    private void addMoveListener(View targetView, View rootView, DisplayMetrics metrics,
                                 WindowManager.LayoutParams params, SettingKey xPositionKey, SettingKey yPositionKey,
                                 boolean performClickOnTap) {
        targetView.setOnTouchListener(new View.OnTouchListener() {
            private float initialTouchX;
            private float initialTouchY;
            private int initialX;
            private int initialY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Positions are taken from raw screen coordinates because the window
                        // itself moves under the finger, which would shift view-relative ones.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // The stored position is the raw drag result without clamping; init later
                        // replaces negative or off-screen values with its fallbacks.
                        mPreferencesManager.prefs.put(xPositionKey, initialX + (int) (event.getRawX() - initialTouchX));
                        mPreferencesManager.prefs.put(yPositionKey, initialY + (int) (event.getRawY() - initialTouchY));

                        // A release close to the starting point counts as a tap
                        if (performClickOnTap) {
                            // Compares the start with the last clamped position. A drag of 5 px in
                            // each axis counts as a tap, while 20 px or more in either axis does
                            // not.
                            if (Math.abs(initialX - params.x) < 20 && Math.abs(initialY - params.y) < 20) {
                                view.performClick();
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int newX = initialX + (int) (event.getRawX() - initialTouchX);
                        int newY = initialY + (int) (event.getRawY() - initialTouchY);

                        // Keeps the window fully on screen. For example, with a 1080 px wide
                        // screen and a 200 px wide window, x stays between 0 and 880.
                        if (newX < 0) {
                            newX = 0;
                        }
                        if (newX > metrics.widthPixels - rootView.getWidth()) {
                            newX = metrics.widthPixels - rootView.getWidth();
                        }
                        if (newY < 0) {
                            newY = 0;
                        }
                        if (newY > metrics.heightPixels - rootView.getHeight()) {
                            newY = metrics.heightPixels - rootView.getHeight();
                        }

                        params.x = newX;
                        params.y = newY;
                        mWindowManager.updateViewLayout(rootView, params);
                        return true;
                    default:
                        // Other actions, such as cancel, are not consumed.
                        return false;
                }
            }
        });
    }

    /**
     * Cancels the previous query so a slower result for an earlier folder cannot replace the
     * current list. A null folderId loads every favorite.
     */
    private void loadFavoritesForOverlay(String folderId) {
        mGetFavoritesSubscription.unsubscribe();
        Observable<List<PlaceLocation>> observable = (folderId == null) ?
                this.mPlaceLocationRepository.getPlaceLocations().toObservable() :
                this.mPlaceLocationRepository.getPlaceLocations(folderId).toObservable();

        mGetFavoritesSubscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoritesLoaded, OverlayView::ignoreFavoritesLoadError);
    }

    /**
     * Returns the subscription so the caller can cancel it when its window closes. Errors are
     * ignored, which leaves the filter without a tree.
     */
    private Subscription loadFolderTree(String folderType, ItemListView targetView, ItemListView.OnFolderSelectedListener folderSelectedListener) {
        return this.mFolderRepository.getFolderDepth(folderType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tree -> applyFolderTree(targetView, folderSelectedListener, tree),
                        OverlayView::ignoreFolderTreeError);
    }

    /**
     * Same cancel-then-load pattern as favorites. Null loads the sorted full list, and an id loads
     * that folder.
     */
    private void loadRoutesForOverlay(String folderId) {
        mGetRoutesSubscription.unsubscribe();
        Observable<List<Route>> observable = (folderId == null) ?
                mRouteRepository.loadSortedFolders().toObservable() :
                mRouteRepository.loadFolder(folderId).toObservable();

        mGetRoutesSubscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRoutesLoaded, OverlayView::ignoreRoutesLoadError);
    }

    /**
     * Returns early when favorites has closed. An empty list gets an adapter with no click
     * listener, so only the empty message matters.
     */
    private void onFavoritesLoaded(List<PlaceLocation> favorites) {
        if (mFavoritesView == null) {
            return;
        }

        if (favorites.isEmpty()) {
            mFavoritesView.showEmptyMessage(true);
            mFavoritesView.setAdapter(new PlaceLocationListAdapter(mContext, mPreferencesManager, favorites));
        } else {
            mFavoritesView.showEmptyMessage(false);
            mFavoritesAdapter = new PlaceLocationListAdapter(mContext, mPreferencesManager, favorites);
            // Tapping a favorite hands it to the listener and closes the window; the current
            // location feeds the adapter's distance display.
            mFavoritesAdapter.listener = new PlaceLocationSelectionListener() {
                @Override
                public LatLng getCurrentLocation() {
                    return mListener.getLastPosition().getLatLng();
                }

                @Override
                public void onItemClick(PlaceLocation item) {
                    mListener.onFavoriteItemClick(item);
                    shutdownFavoritesView();
                }
            };
            mFavoritesView.setAdapter(mFavoritesAdapter);
        }
    }

    private static void ignoreFavoritesLoadError(Throwable ignored) {
    }

    /**
     * The tree is applied when it has entries. Non-pro users get it even when it is empty, so
     * their filter exists for the pro-gate interceptor; pro users with no folders get no filter.
     */
    static void applyFolderTree(ItemListView targetView, ItemListView.OnFolderSelectedListener folderSelectedListener, List tree) {
        if (targetView != null) {
            if (!tree.isEmpty() || !app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier())) {
                targetView.setFolderFilterTree(tree, folderSelectedListener);
            }
        }
    }

    private static void ignoreFolderTreeError(Throwable ignored) {
    }

    /**
     * Same rule for the save-favorite spinner. It also attaches the pro-gate interceptor for
     * non-pro users, and a closed window is skipped.
     */
    private void onFavoriteFoldersLoaded(List tree) {
        if (this.mSaveFavoriteView != null && (!tree.isEmpty() || !app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier()))) {
            this.mSaveFavoriteView.setFolderTree(tree, null);

            if (!app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier())) {
                this.mSaveFavoriteView.setFolderSpinnerTouchInterceptor(this::showSaveFavoriteProGate);
            }
        }
    }

    private static void ignoreSaveFavoriteError(Throwable ignored) {
    }

    private void onMarkerTypesLoaded(List<MarkerType> markerTypes) {
        if (markerTypes.isEmpty()) {
            mSaveMarkerView.showEmptyMessage(true);
        } else {
            mSaveMarkerView.showEmptyMessage(false);
            MarkerRouteListAdapter adapter = new MarkerRouteListAdapter(mContext, markerTypes, 0);
            // Selecting a marker type saves the current position under it.
            adapter.extra = item -> onMarkerSelected((MarkerType) item);
            mSaveMarkerView.setAdapter(adapter);
        }
    }

    private static void ignoreSaveMarkerLoadError(Throwable ignored) {
    }

    /**
     * Returns early when the route window has closed. An empty list still gets an adapter but no
     * selection callback.
     */
    private void onRoutesLoaded(List<Route> routes) {
        if (mSaveToRouteView == null) {
            return;
        }

        if (routes.isEmpty()) {
            mSaveToRouteView.showEmptyMessage(true);
            mSaveToRouteView.setAdapter(new MarkerRouteListAdapter(mContext, routes, 1));
        } else {
            mSaveToRouteView.showEmptyMessage(false);
            MarkerRouteListAdapter adapter = new MarkerRouteListAdapter(mContext, routes, 1);
            // Selecting a route appends the current position to it and saves.
            adapter.extra = item -> onRouteSelected((Route) item);
            mSaveToRouteView.setAdapter(adapter);
        }
    }

    private static void ignoreRoutesLoadError(Throwable ignored) {
    }

    /**
     * Runs as the posted task from postHideRouteButtons.
     */
    private void onHideRouteButtons() {
        showRouteButtons(false);
    }

    /**
     * The animator was built with ofInt, so the animated value is an Integer.
     */
    private static void updateTranslation(ImageView targetView, ValueAnimator animation) {
        targetView.setTranslationY((int) animation.getAnimatedValue());
    }

    /**
     * Each gate closes the window that raised it when the user starts an upgrade.
     */
    private void showFavoritesProGate() {
        showProFeatureGateView(mContext.getString(R.string.pro_gate_folders_message), this::shutdownFavoritesView);
    }

    private void showSaveToRouteProGate() {
        showProFeatureGateView(mContext.getString(R.string.pro_gate_folders_message), this::shutdownSaveToRouteView);
    }

    private void showSaveFavoriteProGate() {
        showProFeatureGateView(mContext.getString(R.string.pro_gate_folders_message), this::shutdownSaveFavoriteView);
    }

    /**
     * Logs the save, closes the save window and confirms. Errors leave the window open for another
     * try.
     */
    private void onSaveFavoriteSuccess(PlaceLocation savedFavorite) {
        mAnalyticsTracker.logFavoriteSaved("overlay_save");
        shutdownSaveFavoriteView();
        showMessage(R.string.item_saved);
    }

    private void onSaveFavoriteError(Throwable error) {
        showMessage(R.string.favorites_add_error);
    }

    /**
     * Builds a favorite from the last position with fixed id, address and sort order. A missing
     * altitude becomes 0.0, and the folder id comes from the spinner.
     */
    private void saveFavorite(String name, String folderId) {
        Coordinate position = mListener.getLastPosition();
        PlaceLocationBuilderImpl builder = (PlaceLocationBuilderImpl) PlaceLocation.builder();
        builder.id = "";
        builder.setName(name);
        builder.address = "";
        builder.latitude = position.getLatitude();
        builder.longitude = position.getLongitude();
        builder.altitude = position.getAltitude() == null ? 0.0 : position.getAltitude();
        builder.sortOrder = 0;
        PlaceLocationImpl favoriteLocation = builder.build();

        mSaveLocationSubscription = mPlaceLocationRepository.savePlaceLocation(favoriteLocation, folderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveFavoriteSuccess, this::onSaveFavoriteError);
    }

    /**
     * Closes the list right away; success or failure is reported later by a message.
     */
    private void onMarkerSelected(MarkerType selectedMarkerType) {
        saveMarker(selectedMarkerType);
        shutdownSaveMarkerView();
    }

    private void onSaveMarkerSuccess() {
        showMessage(R.string.item_saved);
    }

    private void onSaveMarkerError(Throwable error) {
        showMessage(R.string.save_error);
    }

    /**
     * Inserts a one-item list of drafts under the chosen marker type, with altitude 0.0 when
     * unknown.
     */
    private void saveMarker(MarkerType markerType) {
        Coordinate position = mListener.getLastPosition();
        List<FavoriteDraft> favorites = new ArrayList<>();

        FavoriteDraft favoriteDraft = new FavoriteDraft(position.getLatitude(), position.getLongitude());
        favoriteDraft.altitude = position.getAltitude() == null ? 0.0 : position.getAltitude();
        favorites.add(favoriteDraft);

        mSaveLocationSubscription = mCustomMarkerDatabaseRepository.insertMarkers(markerType.getId(), favorites)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveMarkerSuccess, this::onSaveMarkerError);
    }

    private void onRouteSelected(Route selectedRoute) {
        saveToRoute(selectedRoute);
        shutdownSaveToRouteView();
    }

    private void onSaveToRouteSuccess(Route savedRoute) {
        showMessage(R.string.item_saved);
    }

    private void onSaveToRouteError(Throwable error) {
        showMessage(R.string.save_error);
    }

    /**
     * Appends the current position to the route's own coordinate list, then saves that same route
     * object.
     */
    private void saveToRoute(Route route) {
        route.getCoordinates().add(mListener.getLastPosition());

        mSaveLocationSubscription = mRouteRepository.saveRoute(route)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveToRouteSuccess, this::onSaveToRouteError);
    }

    // --- Clipboard & window params ---

    private String readFromClipboard() {
        String text = null;

        if (mClipboardManager.hasPrimaryClip()) {
            ClipData clipData = mClipboardManager.getPrimaryClip();

            try {
                CharSequence clipText = clipData.getItemAt(0).getText();
                text = String.valueOf(clipText);
            } catch (Exception ignored) {
                try {
                    CharSequence htmlText = clipData.getItemAt(0).getHtmlText();
                    text = String.valueOf(htmlText);
                } catch (Exception ignored1) {
                }
            }
        }

        return text;
    }

    /**
     * The copied text also serves as the clip's label.
     */
    private void writeToClipboard(String text) {
        ClipData clipData = ClipData.newPlainText(text, text);
        mClipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Static; it only maps the toggle's checked state to lock or unlock.
     */
    private static void setJoyStickLocked(Joystick joyStick, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            joyStick.lock();
        } else {
            joyStick.unlock();
        }
    }

    // --- Static utilities ---

    public static Context createThemedContext(Context baseContext) {
        Context context = new ContextThemeWrapper(baseContext, R.style.AppTheme);

        int currentAppMode = AppCompatDelegate.getDefaultNightMode();
        if (currentAppMode == AppCompatDelegate.MODE_NIGHT_YES || currentAppMode == AppCompatDelegate.MODE_NIGHT_NO) {
            int nightMode = (currentAppMode == AppCompatDelegate.MODE_NIGHT_YES) ?
                    Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;

            Configuration configuration = new Configuration(
                    context.getResources().getConfiguration());
            // Clears only the night bits and sets the chosen value. A uiMode of normal type plus
            // night-no becomes normal type plus night-yes, with other bits kept.
            configuration.uiMode = nightMode | (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);

            Context configContext = context.createConfigurationContext(configuration);
            context = new ContextThemeWrapper(configContext, R.style.AppTheme);
        }

        return context;
    }

    /**
     * Every window built here passes through this method. With screenshot prevention on,
     * FLAG_SECURE keeps each overlay out of screenshots and screen recording.
     */
    private WindowManager.LayoutParams setWindowParams(WindowManager.LayoutParams params) {
        if (mPreferencesManager.isScreenshotPrevented()) {
            params.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        }
        return params;
    }

    /**
     * Gives the window type for every overlay window added by this class.
     */
    private int getWindowManagerLayoutFlag() {
        // TYPE_APPLICATION_OVERLAY exists only from API 26 on; older versions fall back to TYPE_PHONE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
    }
}
