package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import runtime.ActionController;

/**
 * A click callback that selects entry 0 on the controller in mode 0, and entry 1 in every other
 * mode.
 */
public final class SetupActionCallback implements Function0 {

    public final int mode;
    public final ActionController controller;

    public SetupActionCallback(ActionController actionController, int mode) {
        this.mode = mode;
        this.controller = actionController;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                controller.select(0);
                return Unit.INSTANCE;
            default:
                controller.select(1);
                return Unit.INSTANCE;
        }
    }
}
