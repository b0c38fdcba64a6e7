/*
 * Fades a view's background between two colors on each animator update, blending red, green and
 * blue separately; the result from Color.rgb is always fully opaque, whatever the alpha of either
 * input.
 */
package app.ui.callbacks;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.ralmetor.gpsjoystick.ui.main.MainActivity;

// Blends the two colors channel by channel with the animated fraction and sets the
// result as the view's background.
public final class ColorFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int fromColor;
    public final int toColor;

    public ColorFadeListener(View view, int fromColor, int toColor) {
        this.view = view;
        this.fromColor = fromColor;
        this.toColor = toColor;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
        // The animator must produce Float values. At fraction 0 the result is toColor and at 1 it
        // is fromColor: for example, with toColor red 200, fromColor red 100 and fraction 0.25,
        // red becomes 200*0.75+100*0.25 = 175.
        float fraction = (Float) animator.getAnimatedValue();
        float coercedToOne = 1.0F - fraction;
        int r = (int) ((Color.red(this.toColor) * coercedToOne) + (Color.red(this.fromColor) * fraction));
        int rgb = Color.rgb(r, (int) ((Color.green(this.toColor) * coercedToOne) + (Color.green(this.fromColor) * fraction)), (int) ((Color.blue(this.toColor) * coercedToOne) + (Color.blue(this.fromColor) * fraction)));
        this.view.setBackgroundColor(rgb);
    }
}
