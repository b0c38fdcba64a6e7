/*
 * Restart callback holding two untyped arguments and a variant that picks one of seven composables
 * to re-call when Compose recomposes the scope. invoke casts first and second to the types that
 * target expects, so whoever creates it must pair each variant with matching objects. Any wrong
 * pairing fails with ClassCastException. Each call passes flags from updateChangedFlags with a
 * fixed value, which is 1 for every target except the confirm dialog.
 */
package app.setup;

import android.content.Context;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.cooldown.CooldownState;
import app.export.OverlayUiHelper;
import app.setup.ui.SetupHubComposables;
import app.tasks2.ProcessInfoCache;
import app.widget.WidgetColorPalette;
import app.widget.WidgetUi;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import app.colors.ContentColor;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DelegatingComposable implements Function2 {
  public final int variant;
  public final Object first;
  public final Object second;

  /**
   * Argument order is first, changed, variant, second, which differs from the field order.
   */
  public DelegatingComposable(
      Object first, int changed, int variant, Object second) {
    this.variant = variant;
    this.first = first;
    this.second = second;
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object rawComposer, Object rawChanged) {
    int kind = this.variant;
    Composer composer = (Composer) rawComposer;
    ((Integer) rawChanged).intValue();
    switch (kind) {
      case 0:
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        SetupHubComposables.labelRow(
            (String) this.first, (String) this.second, composer, updateChangedFlags);
        return Unit.INSTANCE;
      case 1:
        // first holds the confirm callback and second holds the dismiss callback, and
        // ConfirmDialog takes confirm first. Its flags use 49, that is 1 + 48, where the other
        // variants use 1.
        Function0 onDismiss = (Function0) this.second;
        Function0 onConfirm = (Function0) this.first;
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(49);
        SetupComponents.ConfirmDialog(onConfirm, onDismiss, composer, updateChangedFlags2);
        return Unit.INSTANCE;
      case 2:
        String text = (String) this.first;
        Modifier modifier = (Modifier) this.second;
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(1);
        // Variants 2 and 3 pass an extra trailing 0 that the other targets do not take.
        SetupComponents.ExplanationSection(text, modifier, composer, updateChangedFlags3, 0);
        return Unit.INSTANCE;
      case 3:
        List list = (List) this.first;
        Modifier modifier2 = (Modifier) this.second;
        int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(1);
        SetupComponents.InstructionList(list, modifier2, composer, updateChangedFlags4, 0);
        return Unit.INSTANCE;
      case 4:
        ContentColor contentColor = (ContentColor) this.first;
        ComposableLambda brush = (ComposableLambda) this.second;
        int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(1);
        // Variant 4 pairs a ContentColor with a ComposableLambda for
        // ProcessInfoCache.styledSurface.
        ProcessInfoCache.styledSurface(contentColor, brush, composer, updateChangedFlags5);
        return Unit.INSTANCE;
      case 5:
        CooldownState cooldownState = (CooldownState) this.first;
        Modifier modifier3 = (Modifier) this.second;
        int updateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(1);
        OverlayUiHelper.CooldownChip(cooldownState, modifier3, composer, updateChangedFlags6);
        return Unit.INSTANCE;
      // Any variant above 5 lands here, so first must be a Context and second a
      // WidgetColorPalette.
      default:
        Context context = (Context) this.first;
        WidgetColorPalette widgetColorPalette = (WidgetColorPalette) this.second;
        int updateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(1);
        WidgetUi.showLogo(context, widgetColorPalette, composer, updateChangedFlags7);
        return Unit.INSTANCE;
    }
  }
}
