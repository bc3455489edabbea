/*
 * Wraps SeekBar so callers get one callback, onValueChanged, with the progress from 0 to 100. It
 * registers itself as its own seek-bar listener, so any other setOnSeekBarChangeListener call
 * would replace it and stop the callback.
 */
package com.dream.photography.PipCamera.Pip_Mix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A 0..100 slider. setValue moves the thumb quietly; any other change of the value is reported to
 * the listener.
 */
public class Slider extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    public OnValueChangedListener valueChangedListener;
    public boolean settingValue;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(this);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        valueChangedListener = listener;
    }

    /**
     * settingValue is raised around setProgress because SeekBar reports the change to
     * onProgressChanged synchronously, and that method then skips the listener; values past 100
     * are clamped by SeekBar.
     */
    public void setValue(int value) {
        settingValue = true;
        setProgress(value);
        settingValue = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!settingValue && valueChangedListener != null) {
            valueChangedListener.onValueChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
