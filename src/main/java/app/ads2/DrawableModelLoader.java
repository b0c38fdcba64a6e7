package app.ads2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * A Drawable resource loader. The result class is always Drawable, and kind selects the loader
 * that h builds.
 */
public final class DrawableModelLoader implements k7.s_2, k7.f_2 {
    public final int kind;
    public final Context context;

    public DrawableModelLoader(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public Class a() {
        return Drawable.class;
    }

    @Override
    public Object b(int i, Resources.Theme theme, Resources resources) {
        Context context = this.context;
        return gi.b_2.z(context, context, i, theme);
    }

    @Override
    public void e(Object obj) {
        // drawables need no release
        Drawable drawable = (Drawable) obj;
    }

    @Override
    public k7.r_2 h(k7.x_2 modelLoaderFactory) {
        // Kind 1 hands this object to the loader. Every other kind uses the factory's
        // Integer-to-InputStream loader instead.
        switch (this.kind) {
            case 1:
                Context context2 = this.context;
                return new k7.b_2(context2, this);
            default:
                k7.r_2 c = modelLoaderFactory.c(Integer.class, InputStream.class);
                Context context = this.context;
                return new k7.b_2(context, c);
        }
    }
}
