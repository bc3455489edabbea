/*
 * Paints with a brush whose shader is either a blocky mosaic of the picture or a tiled pattern, so
 * a stroke reveals that texture instead of a flat colour. Finished strokes are burned into
 * strokeBitmap, a layer the size of the view that onDraw draws over the stretched picture; the
 * stroke in progress is drawn live on top. Erasing turns the brush into CLEAR and writes into the
 * layer directly. The shader depends on the view size, so updateShader runs again on resize and
 * whenever the picture or the colour changes.
 */
package com.dream.photography.PipCamera.Pip_View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * The mosaic painter: shows the picture scaled to the view, and a drag paints the mosaic or a
 * pattern onto a stroke layer over it (or erases from that layer).
 */
public class DrawingView extends View {

    /**
     * Side of a mosaic block, in view pixels.
     */
    public static final int MOSAIC_BLOCK = 16;

    public Bitmap picture, strokeBitmap;
    public Canvas strokeCanvas;
    public Path path = new Path();
    public Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * "BLUR" for the mosaic, else a file name in the Pattern asset folder.
     */
    public String color = "BLUR";
    public boolean erase;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(5.0f);
    }

    /**
     * Rebuilding the shader keeps the mosaic in step with the new picture; before the first layout
     * the mosaic branch does nothing, and onSizeChanged builds it later.
     */
    public void setImageBitmap(Bitmap bitmap) {
        picture = bitmap;
        updateShader();
        invalidate();
    }

    public void initDrawing() {
        if (strokeBitmap != null) {
            strokeBitmap.eraseColor(Color.TRANSPARENT);
        }
        path.reset();
        invalidate();
    }

    public void setBrushSize(float size) {
        brushPaint.setStrokeWidth(size);
    }

    public void setErase(boolean erase) {
        this.erase = erase;
        // CLEAR zeroes the layer's pixels under the stroke; a null xfermode returns the brush to
        // normal painting.
        brushPaint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void setColor(String color) {
        this.color = color;
        setErase(false);
        updateShader();
    }

    /**
     * Gives the brush the mosaic of the picture fitted to the view, or the tiled pattern.
     */
    public void updateShader() {
        int width = getWidth();
        int height = getHeight();
        if (!"BLUR".equals(color)) {
            // A pattern tiles from the canvas origin in both the view and the layer, so
            // neighbouring strokes line up; if the asset fails to open, the previous shader stays.
            try (InputStream stream = getContext().getAssets().open("Pattern/" + color)) {
                brushPaint.setShader(new BitmapShader(BitmapFactory.decodeStream(stream),
                        Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (picture != null && width > 0 && height > 0) {
            // Shrinking by the block size and scaling back up without filtering gives flat blocks.
            // For example, a 480 by 320 view makes a 30 by 20 bitmap, and each of its pixels
            // becomes a 16 by 16 square. Math.max keeps a view smaller than one block from asking
            // for a zero-sized bitmap.
            Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, width / MOSAIC_BLOCK),
                    Math.max(1, height / MOSAIC_BLOCK), true);
            Bitmap mosaic = Bitmap.createScaledBitmap(small, width, height, false);
            // The mosaic is stretched to the view exactly as onDraw stretches the picture, so each
            // block sits over the area it came from, and CLAMP is enough.
            brushPaint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width > 0 && height > 0) {
            // A new size makes a new, empty layer, so strokes painted at the old size are dropped.
            strokeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            strokeCanvas = new Canvas(strokeBitmap);
            updateShader();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture != null) {
            canvas.drawBitmap(picture, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
        }
        if (strokeBitmap != null) {
            canvas.drawBitmap(strokeBitmap, 0, 0, null);
        }
        // An erasing stroke goes straight to the stroke layer, so only a painting one is drawn here.
        if (!erase) {
            canvas.drawPath(path, brushPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (strokeCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                // While erasing, the growing path is drawn into the layer on every move, so pixels
                // vanish under the finger instead of only when it lifts.
                if (erase) {
                    strokeCanvas.drawPath(path, brushPaint);
                }
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // A painting stroke is committed to the layer only here, on lift; resetting the
                // path then stops onDraw from drawing it live.
                strokeCanvas.drawPath(path, brushPaint);
                path.reset();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
