package app.ads2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.model.DirectResourceLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceUriLoader;
import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat;

/**
 * A Drawable resource loader. The result class is always Drawable, and kind selects the loader
 * that build builds.
 */
public final class DrawableModelLoader implements ModelLoaderFactory {
    public final int kind;
    public final Context context;

    public DrawableModelLoader(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    public Class getDataClass() {
        return Drawable.class;
    }

    public Object open(Resources.Theme theme, Resources resources, int i) {
        Context context = this.context;
        return DrawableDecoderCompat.getDrawable(context, i, theme);
    }

    public void close(Object obj) {
        // drawables need no release
        Drawable drawable = (Drawable) obj;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory modelLoaderFactory) {
        // Kind 1 builds Glide's resource-id Drawable loader. Every other kind builds the
        // resource-Uri loader over the factory's Integer-to-InputStream loader.
        switch (this.kind) {
            case 1:
                Context context2 = this.context;
                return DirectResourceLoader.drawableFactory(context2).build(modelLoaderFactory);
            default:
                Context context = this.context;
                return ResourceUriLoader.newStreamFactory(context).build(modelLoaderFactory);
        }
    }

    @Override
    public void teardown() {
    }
}
