package app.compose;

import e0.i0_2;
import e0.p0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InfoCardLambda implements Function2 {
   public final String body;
   public final String footer;
   public final String headline;
   public final long tint;

   public InfoCardLambda(long tint, String headline, String body, String footer) {
      this.headline = headline;
      this.body = body;
      this.footer = footer;
      this.tint = tint;
   }

   @Override
   public final Object invoke(Object object, Object changed) {
      u0.o_2 composer = (u0.o_2)object;
      // The body is skipped through composer.L() only when the low two bits of changed equal 2 and
      // composer.x() returns true.
      if ((((Number)changed).intValue() & 3) == 2 && composer.x()) {
         composer.L();
      } else {
         p0 arrangement = e0.g_2.a;
         // Spacings of 8 and 2 go to i0_2.a as its second and third arguments.
         e0.d_2 largeSpacing = new e0.d_2(8);
         e0.d_2 smallSpacing = new e0.d_2(2);
         i0_2.a(
            null,
            largeSpacing,
            smallSpacing,
            0,
            0,
            null,
            c1.c_2.d(
               -120234430, new CooldownTableContent(this.tint, this.headline, this.body, this.footer), composer
            ),
            composer,
            1573296
         );
      }

      return Unit.INSTANCE;
   }
}
