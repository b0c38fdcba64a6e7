/*
 * Returns View.getUniqueDrawingId, an API 29 call; callers check the version first.
 */
package app.ui.layers;

import android.view.View;

import kotlin.jvm.JvmStatic;

public abstract class ViewUtils {
    @JvmStatic
    public static final long getDrawingId(View view) {
        return view.getUniqueDrawingId();
    }
}
