/*
 * Draws an info icon labelled with the captured string and tinted with a color read from the
 * composition local r0.u_2.a. Variant 0 builds an outlined info vector the first time and caches
 * it in the static com.bumptech.glide.d_2.r. Any other variant takes its vector from
 * Icons.getIcon(). Both then call i0_2.b with the vector, the label, a modifier made by
 * androidx.compose.foundation.layout.c_2.c from the base Modifier and 24, and the color.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.ads2.Icons;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;

import app.ui.layers.o0;
import app.ui.layers.u_2;

import r0.i0_2;
import r0.s_2;

import t1.a0_2;
import t1.j0_2;
import t1.t_2;

public final class InfoIconComposable implements Function2 {
   public final int variant;
   public final String label;

   public InfoIconComposable(String label, int variant) {
      this.variant = variant;
      this.label = label;
   }

   @Override
   public final Object invoke(Object object, Object changed) {
      // Both variants start from this base Modifier.
      g1.i_2 companion = Modifier.Companion;
      switch (this.variant) {
         case 0: {
            Composer composer = (Composer) object;
            if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // The outlined info icon is built once and cached.
               t1.f_2 vector = com.bumptech.glide.d_2.r;
               // Once the field is set, the whole builder block below is skipped on later
               // compositions.
               if (vector == null) {
                  t1.e_2 imageVectorBuilder = new t1.e_2("Outlined.Info", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                  EmptyList emptyPath = j0_2.a;
                  o0 value = new o0(u_2.b);
                  // Four subpaths follow. Each is opened by d at a start point and ended by a().
                  t1.g_2 pathBuilder = new t1.g_2(0);
                  pathBuilder.d(11.0F, 7.0F);
                  t1.u_2 firstNode = new t1.u_2(2.0F);
                  // ret aliases pathBuilder.a, so the direct add calls put nodes into the
                  // builder's own list alongside those from d and e.
                  ArrayList ret = pathBuilder.a;
                  ret.add(firstNode);
                  ret.add(new a0_2(2.0F));
                  ret.add(new t1.u_2(-2.0F));
                  pathBuilder.a();
                  pathBuilder.d(11.0F, 11.0F);
                  ret.add(new t1.u_2(2.0F));
                  ret.add(new a0_2(6.0F));
                  ret.add(new t1.u_2(-2.0F));
                  pathBuilder.a();
                  pathBuilder.d(12.0F, 2.0F);
                  ret.add(new t1.l_2(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F));
                  pathBuilder.e(4.48F, 10.0F, 10.0F, 10.0F);
                  pathBuilder.e(10.0F, -4.48F, 10.0F, -10.0F);
                  ret.add(new t1.q_2(17.52F, 2.0F, 12.0F, 2.0F));
                  pathBuilder.a();
                  pathBuilder.d(12.0F, 20.0F);
                  ret.add(new t_2(-4.41F, 0.0F, -8.0F, -3.59F, -8.0F, -8.0F));
                  pathBuilder.e(3.59F, -8.0F, 8.0F, -8.0F);
                  pathBuilder.e(8.0F, 3.59F, 8.0F, 8.0F);
                  pathBuilder.e(-3.59F, 8.0F, -8.0F, 8.0F);
                  pathBuilder.a();
                  // The finished node list and value go to the image builder. Its b() result is
                  // both used now and stored as the cache.
                  t1.e_2.a(imageVectorBuilder, ret, value);
                  vector = imageVectorBuilder.b();
                  com.bumptech.glide.d_2.r = vector;
               }

               // The color is read on every composition, even when the vector comes from the
               // cache. It therefore follows whatever the local provides at this point.
               long color = ((s_2)composer.consume(r0.u_2.a)).s;
               Modifier modifier = androidx.compose.foundation.layout.c_2.c(companion, 24);
               // 384 and 0 are passed unchanged as the trailing int arguments.
               i0_2.b(vector, this.label, modifier, color, composer, 384, 0);
            }

            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer) object;
            if ((((Number)changed).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // Unlike variant 0, this vector is fetched from Icons.getIcon() each time and not
               // cached here.
               t1.f_2 icon = Icons.getIcon();
               long color = ((s_2)composer.consume(r0.u_2.a)).s;
               Modifier modifier = androidx.compose.foundation.layout.c_2.c(companion, 24);
               i0_2.b(icon, this.label, modifier, color, composer, 384, 0);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
