/*
 * Shows a title, a message and up to two buttons inflated from a layout, and forwards button
 * clicks to an optional listener. Texts are given as string resource ids, and setting the title or
 * a button's text also makes it visible.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmetor.gpsjoystick.R;

public class MessageView extends FrameLayout {

    @BindView(R.id.message)
    TextView mMessage;
    @BindView(R.id.negative_button)
    TextView mNegativeButton;
    private OnActionListener mOnActionListener;

    @BindView(R.id.positive_button)
    TextView mPositiveButton;

    @BindView(R.id.title)
    TextView mTitle;

    public MessageView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    @SuppressWarnings("UnusedDeclaration")
    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    @SuppressWarnings("UnusedDeclaration")
    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, 0);
    }

    @SuppressWarnings("UnusedDeclaration")
    @TargetApi(21)
    public MessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The attributes and styles are accepted but not read.
     */
    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
        inflate(getContext(), R.layout.view_message, this);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.negative_button)
    public void onNegativeClick() {
        if (mOnActionListener != null) {
            mOnActionListener.onNegativeClick();
        }
    }

    @OnClick(R.id.positive_button)
    public void onPositiveClick() {
        if (mOnActionListener != null) {
            mOnActionListener.onPositiveClick();
        }
    }

    /**
     * The message view's visibility is not changed here, unlike the title and buttons.
     */
    public void setMessage(int message) {
        mMessage.setText(message);
    }

    /**
     * A button only appears once its text is set.
     */
    public void setNegativeButton(int negativeButton) {
        mNegativeButton.setText(negativeButton);
        mNegativeButton.setVisibility(VISIBLE);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public void setPositiveButton(int positiveButton) {
        mPositiveButton.setText(positiveButton);
        mPositiveButton.setVisibility(VISIBLE);
    }

    public void setTitle(int title) {
        mTitle.setText(title);
        mTitle.setVisibility(VISIBLE);
    }

    /**
     * Either callback is skipped when no listener has been set.
     */
    public interface OnActionListener {

        void onNegativeClick();

        void onPositiveClick();
    }
}
