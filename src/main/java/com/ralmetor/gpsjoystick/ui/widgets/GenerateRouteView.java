/*
 * Shows a form for a route-generation request: a mode picked with two radio buttons, a marker
 * count and an offset. The form checks the text fields and passes the parsed values to a listener.
 * Each constructor runs init, which inflates one of two layouts based on a styled boolean
 * attribute and then binds the fields and click handlers. The setters fill the fields in
 * beforehand. A Generate click runs the checks in generate, and any failing field shows a toast
 * and stops. The listener therefore only receives values that passed every check, while Cancel is
 * forwarded straight away.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmetor.gpsjoystick.R;

import styleables.StyleableIds;

public class GenerateRouteView extends FrameLayout {
    /**
     * Upper limit that generate checks after parsing. The same value is formatted into the error
     * toast, so the message always matches the limit.
     */
    private static final int MAX_MARKER_COUNT = 5000;

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.random_button) RadioButton mRandomButton;
    @BindView(R.id.circle_button) RadioButton mCircleButton;
    @BindView(R.id.marker_count) TextControl mMarkerCount;
    @BindView(R.id.offset) TextControl mOffset;

    private OnActionListener mOnActionListener;

    public GenerateRouteView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public GenerateRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public GenerateRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GenerateRouteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    public void setMarkerCount(int count) {
        mMarkerCount.setText(String.valueOf(count));
    }

    public void setOffset(double radius) {
        // The field gets Double's string form, for example 50 becomes "50.0", which generate
        // parses back without loss.
        mOffset.setText(String.valueOf(radius));
    }

    // Mode 0 selects random, any other value selects circle
    public void setMode(int mode) {
        if (mode == 0) {
            mRandomButton.setChecked(true);
        } else {
            mCircleButton.setChecked(true);
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        // May be null or never set; both click paths check for null before calling it.
        mOnActionListener = listener;
    }

    @OnClick(R.id.cancel_button) public void onCancelClick() {
        if (mOnActionListener != null) {
            mOnActionListener.onGenerateRouteCancelClick();
        }
    }

    @OnClick(R.id.generate_button) public void onGenerateClick() {
        generate();
    }

    /**
     * Reads index 0 of attrSetB as the full-layout flag, which defaults to true when there are no
     * attrs or the attribute is absent. The layout must be inflated into this view before
     * ButterKnife.bind, because binding looks up the children by id.
     */
    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        boolean isFullLayout = true;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.attrSetB, defStyleAttr, defStyleRes);
            isFullLayout = typedArray.getBoolean(0, true);
            // A TypedArray must be recycled after use, and isFullLayout has already been copied
            // out of it.
            typedArray.recycle();
        }

        inflate(getContext(), isFullLayout ? R.layout.view_generate_route_full : R.layout.view_generate_route, this);
        ButterKnife.bind(this);
    }

    private void generate() {
        // 0 = random, 1 = circle
        int mode = mRandomButton.isChecked() ? 0 : 1;
        int markerCount;
        try {
            // Empty or non-numeric text throws NumberFormatException. The broad catch also takes
            // the IllegalArgumentException thrown below, so "abc", "0" and "-3" all get the same
            // toast.
            markerCount = Integer.parseInt(mMarkerCount.getText().toString());
            if (markerCount < 1) {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getResources().getString(R.string.marker_count_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // For example 5000 passes and 5001 is rejected with the max-count message.
        if (markerCount > MAX_MARKER_COUNT) {
            Toast.makeText(getContext(), getResources().getString(R.string.marker_count_max_error, MAX_MARKER_COUNT), Toast.LENGTH_SHORT).show();
            return;
        }

        double radius;
        try {
            radius = Double.parseDouble(mOffset.getText().toString());
            // Zero is allowed, so "0" and "0.0" pass, while "-0.5" goes to the offset toast.
            if (radius < 0) {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getResources().getString(R.string.offset_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only when the marker count is between 1 and the maximum and the offset is not
        // negative.
        if (mOnActionListener != null) {
            mOnActionListener.onGenerateClick(mode, markerCount, radius);
        }
    }

    public interface OnActionListener {
        void onGenerateClick(int mode, int markerCount, double offset);
        void onGenerateRouteCancelClick();
    }
}
