package com.dream.photography.PipCamera.Pip_View;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: to be filled in.
public class DrawingView extends View {

    public Bitmap picture;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        picture = bitmap;
    }

    public void initDrawing() {
    }

    public void setBrushSize(float size) {
    }

    public void setErase(boolean erase) {
    }

    public void setColor(String color) {
    }
}
