package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Used to dispatch touch events happening outside the dialog to itself.
 */
public final class OutsideTouchDismisser implements View.OnTouchListener {

    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    /**
     * The paddings are copied once, so later changes to the Rect do not move the hit area.
     */
    public OutsideTouchDismisser(Dialog dialog, Rect fixedWindowPaddings) {

        this.dialog = dialog;

        this.left = fixedWindowPaddings.left;
        this.top = fixedWindowPaddings.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View root, MotionEvent event) {

        View contentView = root.findViewById(android.R.id.content);
        // Offset the content bounds by the window paddings before comparing them.
        int contentLeft = contentView.getLeft();
        int contentRight = contentView.getWidth() + contentLeft;
        int contentTop = contentView.getTop();
        int contentBottom = contentView.getHeight() + contentTop;
        // Example: paddings left 16 and top 24, with content at 0,0 sized 300 by 200, give the
        // rectangle 16,24 to 316,224.
        RectF contentViewRectF = new RectF(left + contentLeft, top + contentTop,
                left + contentRight, top + contentBottom);

        if (contentViewRectF.contains(event.getX(), event.getY())) {
            // Only dispatch if the coordinates of the event are located outside of the content view.
            return false;
        }
        MotionEvent event0 = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            event0.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below API 28 the copy becomes an ACTION_DOWN one pixel past the scaled window touch
        // slop, above and left of the origin, so the dialog counts it as outside.
        if (Build.VERSION.SDK_INT < 28) {
            // Move the event's location outside the view.
            event0.setAction(MotionEvent.ACTION_DOWN);
            event0.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        root.performClick();
        return dialog.onTouchEvent(event0);
    }
}
