/*
 * A dialog-like picker with a title, a cancel button and four option buttons that reports taps to
 * an OnActionListener as a cancel or an option number. The constructors all funnel into init(),
 * which chooses between two layouts from a boolean style attribute and then binds the views.
 * Callers fill options with setOption, which also shows them, and set the title and listener; taps
 * made before a listener is set are ignored.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmetor.gpsjoystick.R;

import styleables.StyleableIds;

public class SelectView extends FrameLayout {
    /**
     * Option numbers passed to OnActionListener.onOptionClick and accepted by setOption; any other
     * number passed to setOption is ignored.
     */
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    public static final int OPTION_4 = 4;

    /**
     * These fields are null until ButterKnife.bind in init() runs, so they are usable only after
     * construction completes.
     */
    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.option_1_button)
    TextView mOption1;
    @BindView(R.id.option_2_button)
    TextView mOption2;
    @BindView(R.id.option_3_button)
    TextView mOption3;
    @BindView(R.id.option_4_button)
    TextView mOption4;
    @BindView(R.id.title)
    TextView mTitle;

    private OnActionListener mOnActionListener;

    public SelectView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public SelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * full defaults to true, so the one-argument constructor, which passes null attributes, always
     * gets the full layout. With attributes, index 0 of StyleableIds.attrSetE decides, again
     * defaulting to true when it is not set.
     */
    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        boolean full = true;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.attrSetE, defStyleAttr, defStyleRes);
            full = a.getBoolean(0, true);
            // The TypedArray is recycled right after its one read, since it must not be used once
            // returned.
            a.recycle();
        }

        inflate(getContext(), full ? R.layout.view_select_full : R.layout.view_select, this);
        // Binding must follow inflate(), because the annotated ids exist only once the chosen
        // layout has been added as children of this view.
        ButterKnife.bind(this);

        // Only the full layout gets the white background on its content layout.
        if (full) {
            mContentLayout.setBackgroundResource(R.drawable.background_white);
        }
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        if (mOnActionListener != null) {
            mOnActionListener.onSelectCancelClick();
        }
    }

    @OnClick(R.id.option_1_button)
    public void onOption1Click() {
        if (mOnActionListener != null) {
            mOnActionListener.onOptionClick(OPTION_1);
        }
    }

    @OnClick(R.id.option_2_button)
    public void onOption2Click() {
        if (mOnActionListener != null) {
            mOnActionListener.onOptionClick(OPTION_2);
        }
    }

    @OnClick(R.id.option_3_button)
    public void onOption3Click() {
        if (mOnActionListener != null) {
            mOnActionListener.onOptionClick(OPTION_3);
        }
    }

    @OnClick(R.id.option_4_button)
    public void onOption4Click() {
        if (mOnActionListener != null) {
            mOnActionListener.onOptionClick(OPTION_4);
        }
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * text is a string resource id. An option number outside 1 to 4 matches no case and the call
     * does nothing.
     */
    public void setOption(int option, int text) {
        switch (option) {
            case OPTION_1:
                setOption(mOption1, text);
                break;

            case OPTION_2:
                setOption(mOption2, text);
                break;

            case OPTION_3:
                setOption(mOption3, text);
                break;

            case OPTION_4:
                setOption(mOption4, text);
                break;
        }
    }

    public void setTitle(int title) {
        mTitle.setText(title);
    }

    /**
     * Setting the text also makes the option visible; this class has no call that hides an option
     * again.
     */
    private void setOption(TextView option, int text) {
        option.setText(text);
        option.setVisibility(View.VISIBLE);
    }

    /**
     * Callers implement this to receive taps; option is one of OPTION_1 to OPTION_4.
     */
    public interface OnActionListener {
        void onSelectCancelClick();

        void onOptionClick(int option);
    }
}
