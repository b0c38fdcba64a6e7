/*
 * Zero-argument callback that, when invoked, writes 0 or 1 into a shared Compose int state, so
 * anything reading that state sees which action last fired.
 */
package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableIntState;

public final class SetupActionCallback implements Function0 {

    public final int mode;
    public final MutableIntState controller;

    public SetupActionCallback(MutableIntState actionController, int mode) {
        this.mode = mode;
        this.controller = actionController;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                controller.setIntValue(0);
                return Unit.INSTANCE;
            // Every mode other than 0, negative values included, stores 1.
            default:
                controller.setIntValue(1);
                return Unit.INSTANCE;
        }
    }
}
