package app.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.setup.ui.SetupHubComposables;

/**
 * Redraws gradientBox with the captured values. The caller's changed argument is not read.
 */
public final class FloatRangeLambda implements Function2 {
   public final c1.b_2 colors;
   public final c1.b_2 endValue;
   public final float maxValue;
   public final float minValue;
   public final g1.l_2 startValue;

   /**
    * Values are stored by position, not by parameter name: title becomes colors, typography
    * becomes minValue, enabled becomes maxValue.
    */
   public FloatRangeLambda(c1.b_2 title, c1.b_2 message, g1.l_2 colors, float typography, float enabled, int flags) {
      this.colors = title;
      this.endValue = message;
      this.startValue = colors;
      this.minValue = typography;
      this.maxValue = enabled;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      SetupHubComposables.gradientBox(
         this.colors, this.endValue, this.startValue, this.minValue, this.maxValue, (u0.o_2)composer, u0.d_2.E(55)
      );
      return Unit.INSTANCE;
   }
}
