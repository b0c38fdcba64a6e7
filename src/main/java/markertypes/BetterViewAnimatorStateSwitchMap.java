/*
 * Maps each BetterViewAnimator.State ordinal to a switch case number: LOADING to 1, CONTENT to 2,
 * ERROR to 3, and any other constant to 0.
 */
package markertypes;

import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator.State;

public abstract class BetterViewAnimatorStateSwitchMap {
    public static final int[] $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State;

    static {
        int[] ordinals = new int[State.values().length];
        $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State = ordinals;
        // Each entry sits in its own try, so a constant missing at run time skips only its own
        // slot instead of failing class initialisation.
        try {
            ordinals[State.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State[State.CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State[State.ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
