package app.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.export.IconButtons;
import app.toggle.ToggleButtons;

public final class DispatchLambda implements Function2 {
   public final int variant;
   public final g1.l_2 state;

   /**
    * The second argument, not the first, picks the variant: 0 draws toggleButtonRow, any other
    * value draws iconButton.
    */
   public DispatchLambda(int flags, int state, g1.l_2 modifier) {
      this.variant = state;
      this.state = modifier;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.variant) {
         case 0:
            ToggleButtons.toggleButtonRow(this.state, (u0.o_2)composer, u0.d_2.E(1));
            return Unit.INSTANCE;
         default:
            IconButtons.iconButton(this.state, (u0.o_2)composer, u0.d_2.E(1));
            return Unit.INSTANCE;
      }
   }
}
