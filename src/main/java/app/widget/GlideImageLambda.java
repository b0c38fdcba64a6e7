/*
 * A Compose function object that, unless the Composer can skip the group, draws an ImageResource
 * for the captured resource id. It passes ProcessInfoCache.dp(28) and an ImageLoader bound to the
 * captured ColorSource.
 */
package app.widget;

import colors.ColorSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import app.tasks2.ProcessInfoCache;
import v4.ImageLoader;
import v4.ImageResource;
import v4.ImageTarget;

public final class GlideImageLambda implements Function2 {
    public final ColorSource $model;
    public final int $resId;

    public GlideImageLambda(int resId, ColorSource colorSource) {
        this.$resId = resId;
        this.$model = colorSource;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The skip branch is taken only when (flags & 3) == 2 and the composer is skipping. For
        // example, flags 6 skips during a skipping pass, and flags 1 always draws.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            ImageResource imageResource = new ImageResource(this.$resId);
            com.bumptech.glide.e_2.d(imageResource, null, ProcessInfoCache.dp(28), 0, new ImageLoader(new ImageTarget(this.$model)), composer, 32816, 8);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
