package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.export.OverlayUiHelper;
import app.cooldown.CooldownStatus;

/**
 * mode picks the body. 0 renders two selectable options bound to a u0.d1_2 state, and any other
 * value renders a cooldown chip. source must have the type that the chosen mode casts it to.
 */
public final class SetupOptionsLambda implements Function2 {
    public final int mode;
    public final Object source;

    public SetupOptionsLambda(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        switch (mode) {
            case 0:
                u0.o_2 composer = (u0.o_2) composerObj;
                int intValue = ((Number) changed).intValue();
                u0.d1_2 state = (u0.d1_2) source;
                // Rendering is skipped only when the low two bits of changed equal 2 and
                // composer.x() is true.
                if ((intValue & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    // Option 0 is selected only when state.f() is 0. Any value other than 0 or 1
                    // leaves both options unselected.
                    boolean firstSelected = state.f() == 0;
                    composer.R(-2035216882);
                    Object remembered1 = composer.G();
                    u0.z0_2 empty = u0.l_2.a;
                    // A new InfoState is built and handed to b0 only when G() returns the u0.l_2.a
                    // marker. Otherwise the stored object is reused as the click handler.
                    if (remembered1 == empty) {
                        remembered1 = new InfoState(state, 0);
                        composer.b0(remembered1);
                    }
                    Function0 onFirstClick = (Function0) remembered1;
                    composer.p(false);
                    r0.i1_2.b(
                        firstSelected,
                        onFirstClick,
                        null,
                        false,
                        SetupComposables.settingsDeniedContent,
                        0L,
                        0L,
                        composer,
                        24624
                    );
                    boolean secondSelected = state.f() == 1;
                    composer.R(-2035204242);
                    Object remembered2 = composer.G();
                    if (remembered2 == empty) {
                        remembered2 = new InfoState(state, 1);
                        composer.b0(remembered2);
                    }
                    Function0 onSecondClick = (Function0) remembered2;
                    composer.p(false);
                    r0.i1_2.b(
                        secondSelected,
                        onSecondClick,
                        null,
                        false,
                        SetupComposables.adbDeniedContent,
                        0L,
                        0L,
                        composer,
                        24624
                    );
                }
                return Unit.INSTANCE;
            default:
                u0.o_2 composer2 = (u0.o_2) composerObj;
                if ((((Number) changed).intValue() & 3) == 2 && composer2.x()) {
                    composer2.L();
                } else {
                    OverlayUiHelper.CooldownChip(((CooldownStatus) source).state, null, composer2, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
