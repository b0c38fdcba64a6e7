package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;

/**
 * The overlay's teleport dialog: coordinates typed or pasted as "lat, lng", the distance and
 * cooldown to them from the current position, a walk-there switch, and buttons to teleport, go
 * back to the previous position, open the favorites or cancel.
 */
public class TeleportView extends FrameLayout {

    public interface OnActionListener {
        boolean doesPreviousPositionExist();

        Pair<String, Integer> getDistanceInfo(LatLng startPosition, LatLng endPosition);

        LatLng getLastPosition();

        boolean isDisplayDistanceInfoEnabled();

        boolean isTeleportBackVisible();

        boolean isTeleportWalkModeEnabled();

        void onTeleportBackClick();

        void onTeleportCancelClick();

        void onTeleportClick(LatLng position);

        String readFromClipboard();

        void setTeleportWalkMode(boolean walkMode);

        void showFavorites();

        void showMessage(int resId);
    }

    private final EditText mLocationText;
    private final TextView mDistanceInfo;
    private final CheckBox mWalkMode;
    private final View mTeleportBackButton;
    private OnActionListener mOnActionListener;

    public TeleportView(Context context) {
        super(context);
        inflate(context, R.layout.view_teleport, this);
        mLocationText = findViewById(R.id.location_text);
        mDistanceInfo = findViewById(R.id.distance_info);
        mWalkMode = findViewById(R.id.walk_mode);
        mTeleportBackButton = findViewById(R.id.teleport_back_button);

        mLocationText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDistanceInfo();
            }
        });
        findViewById(R.id.paste_button).setOnClickListener(v -> onPasteClick());
        findViewById(R.id.favorites_button).setOnClickListener(v -> {
            if (mOnActionListener != null) {
                mOnActionListener.showFavorites();
            }
        });
        mTeleportBackButton.setOnClickListener(v -> {
            if (mOnActionListener != null) {
                mOnActionListener.onTeleportBackClick();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(v -> {
            if (mOnActionListener != null) {
                mOnActionListener.onTeleportCancelClick();
            }
        });
        findViewById(R.id.teleport_button).setOnClickListener(v -> onTeleportClick());
        mWalkMode.setOnCheckedChangeListener((button, checked) -> {
            if (mOnActionListener != null) {
                mOnActionListener.setTeleportWalkMode(checked);
            }
        });
    }

    public void setLocationText(String text) {
        mLocationText.setText(text);
    }

    public void setOnActionListener(OnActionListener listener) {
        // Set after the switch is restored, so restoring it is not reported back as a change.
        mOnActionListener = null;
        mWalkMode.setChecked(listener.isTeleportWalkModeEnabled());
        mTeleportBackButton.setVisibility(listener.isTeleportBackVisible() && listener.doesPreviousPositionExist() ? VISIBLE : GONE);
        mOnActionListener = listener;
        updateDistanceInfo();
    }

    private void onPasteClick() {
        if (mOnActionListener != null) {
            String text = mOnActionListener.readFromClipboard();
            if (text != null) {
                mLocationText.setText(text);
            }
        }
    }

    private void onTeleportClick() {
        if (mOnActionListener == null) {
            return;
        }
        LatLng position = StringUtils.parseCoordinates(mLocationText.getText().toString());
        if (position == null) {
            mOnActionListener.showMessage(R.string.invalid_coordinates);
        } else {
            mOnActionListener.onTeleportClick(position);
        }
    }

    private void updateDistanceInfo() {
        Pair<String, Integer> info = null;
        if (mOnActionListener != null && mOnActionListener.isDisplayDistanceInfoEnabled()) {
            LatLng target = StringUtils.parseCoordinates(mLocationText.getText().toString());
            if (target != null) {
                info = mOnActionListener.getDistanceInfo(mOnActionListener.getLastPosition(), target);
            }
        }
        if (info == null) {
            mDistanceInfo.setVisibility(GONE);
        } else {
            mDistanceInfo.setText(info.first);
            mDistanceInfo.setTextColor(info.second);
            mDistanceInfo.setVisibility(VISIBLE);
        }
    }
}
