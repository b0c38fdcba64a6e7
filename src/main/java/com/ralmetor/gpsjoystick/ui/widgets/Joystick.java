package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Round pad whose first child is the knob. Dragging moves the knob and reports the direction as a
 * compass angle (0 up, 90 right) and the distance from the center as 0 to 1. On release the knob
 * returns to the center, unless the joystick is locked: then it stays and the drag goes on until
 * unlock().
 */
public class Joystick extends FrameLayout {

    public interface JoystickListener {
        void onDown();

        void onDrag(float degrees, float offset);

        void onUp();
    }

    private JoystickListener mListener;
    private boolean mLocked;
    private boolean mDragging;
    /** Pointer moves closer than this to the center, in pixels, are not a drag. */
    private int mTouchSlop;

    public Joystick(Context context) {
        super(context);
    }

    public Joystick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Joystick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setJoystickListener(JoystickListener listener) {
        mListener = listener;
    }

    public void setTouchSlop(int touchSlop) {
        mTouchSlop = touchSlop;
    }

    public void lock() {
        mLocked = true;
    }

    public void unlock() {
        mLocked = false;
        if (mDragging) {
            release();
        }
    }

    public boolean isLocked() {
        return mLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onDown();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // A tap on the knob stays with the knob; a move past the slop becomes a drag.
                return isBeyondSlop(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || isBeyondSlop(event)) {
                    drag(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mLocked && mDragging) {
                    release();
                }
                return true;
            default:
                return false;
        }
    }

    private boolean isBeyondSlop(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        return Math.hypot(dx, dy) > mTouchSlop;
    }

    private void drag(float dx, float dy) {
        mDragging = true;
        View knob = getChildCount() > 0 ? getChildAt(0) : null;
        float knobRadius = knob == null ? 0 : Math.min(knob.getWidth(), knob.getHeight()) / 2f;
        float maxRadius = Math.max(1f, Math.min(getWidth(), getHeight()) / 2f - knobRadius);
        float distance = (float) Math.hypot(dx, dy);
        float offset = Math.min(1f, distance / maxRadius);
        // Screen y grows downwards, so up is -dy: a drag straight up gives 0, to the right 90.
        float degrees = (float) ((Math.toDegrees(Math.atan2(dx, -dy)) + 360) % 360);
        if (knob != null && distance > 0) {
            float scale = offset * maxRadius / distance;
            knob.setTranslationX(dx * scale);
            knob.setTranslationY(dy * scale);
        }
        if (mListener != null) {
            mListener.onDrag(degrees, offset);
        }
    }

    private void release() {
        mDragging = false;
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationX(0);
            getChildAt(0).setTranslationY(0);
        }
        if (mListener != null) {
            mListener.onUp();
        }
    }
}
