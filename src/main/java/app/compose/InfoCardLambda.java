/*
 * Composable body that lays out content through i0_2.a with spacing objects of 8 and 2. The
 * content is a CooldownTableContent built from the captured tint, headline, body and footer. It is
 * wrapped by rememberComposableLambda under a fixed key, so Compose can keep the lambda across
 * recompositions of this group.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.runtime.Composer;

import e0.i0_2;
import e0.p0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InfoCardLambda implements Function2 {
   public final String body;
   public final String footer;
   public final String headline;
   public final long tint;

   /**
    * Tint comes first in the constructor, and all four values are forwarded unchanged to
    * CooldownTableContent.
    */
   public InfoCardLambda(long tint, String headline, String body, String footer) {
      this.headline = headline;
      this.body = body;
      this.footer = footer;
      this.tint = tint;
   }

   @Override
   public final Object invoke(Object object, Object changed) {
      Composer composer = (Composer) object;
      // The body is skipped through composer.skipToGroupEnd() only when the low two bits of changed equal 2 and
      // composer.getSkipping() returns true.
      if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         p0 arrangement = e0.g_2.a;
         e0.d_2 largeSpacing = new e0.d_2(8);
         e0.d_2 smallSpacing = new e0.d_2(2);
         // Only the two spacing objects and the remembered content carry values here. The other
         // slots get null or 0, and 1573296 is passed as the trailing changed argument.
         i0_2.a(
            null,
            largeSpacing,
            smallSpacing,
            0,
            0,
            null,
            ComposableLambdaKt.rememberComposableLambda(-120234430, true, new CooldownTableContent(this.tint, this.headline, this.body, this.footer), composer, 0),
            composer,
            1573296
         );
      }

      return Unit.INSTANCE;
   }
}
