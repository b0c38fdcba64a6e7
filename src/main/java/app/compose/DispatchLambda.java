/*
 * Chooses one of two composables by the variant captured at construction. Variant 0 draws
 * ToggleButtons.toggleButtonRow and any other value draws IconButtons.iconButton, each with the
 * stored Modifier and changed flags of 1 passed through updateChangedFlags.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.export.IconButtons;
import app.toggle.ToggleButtons;

public final class DispatchLambda implements Function2 {
   public final int variant;
   public final Modifier state;

   public DispatchLambda(int flags, int state, Modifier modifier) {
      this.variant = state;
      this.state = modifier;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.variant) {
         case 0:
            ToggleButtons.toggleButtonRow(this.state, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
            return Unit.INSTANCE;
         // Every variant other than 0, negative values included, lands here.
         default:
            IconButtons.iconButton(this.state, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
            return Unit.INSTANCE;
      }
   }
}
