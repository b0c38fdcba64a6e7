/*
 * Restart callback for SetupHubComposables.SetupCompleteScreen. It keeps every argument of the
 * original call, including its changed flags, and re-calls the screen with them when Compose
 * recomposes that scope.
 */
package app.setup;

import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.setup.ui.SetupHubComposables;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class WizardContentInvoker implements Function2 {
    public final LinkedHashMap $activeOutputMap;
    public final boolean $enabled;
    public final boolean $expanded;
    public final Function0 $onAction;
    public final Function1 $onSelected;
    public final Function0 $onTap;
    public final Set $selectedIds;
    /**
     * Changed flags of the original call; unlike the other restart callbacks here, this one reuses
     * them rather than replacing them with a constant.
     */
    public final int $$changed;

    /**
     * Parameter order matches SetupCompleteScreen's, with changed appended last.
     */
    public WizardContentInvoker(LinkedHashMap activeOutputMap, boolean expanded, Function1 onSelected, Function0 onTap, Set selectedIds, boolean enabled, Function0 onAction, int changed) {
        this.$activeOutputMap = activeOutputMap;
        this.$expanded = expanded;
        this.$onSelected = onSelected;
        this.$onTap = onTap;
        this.$selectedIds = selectedIds;
        this.$enabled = enabled;
        this.$onAction = onAction;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawChanged) {
        Composer composer = (Composer) rawComposer;
        ((Integer) rawChanged).intValue();
        // OR-ing with 1 keeps the original flags and sets bit 0; for example, 6 becomes 7 while 7
        // stays 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        SetupHubComposables.SetupCompleteScreen(this.$activeOutputMap, this.$expanded, this.$onSelected, this.$onTap, this.$selectedIds, this.$enabled, this.$onAction, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
