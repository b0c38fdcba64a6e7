/*
 * Draws a setup step indicator whose shape depends on the constructor used. The four-argument form
 * sets mode 0 and calls StepProgress, passing flags as an ordinary argument. The three-argument
 * form sets mode 1 and calls StepBadge, folding flags into the changed mask instead.
 */
package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class SetupHeaderContent implements Function2 {

    public final int stepIndex;
    public final int flags;
    public final Modifier style;
    public final int mode;

    /**
     * Mode 0: flags stays a plain value for StepProgress, and the mask sent at invoke is the
     * literal 1.
     */
    public SetupHeaderContent(int stepIndex, int flags, Modifier modifier, int changed) {
        this.mode = 0;
        this.stepIndex = stepIndex;
        this.flags = flags;
        this.style = modifier;
    }

    public SetupHeaderContent(int stepIndex, int flags, Modifier style) {
        this.mode = 1;
        this.stepIndex = stepIndex;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object value, Object b) {
        int code = this.mode;
        Composer composer = (Composer) value;
        b.getClass();
        switch (code) {
            case 0:
                code = RecomposeScopeImplKt.updateChangedFlags(1);
                SetupComponents.StepProgress(this.stepIndex, this.flags, this.style, composer, code, 0);
                return Unit.INSTANCE;
            default:
                // Example: flags 4 gives 4 | 1 = 5 before updateChangedFlags, so the low bit is
                // set whatever flags holds.
                code = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SetupComponents.StepBadge(this.stepIndex, this.style, composer, code, 0);
                return Unit.INSTANCE;
        }
    }
}
