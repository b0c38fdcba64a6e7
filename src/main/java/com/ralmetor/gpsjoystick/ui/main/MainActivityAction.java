/*
 * Reactive callback for the main screen whose kind decides what a delivered value does: rebuild
 * the route spinner, play the favorite heart animation, apply a loaded route or coordinate, start
 * a route, or show a route picked on the map. As a purchase-state listener, it tears down the
 * pending billing check. When the user newly becomes ad-free, it also removes the ads and resets
 * the container margin. Most kinds cast target to MainActivity, but the default kind expects a
 * MapFragment and reaches the activity through it.
 */
package com.ralmetor.gpsjoystick.ui.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;

import android.view.animation.OvershootInterpolator;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;

import app.ads2.AdManager;
import app.data.SettingKey;
import app.ads2.PurchaseValidator;
import app.ads2.StateListener;
import app.billing.BillingProcessor;
import app.ui.callbacks.ActivityActionRunnable;
import ui.dialog.MessageDialogs;
import app.model.RouteBuilderImpl;

import java.util.ArrayList;
import java.util.List;

public final class MainActivityAction implements rx.functions.Action1, StateListener {
    public final int kind;
    /**
     * A MainActivity for onStateChanged and kinds 0, 1, 3, 4 and 5, and a MapFragment for any
     * other kind.
     */
    public final Object target;

    public MainActivityAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onStateChanged(boolean active) {
        MainActivity mainActivity = (MainActivity) this.target;
        String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
        // The billing check is dismantled before the tier is read: subscriptions are unsubscribed,
        // queued handler work is dropped, the connection is ended, and the references are nulled
        // so a later state change skips this block.
        PurchaseValidator purchaseValidator = mainActivity.appCheckTask;
        if (purchaseValidator != null) {
            ((rx.subscriptions.CompositeSubscription) purchaseValidator.disposablesOrMeasure).unsubscribe();
            BillingProcessor billingProcessor = (BillingProcessor) purchaseValidator.billingOrGroups;
            if (billingProcessor != null) {
                Handler handler = billingProcessor.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                com.android.billingclient.api.BillingClient billingClient = billingProcessor.billingClient;
                if (billingClient != null) {
                    billingClient.endConnection();
                    billingProcessor.billingClient = null;
                }
                purchaseValidator.billingOrGroups = null;
            }
            mainActivity.appCheckTask = null;
        }
        AdManager adManager = mainActivity.adManager;
        if (adManager != null) {
            int adState = app.state.UserTierResolver.getTier();
            boolean wasAdFree = adManager.isAdFree;
            // The code treats only tier 1 as showing ads, and any other tier counts as ad-free.
            boolean adFree = adState != 1;
            adManager.isAdFree = adFree;
            // Ads are torn down only on the change from showing ads to ad-free. A repeated ad-free
            // state, or a return to ads, leaves the views alone.
            if (!wasAdFree && adFree) {
                adManager.destroyAds();
                adManager.hideBannerAds();
                adManager.hideNativeViews();
                MainActivity host = adManager.host;
                // Unless the banner placement is "none" (the default is "map"), the margin is
                // recomputed through a post to the ad bar, so the height is read after the hide
                // calls above.
                if (!"none".equals(host.prefs.prefs.get(SettingKey.BANNER_AD_PLACEMENT, "map"))) {
                    host.mAdBarContainer.post(new LayoutMarginRunnable(host, 1));
                }
            }
        }
    }

    @Override
    public void call(Object value) {
        int kind = this.kind;
        Object target = this.target;
        int index = 0;
        switch (kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                // The emitted list is used as the spinner data itself, so it must be mutable,
                // because an empty list has a placeholder added to it.
                mainActivity.routePoints = (List) value;
                if (mainActivity.routePoints.isEmpty()) {
                    List<Route> list = mainActivity.routePoints;
                    RouteBuilderImpl builder = (RouteBuilderImpl) Route.builder();
                    // The placeholder has an empty id and the no-routes label, and the selection
                    // is cleared. The spinner and start button are not enabled on this path.
                    builder.id = "";
                    builder.setName(mainActivity.getString(R.string.no_routes));
                    builder.coordinates = new ArrayList();
                    builder.sortOrder = 0;
                    list.add(builder.build());
                    mainActivity.selectedRoute = null;
                } else {
                    mainActivity.mRouteSpinner.setEnabled(true);
                    mainActivity.mStartButton.setEnabled(true);
                    // An earlier selection is kept across reloads, and the first route is used
                    // only when nothing is selected.
                    if (mainActivity.selectedRoute == null) {
                        mainActivity.selectedRoute = (Route) mainActivity.routePoints.get(0);
                    }
                }
                mainActivity.mRouteSpinner.setAdapter(new ArrayAdapter(mainActivity, R.layout.item_spinner_text, mainActivity.routePoints));
                mainActivity.mRouteSpinner.setOnItemSelectedListener(new RouteSpinnerListener(mainActivity));
                // The match is by id, so a route from an earlier list still finds its entry here.
                // For example, selected id "b" in [a, b, c] gives index 1, while a missing id
                // gives -1 and the spinner keeps its default position.
                if (mainActivity.selectedRoute != null) {
                    // Find the position of the previously selected route in the new list
                    while (true) {
                        if (index >= mainActivity.routePoints.size()) {
                            index = -1;
                            break;
                        }
                        if (((Route) mainActivity.routePoints.get(index)).getId().equals(mainActivity.selectedRoute.getId())) {
                            break;
                        }
                        index++;
                    }
                    if (index > -1) {
                        mainActivity.mRouteSpinner.setSelection(index);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                PlaceLocation placeLocation = (PlaceLocation) value;
                activity.analytics.analytics.logEvent(null, "place_info");
                // Kind 1: the heart grows from zero to full scale over 600 ms with an overshoot.
                // Its fade runs from 800 ms to 1200 ms, and then HeartHideListener hides it. Alpha
                // and scale are reset first so a repeated run starts from an opaque, zero-sized
                // heart.
                activity.mAddToFavoritesButton.setVisibility(View.GONE);
                activity.mHeartImage.setVisibility(View.VISIBLE);
                activity.mHeartImage.setAlpha(1.0f);
                activity.mHeartImage.setScaleX(0.0f);
                activity.mHeartImage.setScaleY(0.0f);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(activity.mHeartImage, View.SCALE_X, 1.0f).setDuration(600L);
                scaleX.setInterpolator(new OvershootInterpolator());
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(activity.mHeartImage, View.SCALE_Y, 1.0f).setDuration(600L);
                scaleY.setInterpolator(new OvershootInterpolator());
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(activity.mHeartImage, View.ALPHA, 0.0f).setDuration(400L);
                fadeOut.setStartDelay(800L);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleX, scaleY, fadeOut);
                animatorSet.addListener(new HeartHideListener(activity));
                animatorSet.start();
                return;
            }
            case 3: {
                MainActivity activity = (MainActivity) target;
                Route route = (Route) value;
                // Kind 3: a null route only shows the routes error dialog and changes nothing
                // else.
                if (route == null) {
                    String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                    MessageDialogs.showError(R.string.error_getting_routes, activity.getSupportFragmentManager());
                    return;
                }
                // The route is stored before the set-route button is clicked, and drawing waits in
                // runWhenReady. The posted runnable receives 0 because index is never changed on
                // this path.
                activity.selectedRoute = route;
                activity.mSetRouteButton.performClick();
                activity.flashView(activity.mSetRouteLayout);
                activity.runWhenReady(new MapRouteAction(activity, route, 1));
                activity.mStartButton.post(new ActivityActionRunnable(activity, index));
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) target;
                Coordinate coordinate = (Coordinate) value;
                String action = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                // The text, its stored copy and the start point take the altitude only when both
                // the coordinate and its altitude are present; otherwise the previous value stays.
                if (coordinate != null && coordinate.getAltitude() != null) {
                    activity.mAltitudeText.setText(String.valueOf(coordinate.getAltitude()));
                    activity.prefs.prefs.put(SettingKey.ALTITUDE_TEXT, coordinate.getAltitude());
                    activity.runWhenReady(new MapCoordinateAction(activity, coordinate.getLatitude(), coordinate.getLongitude(), coordinate.getAltitude()));
                    return;
                }
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) target;
                Route route = (Route) value;
                // Kind 5: unlike kind 3, the route becomes the selection only in the callback 500
                // ms later, just before checkConfigAndStart, so the start check sees it.
                activity.mSetRouteButton.performClick();
                activity.runWhenReady(new MapRouteAction(activity, route, 0));
                activity.mStartButton.postDelayed(() -> {
                    activity.selectedRoute = route;
                    activity.checkConfigAndStart();
                }, 500L);
                return;
            }
            default: {
                // Any kind other than 0, 1, 3, 4 and 5 comes from the map fragment. Its route
                // becomes the activity's selection and is shown after the set-route button is
                // clicked.
                MapFragment fragment = (MapFragment) target;
                Route route = (Route) value;
                String tag = MapFragment.TAG;
                MainActivity activity = (MainActivity) fragment.getActivity();
                activity.mSetRouteButton.performClick();
                activity.selectedRoute = route;
                activity.showSelectedRoute();
                return;
            }
        }
    }
}
