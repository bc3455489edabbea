package com.dream.photography.PipCamera.Pip_Mix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// SKELETON: to be filled in.
public class MaskableFrameLayout extends FrameLayout {

    public Drawable mask;

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        invalidate();
    }
}
