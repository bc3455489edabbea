/*
 * Shows a bitmap centred in the view with two draggable handle rectangles that mark a horizontal
 * band, and rebuilds the image with that band stretched vertically. setStretchImage runs init,
 * which creates the paints and the lists and must run before any draw or touch. The first
 * drawContent fits the bitmap to the view, lays out the bands and builds the top, middle and
 * bottom slices. Touches drag the handles, and lifting the last finger re-splits the bitmap at the
 * handle rows. setStretchProgress then scales the middle slice by a percentage, stacks the three
 * slices into a new bitmap and moves the handles to the new band edges.
 */
package com.dream.photography.PipCamera.Pip_View;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dream.photography.PipCamera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.DelayedInit;

public class StretchImageView extends View {

    public Context context;
    /**
     * bitmap is the image on screen and is replaced by recomposeBitmap; topBitmap, stretchBitmap
     * and bottomBitmap are slices cut from it; scaledBitmap is the stretched middle slice and is
     * recycled after each recompose.
     */
    public Bitmap bitmap, topBitmap, scaledBitmap, stretchBitmap, bottomBitmap,
            upArrow, downArrow;
    /**
     * offsetX and offsetY are the top-left corner of the drawn bitmap in view pixels, subtracted
     * to turn handle positions into bitmap rows and columns.
     */
    public int offsetY;
    public int offsetX;
    /**
     * A handle spans margin pixels above and below the band edge it marks, so edge = handle.top +
     * margin = handle.bottom - margin; init replaces this default with 20 dp.
     */
    public int margin = 50;
    public int centerX;
    public int centerY;
    /**
     * Used only as the initial list capacity.
     */
    public final int maxPointers = 2;
    public int viewWidth;
    public int viewHeight;
    public float rotation;
    /**
     * Read as a pair: entries 0 and 1 are compared, and the one with the smaller top marks the
     * upper edge of the band.
     */
    public ArrayList<Rect> stretchRects;
    public ArrayList<Rect> activeRects;
    public ArrayList<Point> touchPoints;
    public ArrayList<Integer> pointerIds;
    /**
     * Bitmap-space split areas derived from the handles by updateStretchRects, then consumed by
     * splitBitmaps.
     */
    public Rect topRect;
    public Rect bottomRect;
    /**
     * View-space bands from updateRects; an all-zero centerRect means the bands have not been laid
     * out yet.
     */
    public Rect upperRect;
    public Rect middleRect;
    public Rect lowerRect;
    public Rect centerRect;
    public Rect fillRect;
    public int progress;
    /**
     * Extra pixels added to the middle slice's height, derived from progress as a percentage.
     */
    public int stretchOffset;
    /**
     * Lets fitBitmap scale only once, so bitmaps built later by recomposeBitmap are drawn at their
     * own size.
     */
    public boolean needsScale;
    /**
     * Stays true until the first updateRects builds the initial slices.
     */
    public boolean initialized;
    public Paint backgroundPaint;
    public Paint textPaint;
    public Paint fillPaint;
    public String label;
    public int savedProgress;
    /**
     * True from a handle grab until ACTION_UP or ACTION_CANCEL; only then is the band fill drawn.
     */
    public boolean stretching;
    /**
     * Matches the -1 that List.indexOf returns when nothing is found.
     */
    public final int noIndex = -1;
    public StretchListener listener;

    public interface StretchListener {
        void onStretchStart();
        void onStretchEnd();
    }

    /**
     * All three constructors set the same defaults; the lists, paints and bitmaps stay null until
     * init runs.
     */
    public StretchImageView(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);
        bottomRect = new Rect();
        topRect = new Rect();
        middleRect = new Rect();
        lowerRect = new Rect();
        upperRect = new Rect();
        stretchOffset = 0;
        initialized = true;
        needsScale = true;
        stretching = false;
        savedProgress = 0;
        fillRect = new Rect();
        label = "Stretchable Area";
        progress = 0;
        centerRect = new Rect();
        this.context = context;
    }

    public StretchImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        bottomRect = new Rect();
        topRect = new Rect();
        middleRect = new Rect();
        lowerRect = new Rect();
        upperRect = new Rect();
        stretchOffset = 0;
        initialized = true;
        needsScale = true;
        stretching = false;
        savedProgress = 0;
        fillRect = new Rect();
        label = "Stretchable Area";
        progress = 0;
        centerRect = new Rect();
        this.context = context;
    }

    public StretchImageView(final Context context) {
        super(context);
        bottomRect = new Rect();
        topRect = new Rect();
        middleRect = new Rect();
        lowerRect = new Rect();
        upperRect = new Rect();
        stretchOffset = 0;
        initialized = true;
        needsScale = true;
        stretching = false;
        savedProgress = 0;
        fillRect = new Rect();
        label = "Stretchable Area";
        progress = 0;
        centerRect = new Rect();
        this.context = context;
    }

    /**
     * The drawing bitmap is assigned inside the try block, so it is set only when both arrow
     * assets open; if one of them fails, the IOException is swallowed and the old bitmap and
     * arrows stay.
     */
    public void init(Context context, Bitmap drawingBitmap) {
        Log.e("StretchImageView", "into Init");
        // Handles are 40 dp tall in all: 20 dp on each side of the edge.
        margin = dpToPx(context, 20);
        activeRects = new ArrayList<Rect>(maxPointers);
        touchPoints = new ArrayList<Point>(maxPointers);
        pointerIds = new ArrayList<Integer>(maxPointers);
        stretchRects = new ArrayList<Rect>();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(context,
                R.color.background));
        fillPaint = new Paint();
        fillPaint.setColor(ContextCompat.getColor(context,
                R.color.blue_trans));
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dpToPx(context, 10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        AssetManager assetManager = context.getAssets();
        try (InputStream upArrowStream = assetManager.open("up.png");
             InputStream downArrowStream = assetManager.open("down.png")) {
            this.bitmap = drawingBitmap;
            downArrow = BitmapFactory.decodeStream(downArrowStream);
            upArrow = BitmapFactory.decodeStream(upArrowStream);
        } catch (IOException ignored) {

        }

        // The Handler is bound to the calling thread's Looper, and DelayedInit runs there 300 ms
        // later.
        new Handler().postDelayed(new DelayedInit(this), 300);
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    /**
     * The size carried in each spec is taken whatever the spec mode, so the view fills whatever it
     * is offered.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec,
                          final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, final int oldw, final int oldh) {
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Always returns true so the view keeps getting the rest of the gesture. Down events try to
     * grab a handle, moves shift each grabbed handle by its pointer's delta, and the final up
     * re-splits the bitmap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index;
        Point startPoint;

        final int action = event.getActionMasked();
        final int actionIndex = event.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startPoint = new Point(
                        (int) event.getX(), (int) event.getY());
                // For ACTION_DOWN the only pointer is at index 0.
                startStretch(startPoint, event.getPointerId(0));
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                startPoint = new Point(
                        (int) event.getX(actionIndex),
                        (int) event.getY(actionIndex));
                startStretch(startPoint, event.getPointerId(actionIndex));
                break;

            case MotionEvent.ACTION_MOVE:
                index = 0;
                // activeRects, touchPoints and pointerIds are parallel lists: entry i of each
                // belongs to the same drag, whose pointer is found in the event by its id.
                for (Rect rect : activeRects) {
                    try {
                        // If the pointer is gone, findPointerIndex gives -1 and getX throws; the
                        // exception is caught for this entry alone, so the other drags still move.
                        int pointerIndex = event.findPointerIndex(pointerIds.get(index));
                        Point endPoint = new Point(
                                (int) event.getX(pointerIndex),
                                (int) event.getY(pointerIndex));
                        startPoint = touchPoints.get(index);
                        moveRect(endPoint, startPoint, rect);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                    index++;
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stretching = false;
                invalidate();
                // Cuts the current bitmap into slices at the rows where the handles were released.
                updateStretchRects(centerX, centerY, bitmap.getWidth(),
                        bitmap.getHeight());
                // Passing a list to its own removeAll empties it, which ends every drag at once.
                touchPoints.removeAll(touchPoints);
                activeRects.removeAll(activeRects);
                pointerIds.removeAll(pointerIds);
                if (listener != null) {
                    listener.onStretchEnd();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Only the lifted pointer's own drag ends; a pointer that grabbed no handle has
                // no entry.
                index = pointerIds.indexOf(event.getPointerId(actionIndex));
                if (index != noIndex) {
                    // The entry is removed at the same position from all three lists, keeping
                    // them aligned.
                    touchPoints.remove(index);
                    activeRects.remove(index);
                    pointerIds.remove(index);
                }
                break;
        }
        return true;
    }

    /**
     * Holds one listener; a second call replaces the first.
     */
    public void setCustomEventListener(StretchListener listener) {
        this.listener = listener;
    }

    /**
     * Only offsets are reset; needsScale, initialized and centerRect keep their values, so fitting
     * and band layout follow the state left by the first image.
     */
    public void setStretchImage(Bitmap bitmap) {
        offsetX = 0;
        offsetY = 0;
        init(context, bitmap);
    }

    /**
     * Order matters: applyProgress creates scaledBitmap, and recomposeBitmap draws and then
     * recycles it.
     */
    public void setStretchProgress(int progress) {
        applyProgress(progress);
        recomposeBitmap();
        invalidate();
    }

    /**
     * For each handle, the other one tells whether it is the upper handle: the upper handle gets
     * the down arrow and the lower one the up arrow, so both point into the band. A non-empty list
     * needs at least two entries. The line is drawn at top + margin, the band edge.
     */
    public final void drawStretchRects(Canvas canvas) {
        Rect stretchRect, otherRect;
        Bitmap arrowBitmap;
        drawFillArea(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(4);
        for (int i = 0; i < stretchRects.size(); i++) {
            stretchRect = stretchRects.get(i);
            if (i == 0) {
                otherRect = stretchRects.get(i + 1);
            } else {
                otherRect = stretchRects.get(i - 1);
            }
            if (stretchRect.top < otherRect.top) {
                canvas.drawLine(centerRect.left, stretchRect.top + margin,
                        stretchRect.right, stretchRect.top + margin, paint);
                arrowBitmap = downArrow;
            } else {
                canvas.drawLine(centerRect.left, stretchRect.top + margin,
                        stretchRect.right, stretchRect.top + margin, paint);
                arrowBitmap = upArrow;
            }
            // A null source rect draws the whole arrow, scaled into the handle rect.
            canvas.drawBitmap(arrowBitmap, null, stretchRect, null);
        }
    }

    /**
     * The height and width parameters are in that order. Example with a 1000x2000 view (width x
     * height): a 500x500 bitmap fits within 900x1800 and is returned as is. For a 2000x1000
     * bitmap, 0.5 > 2.0 is false, so it becomes 1000 wide and 1000*1000/2000 = 500 high. For a
     * 1000x4000 bitmap, fitWidth is 500, and after a 20% cut the result is 400x1600.
     */
    public final Bitmap fitBitmap(final Bitmap bitmap, final int height,
                                  final int width) {
        final int drawingWidth = bitmap.getWidth();
        final int drawingHeight = bitmap.getHeight();
        if (needsScale) {
            // bitmap already fits in the view port minus a 10% margin
            if (drawingHeight <= height - (height * 10 / 100) &&
                    drawingWidth <= width - (width * 10 / 100)) {
                needsScale = false;
                return bitmap;
            }
            int widthScale = width;
            int heightScale;
            if ((width * 1f / height) > (drawingWidth * 1f / drawingHeight)) {
                int fitWidth = drawingWidth * height / drawingHeight;
                // 20% of margin
                heightScale = height - (height * 20 / 100);
                widthScale = fitWidth - (fitWidth * 20 / 100);
            } else {
                heightScale = drawingHeight * width / drawingWidth;
            }
            needsScale = false;
            return Bitmap.createScaledBitmap(bitmap, widthScale, heightScale,
                    false);
        }
        // Reached on later frames once scaling has been settled.
        needsScale = false;
        return bitmap;
    }

    /**
     * Fills from the upper handle's edge line (top + margin) down to the lower handle's edge line
     * (bottom - margin).
     */
    public final void drawFillArea(Canvas canvas) {

        if (stretching) {
            Rect rect1 = stretchRects.get(0);
            Rect rect2 = stretchRects.get(1);
            if (rect1.top < rect2.top) {
                fillRect.set(centerRect.left, rect1.top + margin, rect2.right,
                        rect2.bottom - margin);
            } else {
                fillRect.set(centerRect.left, rect2.top + margin, rect1.right,
                        rect1.bottom - margin);
            }
            canvas.drawRect(fillRect, fillPaint);
            // The label shows only when the band is taller than margin - margin/3, for example 40
            // - 13 = 27 px when margin is 40; it is centred horizontally through the CENTER
            // alignment, with its baseline at mid-band.
            if ((fillRect.bottom - fillRect.top) > margin - (margin / 3)) {
                canvas.drawText(label, fillRect.left
                                + ((fillRect.right - fillRect.left) / 2),
                        fillRect.top + ((fillRect.bottom - fillRect.top) / 2),
                        textPaint);
            }

        }
    }

    /**
     * Recomputes the centring offsets on every frame, then draws the bitmap with the handles on
     * top.
     */
    public final void drawContent(final Canvas canvas) {
        // Clears to transparent only below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        //create the drawingBitmap fitting view port size
        bitmap = fitBitmap(bitmap, viewHeight, viewWidth);
        if (bitmap != null) {
            // Floor of half the leftover space, which can differ by one pixel from the corner
            // found by integer halving below.
            offsetX = (int) Math
                    .floor((viewWidth - (float) bitmap.getWidth()) / 2f);
            offsetY = (int) Math
                    .floor((viewHeight - (float) bitmap.getHeight()) / 2f);
        }
        centerX = viewWidth >> 1;
        centerY = viewHeight >> 1;
        // this the upper left corner coordinates
        int x = centerX - (bitmap.getWidth() / 2);
        final int y = centerY - (bitmap.getHeight() / 2);

        // Switches to ceil when the two differ. Example: view 1080 wide and bitmap 999 wide:
        // floor(81/2) = 40, but 540 - 499 = 41, so offsetX becomes ceil(40.5) = 41.
        if (x != offsetX) {
            offsetX = (int) Math
                    .ceil((viewWidth - (float) bitmap.getWidth()) / 2f);
        }

        if (y != offsetY) {
            offsetY = (int) Math
                    .ceil((viewHeight - (float) bitmap.getHeight()) / 2f);
        }
        // The bands are laid out once, on the first draw; later size changes do not lay them out
        // again.
        if (centerRect.left == 0 && centerRect.top == 0 && centerRect.right == 0
                && centerRect.bottom == 0) {
            updateRects(centerX, centerY, bitmap.getWidth(), bitmap.getHeight());
        }
        // Rotates about the view centre, and only for positive angles.
        if (rotation > 0) {
            canvas.rotate(rotation, viewWidth >> 1, viewHeight >> 1);
        }
        canvas.drawBitmap(bitmap, offsetX, offsetY, null);
        drawStretchRects(canvas);
    }


    /**
     * width / 2 is already integer division, so Math.floor leaves it unchanged. centerRect covers
     * the middle half of the bitmap's height: with centerY 960 and height 800, it spans 760 to
     * 1160, and upperRect ends at 760.
     */
    public final void updateRects(final int centerX, final int centerY,
                                  final int width, final int height) {
        final int x1, y1, x2, y2;
        x1 = centerX - (int) Math.floor(width / 2);
        y1 = centerY - (int) Math.floor(height / 2);
        x2 = (int) Math.floor(width / 2) + centerX - offsetX;
        y2 = (int) Math.floor(height / 2) + centerY - offsetY;
        upperRect.set(x1, y1, x2, centerY - (int) Math.floor(height / 2 / 2));
        centerRect.set(x1, centerY - (int) Math.floor(height / 2 / 2), x2,
                (int) Math.floor(height / 2 / 2) + centerY);
        lowerRect.set(x1, (int) Math.floor(height / 2 / 2) + centerY, x2, y2);
        // The first layout also cuts the initial slices.
        if (initialized) {
            rebuildBitmaps();
            initialized = false;
        }
    }

    /**
     * Turns the handle positions into bitmap rows: handle.bottom - margin is the band edge, and
     * subtracting offsetY converts it to bitmap space. Top covers row 0 to the upper edge, middle
     * spans the two edges, and bottom runs from the lower edge to y2.
     */
    public final void updateStretchRects(final int centerX, final int centerY,
                                         final int width, final int height) {
        final int x2, y2;
        Rect leftRect, rightRect;
        x2 = (int) Math.floor(width / 2) + centerX - offsetX;
        y2 = (int) Math.floor(height / 2) + centerY - offsetY;
        // Does nothing until handles exist.
        if (stretchRects.size() > 0) {
            leftRect = stretchRects.get(0);
            rightRect = stretchRects.get(1);
            // Equal edges would give a middle slice of height 0, which Bitmap.createBitmap
            // rejects, so the second handle is moved down one pixel.
            if (leftRect.bottom == rightRect.bottom) {
                rightRect.bottom += 1;
            }
            if (leftRect.top < rightRect.top) {
                topRect.set(0, 0, leftRect.right - offsetX,
                        leftRect.bottom - margin - offsetY);
                middleRect.set(0, leftRect.bottom - margin - offsetY,
                        rightRect.right - offsetX,
                        rightRect.bottom - margin - offsetY);
                bottomRect.set(0, rightRect.bottom - margin - offsetY, x2, y2);
            } else {
                topRect.set(0, 0, rightRect.right - offsetX,
                        rightRect.bottom - margin - offsetY);
                middleRect.set(0, rightRect.bottom - margin - offsetY,
                        leftRect.right - offsetX,
                        leftRect.bottom - margin - offsetY);
                bottomRect.set(0, leftRect.bottom - margin - offsetY, x2, y2);
            }
            splitBitmaps();
        }
    }

    /**
     * Bitmap.createBitmap takes x, y, width and height, so each rect's right is passed as a width;
     * the top slice starts at 0,0, so its right and bottom are its size. The slices are new
     * bitmaps, and bitmap itself is kept.
     */
    public final void splitBitmaps() {
        topBitmap = Bitmap.createBitmap(bitmap, topRect.left, topRect.top,
                topRect.right, topRect.bottom);
        stretchBitmap = Bitmap.createBitmap(bitmap, middleRect.left,
                middleRect.top, middleRect.right,
                Math.abs(middleRect.bottom - middleRect.top));
        bottomBitmap = Bitmap.createBitmap(bitmap, bottomRect.left,
                bottomRect.top, bottomRect.right,
                bottomRect.bottom - bottomRect.top);

    }

    /**
     * Rect.contains excludes the right and bottom edges; indexOf matches by Rect.equals, so if
     * both handles had equal coordinates, index 0 would be returned.
     */
    public final int indexOfRectAt(Point point) {
        for (Rect rect : stretchRects) {
            if (rect.contains(point.x, point.y)) {
                return stretchRects.indexOf(rect);
            }
        }
        return noIndex;
    }

    /**
     * The listener fires and stretching is set on any handle hit, but a handle already held by
     * another pointer is not recorded a second time, so each handle follows one pointer.
     */
    public final void startStretch(Point point, int pointerId) {
        int index = indexOfRectAt(point);
        if (index != noIndex) {
            if (listener != null) {
                listener.onStretchStart();
            }
            stretching = true;
            Rect rect = stretchRects.get(index);
            int rectIndex = activeRects.indexOf(rect);
            if (rectIndex == noIndex) {
                touchPoints.add(point);
                activeRects.add(stretchRects.get(index));
                pointerIds.add(pointerId);
            }
        }
    }

    /**
     * Moves the handle only if it stays inside the drawn bitmap's vertical span, offsetY to
     * offsetY + height. Example: top 600, offsetY 560, finger moving from y 700 to 640 gives a new
     * top of 540 < 560, so the move is skipped. The stored touch point then stays at the old
     * position, so the next delta is still measured from it.
     */
    public final void moveRect(Point endPoint, Point startPoint, Rect rect) {
        if ((rect.top + endPoint.y - startPoint.y >= offsetY) &&
                (rect.bottom + endPoint.y - startPoint.y <= offsetY + bitmap.getHeight())) {
            rect.set(rect.left, rect.top + endPoint.y - startPoint.y,
                    rect.right, rect.bottom + endPoint.y - startPoint.y);
            // The stored point advances, so the next ACTION_MOVE shifts the handle only by the new
            // motion.
            touchPoints.set(touchPoints.indexOf(startPoint), endPoint);
        }
    }

    /**
     * On the first call topBitmap is null, so y1 and y2 stay 0, and the three slices start at the
     * view-space band tops minus offsetY.
     */
    public final void rebuildBitmaps() {
        int y1 = 0,
                y2 = 0;
        if (topBitmap != null) {
            y1 = upperRect.bottom - offsetY - topBitmap.getHeight();
        }
        if (bottomBitmap != null) {
            y2 = upperRect.bottom - offsetY - topBitmap.getHeight();
        }

        topBitmap = Bitmap.createBitmap(bitmap, upperRect.left - offsetX, 0,
                upperRect.right, upperRect.bottom - offsetY - y1);
        stretchBitmap = Bitmap.createBitmap(bitmap,
                centerRect.left - offsetX, centerRect.top - offsetY - y1,
                centerRect.right,
                centerRect.bottom - offsetY - (centerRect.top - offsetY - y1) + y2);
        bottomBitmap = Bitmap.createBitmap(bitmap,
                lowerRect.left - offsetX, (lowerRect.top - offsetY + y2),
                lowerRect.right,
                lowerRect.bottom - (lowerRect.top - offsetY + y2));

    }

    /**
     * Always scales stretchBitmap, which only the split methods replace, so repeated calls do not
     * compound. Example: a 200-pixel slice at progress 50 gives an offset of 100 and a scaled
     * height of 300.
     */
    public final void applyProgress(int progress) {
        this.progress = progress;
        stretchOffset = stretchBitmap.getHeight() * progress / 100;
        scaledBitmap = scaleBitmap(stretchBitmap,
                stretchBitmap.getWidth(),
                stretchBitmap.getHeight() + stretchOffset);
    }

    /**
     * The canvas is as wide as the widest slice and as tall as the three heights combined; white
     * fills any area a narrower slice leaves uncovered.
     */
    public final void recomposeBitmap() {
        Rect stretchRect, otherRect;
        final int newImageHeight, newWidth;
        if (topBitmap.getWidth() > scaledBitmap.getWidth()) {
            newWidth = topBitmap.getWidth();
        } else {
            newWidth = scaledBitmap.getWidth();
        }
        newImageHeight = topBitmap.getHeight() + scaledBitmap.getHeight()
                + bottomBitmap.getHeight();
        Bitmap destBitmap = Bitmap.createBitmap((bottomBitmap.getWidth() > newWidth) ?
                        bottomBitmap.getWidth() : newWidth, newImageHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(topBitmap, 0f, 0f, null);
        canvas.drawBitmap(scaledBitmap, 0f, topBitmap.getHeight(), null);
        canvas.drawBitmap(bottomBitmap, 0f,
                topBitmap.getHeight() + scaledBitmap.getHeight(), null);
        for (int i = 0; i < stretchRects.size(); i++) {
            stretchRect = stretchRects.get(i);
            if (i == 0) {
                otherRect = stretchRects.get(i + 1);
            } else {
                otherRect = stretchRects.get(i - 1);
            }
            // The upper handle is centred on the bottom of the top slice, and the lower one on the
            // bottom of the scaled slice. Example: offsetY 100, heights 300 and 300, margin 40
            // puts the handles at 360 to 440 and 660 to 740.
            if (stretchRect.top < otherRect.top) {
                stretchRect.top = offsetY + topBitmap.getHeight() - margin;
                stretchRect.bottom = offsetY + topBitmap.getHeight() + margin;
            } else {
                stretchRect.top = offsetY + topBitmap.getHeight()
                        + scaledBitmap.getHeight() - margin;
                stretchRect.bottom = offsetY + topBitmap.getHeight()
                        + scaledBitmap.getHeight() + margin;
            }
        }
        savedProgress = progress;
        // Safe to recycle now because its pixels have already been drawn into destBitmap.
        scaledBitmap.recycle();
        bitmap = destBitmap;
    }

    /**
     * Scales the whole source with a matrix, without filtering. Example: 1000x200 to 1000x300 uses
     * factors of 1.0 and 1.5.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale((float) wantedWidth / width,
                (float) wantedHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
    }

    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // density is the logical dpi over the 160 baseline: 20 dp at density 2 is 40 px.
        return Math.round(dp * displayMetrics.density);
    }
}
