package app.compose;

import app.refs.BoundFunctionReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import app.export.IconButtons;
import app.presenter.ChipPresenter;
import u0.g1_2;

/**
 * Variant 0 draws the cooldown table. Other variants wrap a new variant-0 instance in
 * com.bumptech.glide.c_2.e.
 */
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
            u0.o_2 composer = (u0.o_2)object;
            if ((((Number)changed).intValue() & 3) == 2 && composer.x()) {
               composer.L();
            } else {
               // The current UI state is read again on each pass that is not skipped.
               CooldownTableUiState state = (CooldownTableUiState)((g1_2)this.stateFlow.uiState).getValue();
               // This group is opened here and closed by composer.p(false). Both calls must stay
               // paired.
               composer.R(151354831);
               BottomSheetComposeFragment handler = this.handler;
               boolean handlerChanged = composer.h(handler);
               Object remembered = composer.G();
               // The reference is rebuilt only when the handler changed or nothing is stored yet
               // (u0.l_2.a). Otherwise the stored one is reused, so the click callback keeps the
               // same identity.
               if (handlerChanged || remembered == u0.l_2.a) {
                  // The reference is bound to handler and calls onInfoIconClick with no arguments.
                  BoundFunctionReference functionReference = new BoundFunctionReference(0, handler, BottomSheetComposeFragment.class, "onInfoIconClick", "onInfoIconClick()V", 0, 10);
                  composer.b0(functionReference);
                  remembered = functionReference;
               }

               KFunction function = (KFunction)remembered;
               composer.p(false);
               IconButtons.cooldownTable(state, (Function0)function, null, null, composer, 0);
            }

            return Unit.INSTANCE;
         }
         default: {
            u0.o_2 composer = (u0.o_2)object;
            if ((((Number)changed).intValue() & 3) == 2 && composer.x()) {
               composer.L();
            } else {
               BottomSheetComposeFragment handler = this.handler;
               // A new variant-0 instance reuses the same presenter and handler, keyed 220695960.
               com.bumptech.glide.c_2.e(false, c1.c_2.d(220695960, new InfoIconButtonLambda(this.stateFlow, handler, 0), composer), composer, 48);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
