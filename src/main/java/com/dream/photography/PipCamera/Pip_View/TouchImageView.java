/*
 * Drives an ImageView in MATRIX scale type from one pictureMatrix that every gesture edits in
 * place and then re-applies. The matrix is reset to a fit-and-centre transform whenever the
 * drawable or the view size changes, which discards any zoom and pan. Each touch goes first to the
 * ScaleGestureDetector, whose PinchListener post-scales the matrix about the pinch focus.
 * Single-finger moves post-translate the matrix by the distance since the last event.
 */
package com.dream.photography.PipCamera.Pip_View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture fitted in the view; one finger drags it, two fingers pinch to zoom it.
 */
public class TouchImageView extends ImageView {

    public Matrix pictureMatrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    public float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type makes the view follow setImageMatrix instead of its own
        // scaling.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new PinchListener(this));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the picture to fit the view whole and centres it.
     */
    public void fitImage() {
        Drawable drawable = getDrawable();
        // The super constructor may set a picture before the matrix exists
        if (pictureMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // The smaller ratio fits the whole picture. For example, a 2000 by 1000 picture in a 1000
        // by 1000 view gives min(0.5, 1.0) = 0.5, so the picture shows at 1000 by 500 with 250
        // pixels above and below it.
        float scale = Math.min(getWidth() / width, getHeight() / height);
        pictureMatrix.setScale(scale, scale);
        pictureMatrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
        setImageMatrix(pictureMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays down
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning pauses while a pinch runs or more than one finger is down, so a drag
                // does not shift the zoom focus.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    pictureMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(pictureMatrix);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
        }
        // Returning true keeps the view receiving every event of the gesture.
        return true;
    }

    /**
     * Zooms the picture around the pinch's focus.
     */
    public static class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public TouchImageView view;

        public PinchListener(TouchImageView view) {
            this.view = view;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // Each factor is relative to the previous event and compounds on the matrix, so 1.1
            // followed by 1.1 zooms by 1.21 overall; scaling about the focus keeps the point
            // between the fingers fixed on screen.
            view.pictureMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            view.setImageMatrix(view.pictureMatrix);
            return true;
        }
    }
}
