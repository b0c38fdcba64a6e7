/*
 * Wraps a call to SetupHubComposables.statusLabel as a two-argument function that Compose invokes
 * with a Composer and changed flags. It captures a title, message, Modifier, u_2 value, enabled
 * flag and an int passed as statusLabel's last argument. The incoming changed value is not read,
 * and each call returns Unit.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.setup.ui.SetupHubComposables;
import app.ui.layers.u_2;

public final class ActionLambda implements Function2 {
   public final Modifier colors;
   public final boolean enabled;
   public final int flags;
   public final String message;
   public final u_2 typography;
   public final String title;

   public ActionLambda(String title, String message, Modifier colors, u_2 typography, boolean enabled, int flags, int flags2) {
      this.title = title;
      this.message = message;
      this.colors = colors;
      this.typography = typography;
      this.enabled = enabled;
      // flags takes the seventh constructor argument, and invoke passes it as the final
      // statusLabel argument.
      this.flags = flags2;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The changed flags passed on are always 24577 wrapped by updateChangedFlags.
      SetupHubComposables.statusLabel(this.title, this.message, this.colors, this.typography, this.enabled, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(24577), this.flags);
      return Unit.INSTANCE;
   }
}
