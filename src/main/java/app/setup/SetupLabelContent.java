/*
 * Holds a label, a click action and a modifier, and on invoke draws one of three button styles
 * with them: mode 0 a secondary button, mode 1 a filled button, any other mode a labeled button.
 * All three calls take the same arguments, including a trailing 0.
 */
package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class SetupLabelContent implements Function2 {

    public final String label;
    public final Function0 onClick;
    public final Modifier style;
    public final int mode;

    /**
     * The label arrives as _label; the mode chosen here is fixed for the lifetime of the instance.
     */
    public SetupLabelContent(String _label, Function0 onClick, Modifier style, int changed, int mode) {
        this.mode = mode;
        this.label = _label;
        this.onClick = onClick;
        this.style = style;
    }

    @Override
    public final Object invoke(Object value, Object b) {
        int code = this.mode;
        Composer composer = (Composer) value;
        b.getClass();
        switch (code) {
            case 0:
                code = RecomposeScopeImplKt.updateChangedFlags(1);
                SetupComponents.SecondaryButton(this.label, this.onClick, this.style, composer, code, 0);
                return Unit.INSTANCE;
            case 1:
                code = RecomposeScopeImplKt.updateChangedFlags(1);
                SetupComponents.FilledButton(this.label, this.onClick, this.style, composer, code, 0);
                return Unit.INSTANCE;
            // Modes 2 and above, and any negative mode, all reach LabeledButton.
            default:
                code = RecomposeScopeImplKt.updateChangedFlags(1);
                SetupComponents.LabeledButton(this.label, this.onClick, this.style, composer, code, 0);
                return Unit.INSTANCE;
        }
    }
}
