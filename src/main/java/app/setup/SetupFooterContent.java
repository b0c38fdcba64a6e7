/*
 * Renders one of two overlay sections with a shared WizardColors palette, chosen by mode: 0 draws
 * the denied-settings content and any other value draws the ADB setup content.
 */
package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.export.OverlayUiHelper;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SetupFooterContent implements Function2 {

    public final WizardColors colors;
    public final int mode;

    public SetupFooterContent(WizardColors colors, int changed, int mode) {
        this.mode = mode;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object value, Object b) {
        int code = this.mode;
        Composer composer = (Composer) value;
        // A null changed argument throws NullPointerException here, before either section is
        // drawn.
        b.getClass();
        switch (code) {
            case 0:
                // The local code, used first as the switch key, is reused to hold the mask
                // forwarded to the callee.
                code = RecomposeScopeImplKt.updateChangedFlags(1);
                OverlayUiHelper.DeniedSettingsContent(this.colors, composer, code);
                return Unit.INSTANCE;
            default:
                code = RecomposeScopeImplKt.updateChangedFlags(1);
                OverlayUiHelper.AdbSetupContent(this.colors, composer, code);
                return Unit.INSTANCE;
        }
    }
}
