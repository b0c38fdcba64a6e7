/*
 * Deferred Compose call whose two untyped value slots change meaning with mode. Mode 0 treats them
 * as two strings for SetupComponents.TipCard. Any other mode treats them as a CooldownStatus and a
 * Double for SetupHubComposables.statusRow. The stored modifier goes to both calls.
 */
package app.setup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.cooldown.CooldownStatus;
import app.setup.ui.SetupHubComposables;

public final class SetupValueLambda implements Function2 {
    public final int mode;
    /**
     * This must hold a String for mode 0 and a CooldownStatus otherwise. A mismatch surfaces only
     * as a ClassCastException when invoke runs.
     */
    public final Object first;
    public final Modifier style;
    public final Object second;

    public SetupValueLambda(Object first, Modifier style, Object second, int mask, int mode) {
        this.mode = mode;
        this.first = first;
        this.style = style;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        switch (mode) {
            case 0:
                String first = (String) this.first;
                String second = (String) this.second;
                Composer composer = (Composer) composerObj;
                int unused = ((Integer) changed).intValue();
                SetupComponents.TipCard(first, style, second, composer, RecomposeScopeImplKt.updateChangedFlags(1), 0);
                return Unit.INSTANCE;
            default:
                CooldownStatus first2 = (CooldownStatus) this.first;
                Double second2 = (Double) this.second;
                Composer composer2 = (Composer) composerObj;
                int unused2 = ((Integer) changed).intValue();
                // statusRow receives updateChangedFlags(1) with no int after it, while TipCard
                // also takes a final 0.
                SetupHubComposables.statusRow(first2, style, second2, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
