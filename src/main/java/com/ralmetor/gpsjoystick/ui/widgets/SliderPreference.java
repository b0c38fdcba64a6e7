package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.ralmetor.gpsjoystick.R;

/**
 * A preference with a slider from android:min to android:max. A new value goes to the change
 * listener when the finger leaves the slider, and is kept when the listener accepts it.
 */
@SuppressWarnings("deprecation")
public class SliderPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public final int min;
    public final int max;
    public int value;

    public SliderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.min = attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        this.max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        setLayoutResource(R.layout.preference_slider);
    }

    public void setValue(int value) {
        this.value = Math.max(this.min, Math.min(this.max, value));
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar seekBar = view.findViewById(R.id.slider_seek_bar);
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(this.max - this.min);
        seekBar.setProgress(this.value - this.min);
        seekBar.setEnabled(isEnabled());
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int newValue = seekBar.getProgress() + this.min;
        if (newValue != this.value && callChangeListener(newValue)) {
            setValue(newValue);
        } else {
            seekBar.setProgress(this.value - this.min);
        }
    }
}
