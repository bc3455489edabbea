/*
 * Clips the frame's children to a mask drawable. The mask is rendered once into a bitmap the size
 * of the layout, and each draw pass paints the children into an offscreen layer, then draws that
 * bitmap over them with DST_IN. setMask and size changes drop the cached bitmap, so the next draw
 * rebuilds it at the current size.
 */
package com.dream.photography.PipCamera.Pip_Mix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose children show only where the mask, stretched to the frame, is opaque.
 */
public class MaskableFrameLayout extends FrameLayout {

    public Drawable mask;
    // The mask drawn at the layout's size; made again when the mask or the size changes
    public Bitmap maskBitmap;
    public Paint maskPaint;

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps the destination, the children, scaled by the source's alpha, so only the
        // mask's opacity matters and its colours never show.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        maskBitmap = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskBitmap = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no mask, or before the first layout gives a size, the children draw as usual;
        // createBitmap would reject a zero width or height.
        if (mask == null || width == 0 || height == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mask.setBounds(0, 0, width, height);
            mask.draw(new Canvas(maskBitmap));
        }
        // Children go into a layer, which the mask then keeps only where it is opaque
        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(saveCount);
    }
}
