/*
 * Captures two composable lambdas, a Modifier and two floats. On invoke it hands them in that
 * order to SetupHubComposables.gradientBox, together with the Composer and changed flags of 55
 * wrapped by updateChangedFlags.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.setup.ui.SetupHubComposables;

public final class FloatRangeLambda implements Function2 {
   public final ComposableLambda colors;
   public final ComposableLambda endValue;
   public final float maxValue;
   public final float minValue;
   public final Modifier startValue;

   /**
    * Arguments map by position: the first lambda goes to colors, the second to endValue, the
    * Modifier to startValue, and the two floats to minValue and maxValue.
    */
   public FloatRangeLambda(ComposableLambda title, ComposableLambda message, Modifier colors, float typography, float enabled, int flags) {
      this.colors = title;
      this.endValue = message;
      this.startValue = colors;
      this.minValue = typography;
      this.maxValue = enabled;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      SetupHubComposables.gradientBox(
         this.colors, this.endValue, this.startValue, this.minValue, this.maxValue, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(55)
      );
      return Unit.INSTANCE;
   }
}
