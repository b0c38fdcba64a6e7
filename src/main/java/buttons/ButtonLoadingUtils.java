package buttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;
import com.google.android.material.progressindicator.IndeterminateDrawable;

/**
 * Shows a button as busy: a running progress circle before the given label. The caller stops the
 * returned drawable (it is Animatable) when the wait is over.
 */
public final class ButtonLoadingUtils {
    public static Drawable showLoading(Button button, String label, Context context) {
        IndeterminateDrawable<CircularProgressIndicatorSpec> drawable =
                IndeterminateDrawable.createCircularDrawable(context, new CircularProgressIndicatorSpec(context, null));
        button.setText(label);
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        drawable.start();
        return drawable;
    }
}
