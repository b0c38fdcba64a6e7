package app.setup;

import androidx.compose.runtime.MutableIntState;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.export.OverlayUiHelper;
import app.cooldown.CooldownStatus;

/**
 * mode picks the body. 0 renders two selectable options bound to a MutableIntState state, and any other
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
                Composer composer = (Composer) composerObj;
                int intValue = ((Number) changed).intValue();
                MutableIntState state = (MutableIntState) source;
                // Rendering is skipped only when the low two bits of changed equal 2 and
                // composer.getSkipping() is true.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Option 0 is selected only when state.f() is 0. Any value other than 0 or 1
                    // leaves both options unselected.
                    boolean firstSelected = state.f() == 0;
                    composer.startReplaceGroup(-2035216882);
                    Object remembered1 = composer.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    // A new InfoState is built and handed to b0 only when G() returns the Composer.Companion.getEmpty()
                    // marker. Otherwise the stored object is reused as the click handler.
                    if (remembered1 == empty) {
                        remembered1 = new InfoState(state, 0);
                        composer.updateRememberedValue(remembered1);
                    }
                    Function0 onFirstClick = (Function0) remembered1;
                    composer.endReplaceGroup();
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
                    composer.startReplaceGroup(-2035204242);
                    Object remembered2 = composer.rememberedValue();
                    if (remembered2 == empty) {
                        remembered2 = new InfoState(state, 1);
                        composer.updateRememberedValue(remembered2);
                    }
                    Function0 onSecondClick = (Function0) remembered2;
                    composer.endReplaceGroup();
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
                Composer composer2 = (Composer) composerObj;
                if ((((Number) changed).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    OverlayUiHelper.CooldownChip(((CooldownStatus) source).state, null, composer2, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
