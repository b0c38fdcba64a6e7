/*
 * Restart callback for two composables that share one argument shape: three untyped objects, an on
 * flag and a compact flag. Variant 0 re-calls SetupHubComposables.fixRow with a title, a
 * description and a fix callback. Any other variant re-calls d_2.c with a CooldownTier, a Modifier
 * and a CooldownState. In both calls isOn goes second and compact goes fifth.
 */
package app.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.cooldown.CooldownState;
import app.cooldown.CooldownTier;
import app.setup.ui.SetupHubComposables;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class PermissionComposable implements Function2 {
  public final int variant;
  public final Object first;
  public final Object second;
  public final Object third;

  public final boolean compact;
  public final boolean isOn;

  /**
   * The constructor order first, isOn, second, third, compact, changed, variant mirrors the
   * targets' parameter order, with the two flags placed between the objects.
   */
  public PermissionComposable(
      Object first, boolean isOn, Object second, Object third, boolean compact, int changed,
      int variant) {
    this.variant = variant;
    this.first = first;
    this.isOn = isOn;
    this.second = second;
    this.third = third;
    this.compact = compact;
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object rawComposer, Object rawChanged) {
    int kind = this.variant;
    Composer composer = (Composer) rawComposer;
    ((Integer) rawChanged).intValue();
    switch (kind) {
      case 0:
        String title = (String) this.first;
        String description = (String) this.second;
        Function0 onFix = (Function0) this.third;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        boolean compactRow = this.compact;
        SetupHubComposables.fixRow(
            title, this.isOn, description, onFix, compactRow, composer, updateChangedFlags);
        return Unit.INSTANCE;
      default:
        CooldownTier cooldownTier = (CooldownTier) this.first;
        Modifier modifier = (Modifier) this.second;
        CooldownState cooldownState = (CooldownState) this.third;
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
        // These casts require first, second and third to hold a CooldownTier, a Modifier and a
        // CooldownState, in that order.
        boolean compactCooldown = this.compact;
        com.bumptech.glide.d_2.c(
            cooldownTier, this.isOn, modifier, cooldownState, compactCooldown, composer, updateChangedFlags2);
        return Unit.INSTANCE;
    }
  }
}
