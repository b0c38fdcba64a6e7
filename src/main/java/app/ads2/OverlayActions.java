/*
 * Holds two fixed sets of overlay intent action strings, three in primaryActions and fourteen in
 * secondaryActions, along with references to an OverlayService and AppSettings and a mode field
 * that starts at 1.
 */
package app.ads2;

import com.ralmetor.gpsjoystick.service.OverlayService;

import java.util.Collections;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class OverlayActions {

    /**
     * Wrapped unmodifiable, so add or remove calls throw UnsupportedOperationException; as hash
     * sets, membership checks are fast and iteration order is not defined.
     */
    public static final Set<String> primaryActions = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "theappninjas.gpsjoystick.TELEPORT",
            "theappninjas.gpsjoystick.ROUTE",
            "theappninjas.gpsjoystick.STOP"
    )));

    public static final Set<String> secondaryActions = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "theappninjas.gpsjoystick.WALK",
            "theappninjas.gpsjoystick.ROUTE_PAUSE",
            "theappninjas.gpsjoystick.ROUTE_RESUME",
            "theappninjas.gpsjoystick.ROUTE_NEXT",
            "theappninjas.gpsjoystick.ROUTE_PREV",
            "theappninjas.gpsjoystick.HIDE",
            "theappninjas.gpsjoystick.SHOW",
            "theappninjas.gpsjoystick.SPEED",
            "theappninjas.gpsjoystick.FAVORITES",
            "theappninjas.gpsjoystick.RECORD_START",
            "theappninjas.gpsjoystick.RECORD_STOP",
            "theappninjas.gpsjoystick.RECORD_ADD",
            "theappninjas.gpsjoystick.GENERATE",
            "theappninjas.gpsjoystick.STATUS"
    )));

    public final OverlayService service;
    public final AppSettings appState;
    public int mode = 1;

    public OverlayActions(OverlayService service, AppSettings appState) {
        this.service = service;
        this.appState = appState;
    }
}
