/*
 * Holds arguments for one of two composables, and the constructor used fixes variant. The
 * four-argument form sets variant 0, so invoke calls ToggleButtons.toggleButton with the checked
 * flag, a Function0 action and a Modifier. The five-argument form sets variant 1, so invoke calls
 * WidgetUi.showContent with a Context, a text resource id, the checked flag and a
 * WidgetColorPalette. action and flags are typed Object so both forms can share them, and invoke
 * casts them back per variant.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.toggle.ToggleButtons;
import app.widget.WidgetColorPalette;
import app.widget.WidgetUi;

public final class SwitchLambda implements Function2 {
   public final int variant;
   public final Object action;
   public final boolean checked;
   public final int intValue;
   public final Object flags;

   public SwitchLambda(boolean checked, Function0 action, Modifier flags, int content) {
      this.variant = 0;
      this.checked = checked;
      this.action = action;
      this.flags = flags;
      this.intValue = content;
   }

   public SwitchLambda(int textResId, int content, Context action, WidgetColorPalette flags, boolean checked) {
      this.variant = 1;
      this.intValue = textResId;
      this.action = action;
      this.flags = flags;
      this.checked = checked;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.variant) {
         case 0:
            // Bit 0 is set on the stored int before it goes to updateChangedFlags.
            ToggleButtons.toggleButton(this.checked, (Function0)this.action, (Modifier)this.flags, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.intValue | 1));
            return Unit.INSTANCE;
         default:
            // These casts hold only because variant 1 is set by the constructor that stores a
            // Context and a WidgetColorPalette.
            WidgetUi.showContent((Context)this.action, this.intValue, this.checked, (WidgetColorPalette)this.flags, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
            return Unit.INSTANCE;
      }
   }
}
