/*
 * Builds a table indexed by each BetterViewAnimator.State ordinal, so code can switch on a state
 * through a small number: LOADING gives 1, CONTENT 2, EMPTY 3 and ERROR 4, and any ordinal left
 * unset reads as 0.
 */
package favorites.handlers;

import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

public abstract class BetterViewAnimatorStateMapping {
    public static final int[] $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State =
            new int[BetterViewAnimator.State.values().length];

    static {
        // Each entry has its own try, so a constant missing from State at run time throws
        // NoSuchFieldError for that entry only, leaving its slot 0 and the other slots filled.
        try {
            $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State[BetterViewAnimator.State.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State[BetterViewAnimator.State.CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State[BetterViewAnimator.State.EMPTY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State[BetterViewAnimator.State.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
