/*
 * Kotlin no-argument callback that writes a Boolean Compose state: variant 0 flips it, variant 1
 * sets it true, and any other value sets it false.
 */
package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

public final class BooleanToggleAction implements Function0 {
    public final int variant;
    public final MutableState $expanded$delegate;

    public BooleanToggleAction(MutableState expanded, int variant) {
        this.variant = variant;
        this.$expanded$delegate = expanded;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Unboxing assumes the state already holds a non-null Boolean, and a null value
                // throws here; otherwise false becomes true and true becomes false.
                this.$expanded$delegate.setValue(!((Boolean) this.$expanded$delegate.getValue()).booleanValue());
                return Unit.INSTANCE;
            case 1:
                this.$expanded$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                this.$expanded$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
