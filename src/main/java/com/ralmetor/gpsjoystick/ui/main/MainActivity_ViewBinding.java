package com.ralmetor.gpsjoystick.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity_ViewBinding;

import app.ui.callbacks.CheckChangeListener;
import app.ui.callbacks.DebouncedClickListener;

/**
 * Binds the main screen's views; clicks go through DebouncedClickListener and check changes
 * through CheckChangeListener, each with the kind of its handler.
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    private View[] clickViews;

    private CompoundButton[] checkViews;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        target.mAdBarContainer = Utils.findRequiredViewAsType(source, R.id.ad_bar_container, "field 'mAdBarContainer'", LinearLayout.class);
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
        target.mNativeContainer = Utils.findRequiredViewAsType(source, R.id.native_container, "field 'mNativeContainer'", FrameLayout.class);
        target.mRewardedBarText = Utils.findRequiredViewAsType(source, R.id.rewarded_bar_text, "field 'mRewardedBarText'", TextView.class);
        target.mRewardedBarLoading = Utils.findRequiredView(source, R.id.rewarded_bar_loading, "field 'mRewardedBarLoading'");
        target.mRewardedBarFooter = Utils.findRequiredView(source, R.id.rewarded_bar_footer, "field 'mRewardedBarFooter'");
        target.mUseLastLocationButton = Utils.findRequiredView(source, R.id.use_last_location_button, "field 'mUseLastLocationButton' and method 'onUseLastLocationClick'");
        target.mGetCurrentLocationButton = Utils.findRequiredView(source, R.id.get_current_location_button, "field 'mGetCurrentLocationButton' and method 'onGetCurrentLocationClick'");
        target.mSetLocationButton = Utils.findRequiredView(source, R.id.main_set_location_button, "field 'mSetLocationButton' and method 'onSetLocationClick'");
        target.mSetRouteButton = Utils.findRequiredView(source, R.id.main_set_route_button, "field 'mSetRouteButton' and method 'onSetRouteButton'");
        target.mRecordRouteButton = Utils.findRequiredView(source, R.id.main_record_route_button, "field 'mRecordRouteButton' and method 'onRecordRouteButton'");
        target.mSetLocationLayout = Utils.findRequiredViewAsType(source, R.id.set_location_layout, "field 'mSetLocationLayout'", LinearLayout.class);
        target.mCoordinatesText = Utils.findRequiredViewAsType(source, R.id.coordinates_text, "field 'mCoordinatesText'", EditText.class);
        target.mAltitudeText = Utils.findRequiredViewAsType(source, R.id.altitude_text, "field 'mAltitudeText'", TextView.class);
        target.mSetRouteLayout = Utils.findRequiredViewAsType(source, R.id.set_route_layout, "field 'mSetRouteLayout'", LinearLayout.class);
        target.mRouteSpinner = Utils.findRequiredViewAsType(source, R.id.route_spinner, "field 'mRouteSpinner'", Spinner.class);
        target.mRouteStopButton = Utils.findRequiredViewAsType(source, R.id.main_route_stop_button, "field 'mRouteStopButton'", CompoundButton.class);
        target.mRouteLoopButton = Utils.findRequiredViewAsType(source, R.id.main_route_loop_button, "field 'mRouteLoopButton'", CompoundButton.class);
        target.mRouteReverseButton = Utils.findRequiredViewAsType(source, R.id.main_route_reverse_button, "field 'mRouteReverseButton'", CompoundButton.class);
        target.mRouteTeleportStartButton = Utils.findRequiredViewAsType(source, R.id.main_route_teleport_start_button, "field 'mRouteTeleportStartButton'", CompoundButton.class);
        target.mRouteWalkStartButton = Utils.findRequiredViewAsType(source, R.id.main_route_walk_start_button, "field 'mRouteWalkStartButton'", CompoundButton.class);
        target.mQuickOptionsLayout = Utils.findRequiredViewAsType(source, R.id.quick_options_layout, "field 'mQuickOptionsLayout'", LinearLayout.class);
        target.mHideJoystickButton = Utils.findRequiredViewAsType(source, R.id.hide_joystick_button, "field 'mHideJoystickButton'", CompoundButton.class);
        target.mDrawerHideJoystickButton = Utils.findRequiredViewAsType(source, R.id.drawer_hide_joystick_button, "field 'mDrawerHideJoystickButton'", CompoundButton.class);
        target.mAddToFavoritesButton = Utils.findRequiredView(source, R.id.add_to_favorites_button, "field 'mAddToFavoritesButton' and method 'onAddToFavoritesClick'");
        target.mHeartImage = Utils.findRequiredViewAsType(source, R.id.heart_image, "field 'mHeartImage'", ImageView.class);
        target.mStartButton = Utils.findRequiredViewAsType(source, R.id.main_start_button, "field 'mStartButton' and method 'onStartClick'", Button.class);

        // Index i is DebouncedClickListener kind i.
        clickViews = new View[]{
                target.mStartButton,
                target.mAddToFavoritesButton,
                Utils.findRequiredView(source, R.id.quick_options_button, "method 'onQuickOptionsClick'"),
                Utils.findRequiredView(source, R.id.cooldown_times_button, "method 'onCooldownTimesClick'"),
                Utils.findRequiredView(source, R.id.paste_button, "method 'onPasteClick'"),
                Utils.findRequiredView(source, R.id.gps_fix_button, "method 'onGPSFixClick'"),
                Utils.findRequiredView(source, R.id.format_button, "method 'onFormatClick'"),
                target.mUseLastLocationButton,
                target.mGetCurrentLocationButton,
                target.mSetLocationButton,
                target.mSetRouteButton,
                target.mRecordRouteButton,
                Utils.findRequiredView(source, R.id.open_map_text, "method 'onOpenMapTextClick'"),
        };
        for (int kind = 0; kind < clickViews.length; kind++) {
            clickViews[kind].setOnClickListener(new DebouncedClickListener(target, kind));
        }

        // Index i is CheckChangeListener kind i.
        checkViews = new CompoundButton[]{
                target.mRouteReverseButton,
                target.mRouteTeleportStartButton,
                target.mRouteWalkStartButton,
                target.mHideJoystickButton,
                target.mDrawerHideJoystickButton,
                target.mRouteStopButton,
                target.mRouteLoopButton,
        };
        for (int kind = 0; kind < checkViews.length; kind++) {
            checkViews[kind].setOnCheckedChangeListener(new CheckChangeListener(target, kind));
        }
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
        for (CompoundButton view : checkViews) {
            view.setOnCheckedChangeListener(null);
        }
        checkViews = null;

        target.mDrawerLayout = null;
        target.mNavigationView = null;
        target.mContainer = null;
        target.mAdBarContainer = null;
        target.mBannerContainer = null;
        target.mNativeContainer = null;
        target.mRewardedBarText = null;
        target.mRewardedBarLoading = null;
        target.mRewardedBarFooter = null;
        target.mUseLastLocationButton = null;
        target.mGetCurrentLocationButton = null;
        target.mSetLocationButton = null;
        target.mSetRouteButton = null;
        target.mRecordRouteButton = null;
        target.mSetLocationLayout = null;
        target.mCoordinatesText = null;
        target.mAltitudeText = null;
        target.mSetRouteLayout = null;
        target.mRouteSpinner = null;
        target.mRouteStopButton = null;
        target.mRouteLoopButton = null;
        target.mRouteReverseButton = null;
        target.mRouteTeleportStartButton = null;
        target.mRouteWalkStartButton = null;
        target.mQuickOptionsLayout = null;
        target.mHideJoystickButton = null;
        target.mDrawerHideJoystickButton = null;
        target.mAddToFavoritesButton = null;
        target.mHeartImage = null;
        target.mStartButton = null;

        super.unbind();
    }
}
