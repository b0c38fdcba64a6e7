/*
 * Routes toggle changes to MainActivity handlers: each instance is bound to one activity and one
 * kind, and onCheckedChanged passes the new checked state straight through without looking at
 * which button fired.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import com.ralmetor.gpsjoystick.ui.main.MainActivity;

// Forwards check changes of MainActivity's toggles; {@code kind} picks the handler.
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final MainActivity activity;

    /**
     * The activity comes first in this constructor, while FlagAction takes the kind first, so
     * argument order differs between these callbacks.
     */
    public CheckChangeListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.onRouteReverseCheckChange(isChecked);
                return;
            case 1:
                activity.onRouteTeleportStartClick(isChecked);
                return;
            case 2:
                activity.onRouteWalkStartClick(isChecked);
                return;
            case 3:
                activity.onHideJoystickClick(isChecked);
                return;
            case 4:
                activity.onDrawerHideJoystickClick(isChecked);
                return;
            case 5:
                activity.onRouteStopCheckChange(isChecked);
                return;
            // Kind 6 and any other unmatched value go to the loop toggle handler.
            default:
                activity.onRouteLoopCheckChange(isChecked);
                return;
        }
    }
}
