/*
 * Two composable bodies share this class, chosen by variant. Variant 0 reads the current
 * CooldownTableUiState from the presenter's uiState, remembers a bound reference to the fragment's
 * onInfoIconClick, and passes both to IconButtons.cooldownTable. Any other variant wraps a new
 * variant-0 instance in a remembered composable lambda and hands it to com.bumptech.glide.c_2.e
 * with false. The outer variant thus acts as the container and the inner one draws the table. Both
 * variants skip their work when the composer is skipping and the low two bits of changed are 2.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.runtime.Composer;

import app.refs.BoundFunctionReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import app.export.IconButtons;
import app.presenter.ChipPresenter;
import androidx.compose.runtime.State;

public final class InfoIconButtonLambda implements Function2 {
   public final int variant;
   public final ChipPresenter stateFlow;
   public final BottomSheetComposeFragment handler;

   public InfoIconButtonLambda(ChipPresenter stateFlow, BottomSheetComposeFragment handler, int flags) {
      this.variant = flags;
      this.stateFlow = stateFlow;
      this.handler = handler;
   }

   @Override
   public final Object invoke(Object object, Object changed) {
      switch (this.variant) {
         case 0: {
            Composer composer = (Composer) object;
            if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // Reading getValue() during composition ties this scope to the State, so a new
               // uiState value leads to recomposition. The cast requires that the State holds a
               // CooldownTableUiState.
               CooldownTableUiState state = (CooldownTableUiState)((State)this.stateFlow.uiState).getValue();
               // This group is opened here and closed by composer.endReplaceGroup(). Both calls must stay
               // paired.
               composer.startReplaceGroup(151354831);
               BottomSheetComposeFragment handler = this.handler;
               boolean handlerChanged = composer.changedInstance(handler);
               Object remembered = composer.rememberedValue();
               // The reference is rebuilt only when the handler changed or nothing is stored yet
               // (Composer.Companion.getEmpty()). Otherwise the stored one is reused, so the click callback keeps the
               // same identity.
               if (handlerChanged || remembered == Composer.Companion.getEmpty()) {
                  // Binds the captured handler by method name and JVM signature
                  // onInfoIconClick()V, with arity 0.
                  BoundFunctionReference functionReference = new BoundFunctionReference(0, handler, BottomSheetComposeFragment.class, "onInfoIconClick", "onInfoIconClick()V", 0, 10);
                  composer.updateRememberedValue(functionReference);
                  remembered = functionReference;
               }

               KFunction function = (KFunction)remembered;
               composer.endReplaceGroup();
               IconButtons.cooldownTable(state, (Function0)function, null, null, composer, 0);
            }

            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer) object;
            if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               BottomSheetComposeFragment handler = this.handler;
               // A fresh variant-0 instance is built on every pass, but it goes through
               // rememberComposableLambda under the fixed key 220695960. The 48 is the changed
               // mask passed on.
               com.bumptech.glide.c_2.e(false, ComposableLambdaKt.rememberComposableLambda(220695960, true, new InfoIconButtonLambda(this.stateFlow, handler, 0), composer, 0), composer, 48);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
