/*
 * Combines an rx error action, a key extractor and two static Android setters and getters in one
 * class. The error action casts each emission to Throwable and, for selectors 0 through 13,
 * forwards it to the matching RouteMapView.handleXError method; other selectors return without
 * calling a handler. getKey delegates to FolderPathResolver.pathOf, and call_2 maps an error to a
 * Single. The static methods write a display cutout mode into window layout params and read the
 * font weight adjustment from a Configuration, independent of any instance.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.res.Configuration;
import android.view.WindowManager;

import app.folders.FolderPathResolver;
import app.folders.KeyExtractor;

import com.ralmetor.gpsjoystick.ui.gpx.track.segment.GPXTrackSegmentFragment;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;

public final class ErrorCallback implements rx.functions.Action1, KeyExtractor {
    /**
     * Fixed at construction, it chooses the branch in both call and call_2, so one class serves as
     * many distinct error consumers.
     */
    public final int selector;

    public ErrorCallback(int selector) {
        this.selector = selector;
    }

    /**
     * The folder path of an imported item.
     */
    @Override
    public String getKey(Object object) {
        // The selector is ignored, so every instance yields the same key for the same item.
        return FolderPathResolver.pathOf(object);
    }

    @Override
    public void call(Object object) {
        int selector = this.selector;
        // The cast runs before the switch, so even a selector with no handler throws
        // ClassCastException when given a non-Throwable.
        Throwable e = (Throwable) object;
        // The handler's ordinal is the selector plus one, for example selector 4 calls
        // handleFifthError.
        switch (selector) {
            default: {
                String str2 = GPXWayPointFragment.POSITION_KEY;
                break;
            }
            case 0: {
                RouteMapView.handleFirstError(e);
                break;
            }
            case 1: {
                RouteMapView.handleSecondError(e);
                break;
            }
            case 2: {
                RouteMapView.handleThirdError(e);
                break;
            }
            case 3: {
                RouteMapView.handleFourthError(e);
                break;
            }
            case 4: {
                RouteMapView.handleFifthError(e);
                break;
            }
            case 5: {
                RouteMapView.handleSixthError(e);
                break;
            }
            case 6: {
                RouteMapView.handleSeventhError(e);
                break;
            }
            case 7: {
                RouteMapView.handleEighthError(e);
                break;
            }
            case 8: {
                RouteMapView.handleNinthError(e);
                break;
            }
            case 9: {
                RouteMapView.handleTenthError(e);
                break;
            }
            case 10: {
                RouteMapView.handleEleventhError(e);
                break;
            }
            case 11: {
                RouteMapView.handleTwelfthError(e);
                break;
            }
            case 12: {
                RouteMapView.handleThirteenthError(e);
                break;
            }
            case 13: {
                RouteMapView.handleFourteenthError(e);
                break;
            }
            // Selectors 19 and 23, like the default branch, finish without passing the error to
            // any handler.
            case 19: {
                String str = GPXTrackSegmentFragment.KEY_SEGMENT_POSITION;
                break;
            }
            case 23: {
                break;
            }
        }
    }

    // The Func1 role: callers pass it as a method reference, since Action1 and Func1 both declare call.
    public rx.Single call_2(Object object) {
        int selector = this.selector;
        // Every selector yields the same result, a Single.just(-1). The Throwable is only cast,
        // so a non-Throwable argument still throws.
        Throwable e = (Throwable) object;
        switch (selector) {
            default: {
                String str = GPXWayPointFragment.POSITION_KEY;
                Integer integer = -1;
                return rx.Single.just(integer);
            }
            case 18: {
                String str2 = GPXTrackSegmentFragment.KEY_SEGMENT_POSITION;
                Integer integer2 = -1;
                return rx.Single.just(integer2);
            }
            case 26: {
                String str3 = GPXWayPointFragment.POSITION_KEY;
                Integer integer3 = -1;
                return rx.Single.just(integer3);
            }
        }
    }

    /**
     * Writes the field directly; it is absent on older Android releases, so a call there fails at
     * runtime unless the caller checks the SDK level first.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    public static int getFontWeightAdjustment(Configuration configuration) {
        // Returns the user's font weight adjustment as stored in the Configuration; this field is
        // also absent on older Android releases.
        return configuration.fontWeightAdjustment;
    }
}
