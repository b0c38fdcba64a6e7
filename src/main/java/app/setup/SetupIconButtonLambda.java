/*
 * Composable content lambda that calls r0.t0_2.f with the stored click handler and one of two
 * prebuilt contents from StepComposables. mode picks the content: 0 uses stepOneContent, and any
 * other value uses stepTwoContent. Both branches apply the same skip check and pass the same fixed
 * integer arguments, so the content is the only difference between them.
 */
package app.setup;

import androidx.compose.runtime.internal.ComposableLambda;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SetupIconButtonLambda implements Function2 {
    /**
     * Only 0 is tested, so every other value, not just 1, takes the stepTwoContent branch.
     */
    public final int mode;
    public final Function0 onClick;

    public SetupIconButtonLambda(Function0 onClick, int mode) {
        this.mode = mode;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerObj;
                // Rendering is skipped only when the low two bits of changed equal 2 and
                // composer.getSkipping() is true.
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ComposableLambda brush = StepComposables.stepOneContent;
                    // onClick is the first argument and the content is the seventh. The slots
                    // between them are null or false, and the two trailing integers are fixed
                    // rather than derived from changed.
                    r0.t0_2.f(
                        onClick,
                        null,
                        false,
                        null,
                        null,
                        null,
                        brush,
                        composer,
                        805306368,
                        510
                    );
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerObj;
                // This uses the same skip rule as the first branch. A changed value of 6 has low
                // bits 2, so it skips when the composer is skipping. A value of 7 has low bits 3
                // and always renders.
                if ((((Number) changed).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    ComposableLambda brush2 = StepComposables.stepTwoContent;
                    r0.t0_2.f(
                        onClick,
                        null,
                        false,
                        null,
                        null,
                        null,
                        brush2,
                        composer2,
                        805306368,
                        510
                    );
                }
                return Unit.INSTANCE;
        }
    }
}
