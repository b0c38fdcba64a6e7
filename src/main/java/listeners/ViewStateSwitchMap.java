/*
 * Holds a table that maps each BetterViewAnimator.State ordinal to a case number: LOADING 1,
 * CONTENT 2, EMPTY 3, ERROR 4, and any other state 0. The array is sized from values(), so it
 * covers every constant. Each store has its own try, so if the loaded enum lacks a constant the
 * lookup throws NoSuchFieldError and only that entry stays 0.
 */
package listeners;

import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

public abstract class ViewStateSwitchMap {
    public static final int[] $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State;

    static {
        int[] map = new int[BetterViewAnimator.State.values().length];
        $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State = map;
        try {
            map[BetterViewAnimator.State.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State[BetterViewAnimator.State.CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State[BetterViewAnimator.State.EMPTY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$ralmetor$gpsjoystick$ui$widgets$BetterViewAnimator$State[BetterViewAnimator.State.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
