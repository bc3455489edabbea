/*
 * Shows a bitmap centred in the view with two vertical handle bars that the user drags sideways to
 * mark a band of the image, then widens that band. The bitmap is cut into left, middle and right
 * pieces, and a progress value widens the middle piece before the three are joined again. setup
 * prepares paints and arrow images and posts a delayed StretchSetupTask. Each draw fits the bitmap
 * to the view, works out its offsets and draws it with the bars. Touch events keep three parallel
 * lists of grabbed handles, shift them on move and re-split the image on release.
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
import java.util.Iterator;

import unnamed.StretchSetupTask;

public class StretchVerticalImageView extends View {

    public Bitmap bitmap;
    public Bitmap rightArrowBitmap;
    public Bitmap leftArrowBitmap;
    public Bitmap leftBitmap;
    public Bitmap middleBitmap;
    public Bitmap rightBitmap;
    public Bitmap stretchedBitmap;
    public Paint bitmapPaint, fillPaint, textPaint;
    public int centerX;
    public int centerY;
    public OnStretchListener listener;
    //hold active rects in array
    public ArrayList<Rect> touchedRects;
    public ArrayList<Rect> handleRects;
    public ArrayList<Point> touchPoints; // Value "i" is the last point of touch "i"
    public ArrayList<Integer> pointerIds; // Value "i" is the pointer id of touch "i"
    /**
     * Half the horizontal size of a handle rect. The bar and the cut point sit handleWidth left of
     * a rect's right edge, which is the rect's centre once rebuildBitmap has placed it.
     */
    public int handleWidth = 50;
    public int viewWidth, viewHeight;
    /**
     * Sentinel matching what List.indexOf and findHandleAt return when nothing is found.
     */
    public final int emptyIndex = -1;
    public Rect rightRect = new Rect();
    public Rect leftRect = new Rect();
    public Rect middleRect = new Rect();
    /**
     * Stays all zero until the first layout; drawContent uses that all-zero state to decide
     * whether layoutRects must still run.
     */
    public Rect centerRegion;
    public Rect rightRegion = new Rect();
    public Rect leftRegion = new Rect();
    public int stretchWidth = 0;
    public Context context;
    /**
     * Top-left corner of the drawn bitmap inside the view. It is used to convert between view and
     * bitmap coordinates.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Lets cropBitmaps run only on the first layoutRects call.
     */
    public boolean firstLayout = true;
    /**
     * Cleared after the first fitBitmap call, so the bitmap is resized at most once.
     */
    public boolean needsScale = true;
    public boolean areaVisible = false;
    public int savedProgress = 0;
    public final int minHandles = 2;
    public Rect textRect = new Rect();
    public String label = "Stretchable Area";
    public int progress = 0;
    /**
     * Applied around the view centre, and only when greater than zero.
     */
    public float rotation;

    public StretchVerticalImageView(Context context) {
        super(context);
        centerRegion = new Rect();
        this.context = context;
    }

    public StretchVerticalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerRegion = new Rect();
        this.context = context;
    }

    public StretchVerticalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        centerRegion = new Rect();
        this.context = context;
    }

    /**
     * Must run before drawing or touch handling, since those use the lists and paints created
     * here. The handle size becomes 20 dp. The bitmap is stored together with the arrow images
     * read from assets.
     */
    public void setup(Context context, Bitmap bitmap) {
        Log.e("StretchVerticalImageView", "into Init");
        handleWidth = dpToPx(context, 20);
        touchedRects = new ArrayList<>(minHandles);
        touchPoints = new ArrayList<>(minHandles);
        pointerIds = new ArrayList<>(minHandles);
        handleRects = new ArrayList<>();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bitmapPaint.setColor(ContextCompat.getColor(context, R.color.background));
        fillPaint = new Paint();
        fillPaint.setColor(ContextCompat.getColor(context, R.color.blue_trans));
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dpToPx(context, 10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        AssetManager assetManager = context.getAssets();
        try (InputStream leftArrowStream = assetManager.open("left.png");
             InputStream rightArrowStream = assetManager.open("right.png")) {
            this.bitmap = bitmap;
            rightArrowBitmap = BitmapFactory.decodeStream(rightArrowStream);
            leftArrowBitmap = BitmapFactory.decodeStream(leftArrowStream);
        } catch (IOException e) {
        }

        // Posts the setup task with this view so that it runs 300 ms later on the calling thread's
        // looper.
        new Handler().postDelayed(new StretchSetupTask(this), 300);
    }

    /**
     * Fills the band between the two handle centres, from the centre region's top down to the
     * right-hand handle's bottom. The label is drawn at the band's middle only when the band is
     * wider than the measured text. Reading indexes 0 and 1 requires at least two handles.
     */
    public final void drawStretchArea(Canvas canvas) {
        if (areaVisible) {
            Rect firstRect = handleRects.get(0);
            Rect secondRect = handleRects.get(1);
            if (firstRect.left < secondRect.left) {
                textRect.set(firstRect.right - handleWidth, centerRegion.top, secondRect.right - handleWidth, secondRect.bottom);
            } else {
                textRect.set(secondRect.right - handleWidth, centerRegion.top, firstRect.right - handleWidth, firstRect.bottom);
            }
            canvas.drawRect(textRect, fillPaint);
            int textWidth = (int) textPaint.measureText(label);
            if (textRect.right - textRect.left > textWidth) {
                canvas.drawText(label, textRect.left + (textRect.right - textRect.left) / 2, textRect.top + (textRect.bottom - textRect.top) / 2, textPaint);
            }
        }
    }

    /**
     * Each handle is compared with its partner: index 0 with index 1, and every other index with
     * the one before it. The handle further left gets the right-pointing arrow and the other gets
     * the left arrow. Both get a vertical line at their centre that runs up to the centre region's
     * top.
     */
    public final void drawBars(Canvas canvas) {
        drawStretchArea(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(4);
        Rect rectangle, secondRectangle;
        for (int i = 0; i < handleRects.size(); i++) {
            rectangle = handleRects.get(i);
            if (i == 0) {
                secondRectangle = handleRects.get(i + 1);
            } else {
                secondRectangle = handleRects.get(i - 1);
            }
            if (rectangle.left < secondRectangle.left) {
                canvas.drawLine(rectangle.right - handleWidth, rectangle.bottom, rectangle.right - handleWidth, centerRegion.top, paint);
                canvas.drawBitmap(rightArrowBitmap, null, rectangle, null);
            } else {
                canvas.drawLine(rectangle.right - handleWidth, rectangle.bottom, rectangle.right - handleWidth, centerRegion.top, paint);
                canvas.drawBitmap(leftArrowBitmap, null, rectangle, null);
            }
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.viewWidth = width;
        this.viewHeight = height;
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        final int pointerIndex = event.getActionIndex();
        switch (action) {
            // A first finger on a handle starts a drag. A finger that lands elsewhere is ignored.
            case MotionEvent.ACTION_DOWN:
                selectHandle(new Point((int) event.getX(), (int) event.getY()), event.getPointerId(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                //Any active points are no longer needed
                areaVisible = false;
                invalidate();
                updateRects(centerX, centerY, bitmap.getWidth(), bitmap.getHeight());
                this.touchPoints.removeAll(touchPoints);
                this.touchedRects.removeAll(touchedRects);
                this.pointerIds.removeAll(pointerIds);
                if (listener != null) {
                    listener.onStretchEnd();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Extra fingers use their own index to read coordinates, but their stable pointer
                // id is stored, because indexes shift as pointers come and go.
                Point pt = new Point((int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
                selectHandle(pt, event.getPointerId(pointerIndex));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The i-th grabbed handle and its stored last point are paired with the event's
                // pointer whose id is the i-th stored id.
                int i = 0;
                Rect currentRect;
                for (Iterator<Rect> localIterator = touchedRects.iterator(); localIterator.hasNext(); ) {
                    currentRect = localIterator.next();
                    try {
                        int index = event.findPointerIndex(pointerIds.get(i));
                        Point curPoint = new Point((int) event.getX(index), (int) event.getY(index));
                        Point oldPoint = touchPoints.get(i);
                        moveHandle(curPoint, oldPoint, currentRect);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    i += 1;
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Only the lifted pointer's own touch ends; a pointer that grabbed no handle has
                // no entry.
                int index = pointerIds.indexOf(event.getPointerId(pointerIndex));
                if (index != emptyIndex) {
                    // Drop the entry at the same index from all three lists, so they stay aligned.
                    touchPoints.remove(index);
                    touchedRects.remove(index);
                    pointerIds.remove(index);
                }
                break;
            }
        }
        return true;
    }

    public void setCustomEventListener(OnStretchListener listener) {
        this.listener = listener;
    }

    public void setStretchImage(Bitmap bitmap) {
        setup(context, bitmap);
    }

    public void setStretchProgress(int progress) {
        scaleStretchPart(progress);
        rebuildBitmap();
        invalidate();
    }

    // Splits the image area around (x, y) into a left, center and right region
    public final void layoutRects(int x, int y, int width, int height) {
        int halfWidth = width / 2;
        int quarterWidth = halfWidth / 2;
        int regionTop = y - (height / 2);
        int regionBottom = (height / 2) + y - offsetY;
        int rightRegionRight = halfWidth + x - offsetX;
        leftRegion.set(x - halfWidth, regionTop, x - quarterWidth, regionBottom);
        centerRegion.set(x - quarterWidth, regionTop, quarterWidth + x, regionBottom);
        rightRegion.set(quarterWidth + x, regionTop, rightRegionRight, regionBottom);
        if (firstLayout) {
            cropBitmaps();
            firstLayout = false;
        }
    }

    /**
     * The output height is the tallest of the three pieces, and its width is their sum. Pieces are
     * drawn left to right over white.
     */
    public final void rebuildBitmap() {
        int height = leftBitmap.getHeight() > stretchedBitmap.getHeight() ? leftBitmap.getHeight() : stretchedBitmap.getHeight();
        height = rightBitmap.getHeight() > height ? rightBitmap.getHeight() : height;
        Bitmap result = Bitmap.createBitmap(leftBitmap.getWidth() + stretchedBitmap.getWidth() + rightBitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(leftBitmap, 0, 0, null);
        canvas.drawBitmap(stretchedBitmap, leftBitmap.getWidth(), 0, null);
        canvas.drawBitmap(rightBitmap, leftBitmap.getWidth() + stretchedBitmap.getWidth(), 0, null);
        // Puts the left handle at the seam after the left piece and the right handle at the seam
        // after the stretched piece, both in view coordinates. For example, with offsetX 20, left
        // width 100 and stretched width 300, the centres land at 120 and 420.
        for (int i = 0; i < handleRects.size(); i++) {
            Rect rectangle = handleRects.get(i);
            Rect secondRectangle;
            if (i == 0) {
                secondRectangle = handleRects.get(i + 1);
            } else {
                secondRectangle = handleRects.get(i - 1);
            }
            if (rectangle.left < secondRectangle.left) {
                rectangle.left = (offsetX + leftBitmap.getWidth()) - handleWidth;
                rectangle.right = (offsetX + leftBitmap.getWidth()) + handleWidth;
            } else {
                rectangle.left = (offsetX + leftBitmap.getWidth() + stretchedBitmap.getWidth()) - handleWidth;
                rectangle.right = (offsetX + leftBitmap.getWidth() + stretchedBitmap.getWidth()) + handleWidth;
            }
        }
        savedProgress = progress;
        // The stretched piece is released once it is drawn in, so scaleStretchPart must make a new
        // one before the next rebuild.
        stretchedBitmap.recycle();
        bitmap = result;
    }

    public final void splitBitmap() {
        leftBitmap = Bitmap.createBitmap(bitmap, leftRect.left, leftRect.top, leftRect.right, leftRect.bottom);
        middleBitmap = Bitmap.createBitmap(bitmap, middleRect.left, middleRect.top, middleRect.right - middleRect.left, middleRect.bottom);
        rightBitmap = Bitmap.createBitmap(bitmap, rightRect.left, rightRect.top, rightRect.right - rightRect.left, rightRect.bottom);
    }

    /**
     * Records a touch only when it lands on a handle that no finger holds yet. This keeps the
     * three lists at equal length and stops two fingers from holding one handle. The start
     * listener still fires for any hit.
     */
    public final void selectHandle(Point pt, int pointerId) {
        int index = findHandleAt(pt);
        if (index != emptyIndex) {
            if (listener != null) {
                listener.onStretchStart();
            }
            areaVisible = true;
            if (touchedRects.indexOf(handleRects.get(index)) == emptyIndex) {
                touchPoints.add(pt);
                touchedRects.add(handleRects.get(index));
                pointerIds.add(pointerId);
            }
        }
    }

    /**
     * Turns handle centres into bitmap coordinates by subtracting the offsets. The left piece ends
     * at the first centre, the middle runs between the two centres and the right piece reaches x +
     * width/2 - offsetX.
     */
    public final void updateRects(int x, int y, int width, int height) {
        int rightRectRight = (x + (int) Math.floor(width / 2)) - offsetX;
        int rightRectBottom = (y + ((int) Math.floor(height / 2))) - offsetY;
        if (handleRects.size() > 0) {
            Rect firstRect = handleRects.get(0);
            Rect secondRect = handleRects.get(1);
            // Handles with the same right edge would leave an empty middle piece, so the second
            // one is moved 1 px to the left.
            if (firstRect.right == secondRect.right) {
                secondRect.right--;
            }
            if (firstRect.left < secondRect.left) {
                leftRect.set(0, 0, firstRect.right - handleWidth - offsetX, firstRect.bottom - offsetY);
                middleRect.set(firstRect.right - handleWidth - offsetX, 0, secondRect.right - handleWidth - offsetX, secondRect.bottom - offsetY);
                rightRect.set(secondRect.right - handleWidth - offsetX, 0, rightRectRight, rightRectBottom);
            } else {
                leftRect.set(0, 0, secondRect.right - handleWidth - offsetX, secondRect.bottom - offsetY);
                middleRect.set(secondRect.right - handleWidth - offsetX, 0, firstRect.right - handleWidth - offsetX, firstRect.bottom - offsetY);
                rightRect.set(firstRect.right - handleWidth - offsetX, 0, rightRectRight, rightRectBottom);
            }
            splitBitmap();
        }
    }

    /**
     * Returns the position of the first handle whose rect contains the point, or emptyIndex if
     * none does.
     */
    public final int findHandleAt(Point pt) {
        Rect rect;
        for (Iterator<Rect> localIterator = handleRects.iterator(); localIterator.hasNext(); ) {
            rect = localIterator.next();
            if (rect.contains(pt.x, pt.y)) {
                return handleRects.indexOf(rect);
            }
        }
        return emptyIndex;
    }

    /**
     * Only horizontal movement is used. A move that would push the rect past either side of the
     * drawn bitmap is refused, and the stored last point is then kept. As a result, later moves
     * measure their offset from that older point.
     */
    public final void moveHandle(Point cur, Point last, Rect rect) {
        int dx = cur.x - last.x;
        if (rect.left + dx >= offsetX && rect.right + dx <= offsetX + bitmap.getWidth()) {
            rect.set(rect.left + dx, rect.top, rect.right + dx, rect.bottom);
            touchPoints.set(touchPoints.indexOf(last), cur);
        }
    }

    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // density is the logical dpi over the 160 baseline, so 20 dp at density 2 is 40 px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Images within 90% of the view on both sides are left as they are. Example with view
     * 1080x1920 and image 1000x1800: 1800 is over 1728, so the image is scaled. The view ratio
     * 0.5625 is larger than the image ratio 0.556, so the height fits 1920 and the width becomes
     * 1066. Both are then cut by 20%, giving 853x1536. In the other branch the image fills the
     * view width and keeps its aspect ratio.
     */
    public final Bitmap fitBitmap(Bitmap bitmap, int viewHeight, int viewWidth) {
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int threshold = 10;
        if (needsScale) {
            int requiredWidth = imgWidth;
            int requiredHeight = imgHeight;
            if (imgHeight <= (viewHeight - ((viewHeight * threshold) / 100)) && imgWidth <= (viewWidth - ((viewWidth * threshold) / 100))) {
                needsScale = false;
                return bitmap;
            } else {
                float ratio = (viewWidth * 1f) / viewHeight;
                float imgratio = (imgWidth * 1f) / imgHeight;
                Log.e("Ratio", "rootRatio : " + ratio + "  imgRatio :" + imgratio);
                if (ratio > imgratio) {
                    // Fit to the view height, then shrink both sides by 20%
                    int scaledWidth = (imgWidth * viewHeight) / imgHeight;
                    requiredHeight = viewHeight - ((viewHeight * 20) / 100);
                    requiredWidth = scaledWidth - ((scaledWidth * 20) / 100);
                } else {
                    requiredWidth = viewWidth;
                    requiredHeight = (imgHeight * viewWidth) / imgWidth;
                }
                needsScale = false;
                return Bitmap.createScaledBitmap(bitmap, requiredWidth, requiredHeight, false);
            }

        }
        needsScale = false;
        return bitmap;
    }

    public final void drawContent(Canvas canvas) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            canvas.drawColor(Color.TRANSPARENT);
        }

        bitmap = fitBitmap(bitmap, viewHeight, viewWidth);
        if (bitmap != null) {
            // Floor is tried first and then checked against the centre-based position. View width
            // 1080 with a 853-wide bitmap floors to 113, but 540 - 426 gives 114, so ceil is used
            // instead.
            offsetX = (int) Math.floor(((viewWidth - bitmap.getWidth()) / 2f));
            offsetY = (int) Math.floor(((viewHeight - bitmap.getHeight()) / 2f));
        }
        centerX = viewWidth >> 1;
        centerY = viewHeight >> 1;
        int coordY = (centerY - (bitmap.getHeight() / 2));
        int coordX = centerX - (bitmap.getWidth() / 2);
        if (coordX != offsetX) {
            offsetX = (int) Math.ceil(((viewWidth - bitmap.getWidth()) / 2f));
        }
        if (coordY != offsetY) {
            offsetY = (int) Math.ceil(((viewHeight - bitmap.getHeight()) / 2f));
        }
        // Regions are laid out only while the centre region is still all zero, so they are set
        // around the bitmap's first fitted size.
        if (centerRegion.left == 0 && centerRegion.top == 0 && centerRegion.right == 0 && centerRegion.bottom == 0) {
            layoutRects(centerX, centerY, bitmap.getWidth(), bitmap.getHeight());
        }
        // The rotation is applied before the bitmap and bars are drawn, so both turn together
        // around the view centre.
        if (rotation > 0) {
            canvas.rotate(rotation, viewWidth >> 1, viewHeight >> 1);
        }
        canvas.drawBitmap(bitmap, offsetX, offsetY, null);

        drawBars(canvas);
    }

    /**
     * On the first call no pieces exist yet, so both corrections stay zero. The pieces are then
     * cut straight from the regions, shifted into bitmap coordinates by the offsets.
     */
    public final void cropBitmaps() {
        int negLeft = 0;
        int negRight = 0;
        if (leftBitmap != null) {
            negLeft = leftRegion.right - offsetX - leftBitmap.getWidth();
        }
        if (rightBitmap != null) {
            negRight = leftRegion.right - offsetX - leftBitmap.getWidth();
        }
        leftBitmap = Bitmap.createBitmap(bitmap, leftRegion.left - offsetX, 0, leftRegion.right - offsetX - negLeft, leftRegion.bottom);
        middleBitmap = Bitmap.createBitmap(bitmap, centerRegion.left - offsetX - negLeft, centerRegion.top - offsetY, centerRegion.right - offsetX - (centerRegion.left - offsetX) - negLeft + negRight, centerRegion.bottom);
        rightBitmap = Bitmap.createBitmap(bitmap, rightRegion.left - offsetX + negRight, rightRegion.top - offsetY, rightRegion.right - (rightRegion.left - offsetX + negRight), rightRegion.bottom);
    }

    /**
     * Adds progress percent of the middle piece's width. With a 200 px middle and progress 50,
     * stretchWidth is 100, giving a 300 px piece. The source is always middleBitmap, so progress
     * values do not build on each other.
     */
    public final void scaleStretchPart(int progress) {
        this.progress = progress;
        stretchWidth = (middleBitmap.getWidth() * progress) / 100;
        stretchedBitmap = resizeBitmap(middleBitmap, middleBitmap.getWidth() + stretchWidth, middleBitmap.getHeight());
    }

    /**
     * Scales through a matrix built from the ratio of target to source size on each side, and
     * filtering is off.
     */
    public Bitmap resizeBitmap(Bitmap bitmap, int toWidth, int toHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) toWidth) / width;
        float scaleHeight = ((float) toHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * onStretchStart fires on each handle hit, and onStretchEnd fires when the whole gesture ends
     * or is cancelled.
     */
    public interface OnStretchListener {
        void onStretchEnd();

        void onStretchStart();
    }
}
