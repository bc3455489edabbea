/*
 * Robolectric tests of the editor's two stretch tools. The horizontalStretch view has two handles
 * that mark a band of rows, and the verticalStretch view has two that mark a band of columns;
 * stretchSlider enlarges the band in each. Every test starts in open(), which waits for the
 * picture to load and opens the panel. click() and show() then draw whichever view is visible and
 * run its delayed posts. Gestures are built from touch() by drag() and dragWithSecondFinger(). The
 * tests read the views' handle Rect lists directly, so they rely on the views moving those same
 * Rect objects in place.
 */
package com.dream.photography.PipCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;
import com.dream.photography.PipCamera.Pip_View.StretchImageView;
import com.dream.photography.PipCamera.Pip_View.StretchVerticalImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StretchTest {

    /** The editor on a 200x300 red-over-blue picture, stretch panel open, handles placed. */
    static ActivityEdit open() throws Exception {
        // IMAGEPATH points ActivityEdit at a 200x300 file whose rows 0-149 are red and rows
        // 150-299 are blue.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class).putExtra("FROM", 1)
                .putExtra("IMAGEPATH", TestSupport.pictureFile("s.png", 200, 300).getAbsolutePath());
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        // The picture arrives from the image loader's threads, so setup() returns before
        // currentBitmap is set.
        TestSupport.waitFor(() -> edit.currentBitmap != null);
        TestSupport.pass(100);
        return click(edit, R.id.ll_edit_stretch);
    }

    /** Clicks, then lays out and draws the stretch view as the display would before its handles come. */
    static ActivityEdit click(ActivityEdit edit, int id) {
        edit.findViewById(id).performClick();
        TestSupport.pass(10);
        // Drawing whichever view the click left visible lets one helper serve the long button, the
        // wide button and reset.
        show(edit.horizontalStretch.getVisibility() == View.VISIBLE ? edit.horizontalStretch : edit.verticalStretch);
        return edit;
    }

    /** Draws the view at its laid-out size, then lets its delayed posts run. */
    static void show(View v) {
        // The view must already have a laid-out size, since createBitmap rejects a zero width or
        // height; the 300 ms pass then runs the posts the draw leaves.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        TestSupport.pass(300);
    }

    /** Down at (x, y), move by (dx, dy), up. */
    static void drag(View v, int x, int y, int dx, int dy) {
        // Each row holds an action and an offset; the up lands where the move ended, so it adds no
        // motion.
        int[][] events = {{MotionEvent.ACTION_DOWN, 0, 0}, {MotionEvent.ACTION_MOVE, dx, dy}, {MotionEvent.ACTION_UP, dx, dy}};
        for (int[] e : events) {
            touch(v, e[0], 0, 0, x + e[1], y + e[2]);
        }
    }

    /** An event whose pointer i, with id firstId + i, is at (xy[2i], xy[2i+1]); index is the acting pointer. */
    static void touch(View v, int action, int index, int firstId, int... xy) {
        // The pointer count is half the number of values; an odd last value is dropped.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = firstId + i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // The acting index goes above ACTION_POINTER_INDEX_SHIFT: ACTION_POINTER_DOWN (5) with
        // index 1 gives 5 | 1 << 8 = 0x105. Both times are zero.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * A first finger lands between the handles, a second grabs one and moves by (dx, dy), the
     * first is lifted over the other handle, then the second. Only the grabbed handle moves.
     */
    static void dragWithSecondFinger(View v, Rect grabbed, Rect other, int dx, int dy) {
        // other is the view's live Rect, so a copy is kept to prove at the end that it never
        // moved.
        Rect before = new Rect(other);
        // The first finger lands midway between the handle centres, on neither handle.
        int ox = (grabbed.centerX() + other.centerX()) / 2, oy = (grabbed.centerY() + other.centerY()) / 2;
        int gx = grabbed.centerX(), gy = grabbed.centerY();
        touch(v, MotionEvent.ACTION_DOWN, 0, 0, ox, oy);
        touch(v, MotionEvent.ACTION_POINTER_DOWN, 1, 0, ox, oy, gx, gy);
        // Finger 0 moves onto the other handle while finger 1 moves by (dx, dy); the grabbed
        // handle must follow finger 1 exactly.
        touch(v, MotionEvent.ACTION_MOVE, 0, 0, other.centerX(), other.centerY(), gx + dx, gy + dy);
        assertEquals(new Point(gx + dx, gy + dy), new Point(grabbed.centerX(), grabbed.centerY()));
        // After index 0 lifts, finger 1 is the only pointer, now at index 0, so the later events
        // pass firstId 1 and one coordinate pair.
        touch(v, MotionEvent.ACTION_POINTER_UP, 0, 0, other.centerX(), other.centerY(), gx + dx, gy + dy);
        touch(v, MotionEvent.ACTION_MOVE, 0, 1, gx + 2 * dx, gy + 2 * dy);
        assertEquals(new Point(gx + 2 * dx, gy + 2 * dy), new Point(grabbed.centerX(), grabbed.centerY()));
        touch(v, MotionEvent.ACTION_UP, 0, 1, gx + 2 * dx, gy + 2 * dy);
        assertEquals(before, other);
    }

    @Test
    public void secondFingerDragsOnlyTheHandleItGrabbed() throws Exception {
        ActivityEdit edit = open();
        StretchImageView v = edit.horizontalStretch;
        // The upper long handle moves down 10; then the right wide handle moves left 10.
        dragWithSecondFinger(v, v.stretchRects.get(0), v.stretchRects.get(1), 0, 10);
        StretchVerticalImageView wide = click(edit, R.id.ll_edit_stretch_wide).verticalStretch;
        dragWithSecondFinger(wide, wide.handleRects.get(1), wide.handleRects.get(0), -10, 0);
    }

    @Test
    public void longStretchMakesTallerPicture() throws Exception {
        ActivityEdit edit = open();
        StretchImageView v = edit.horizontalStretch;
        int w = v.bitmap.getWidth(), h = v.bitmap.getHeight();
        Rect upper = v.stretchRects.get(0);
        drag(v, upper.centerX(), upper.centerY(), 0, 20);
        // Subtracting offsetY turns the handle's view row into a picture row; the asserts below
        // treat view pixels as picture pixels.
        int seam = upper.centerY() - v.offsetY, band = v.centerRect.bottom - upper.centerY();
        // Progress 50 grows the band by half: a band of 100 gives a handle gap of 150 and adds 50
        // rows to the picture.
        edit.stretchSlider.setProgress(50);
        assertEquals(band * 3 / 2, v.stretchRects.get(1).centerY() - v.stretchRects.get(0).centerY());
        edit.findViewById(R.id.ll_edit_done).performClick();
        Bitmap result = edit.currentBitmap;
        assertEquals(h + band / 2, result.getHeight());
        // The boundary at row h / 2 lies inside the band, so its distance from seam grows by half:
        // seam 100 and h 300 give 100 + 50 * 3 / 2 = 175.
        int redEnd = seam + (h / 2 - seam) * 3 / 2;
        assertEquals(Color.RED, result.getPixel(w / 2, redEnd - 3));
        assertEquals(Color.BLUE, result.getPixel(w / 2, redEnd + 3));
    }

    @Test
    public void wideStretchStartsFromLongResultAndMakesWiderPicture() throws Exception {
        ActivityEdit edit = open();
        // The long stretch is not confirmed with done, so the wide view has to pick up this
        // pending result.
        edit.stretchSlider.setProgress(50);
        Bitmap longResult = edit.horizontalStretch.getBitmap();
        edit.findViewById(R.id.ll_edit_stretch_wide).performClick();
        StretchVerticalImageView v = edit.verticalStretch;
        // The wide view holds the very bitmap of the long view, not a copy.
        assertSame(longResult, v.getBitmap());
        assertEquals(View.GONE, edit.horizontalStretch.getVisibility());
        // click() is not used here because identity and visibility are checked before the view is
        // drawn.
        TestSupport.pass(10);
        show(v);
        int w = v.bitmap.getWidth(), h = v.bitmap.getHeight();
        Rect left = v.handleRects.get(0);
        drag(v, left.centerX(), left.centerY(), 10, 0);
        int band = v.centerRegion.right - left.centerX();
        // Progress 40 is a factor of 1.4: a band of 100 ends with handles 140 apart and adds 40
        // columns, while the height stays the same.
        edit.stretchSlider.setProgress(40);
        assertEquals(band * 7 / 5, v.handleRects.get(1).centerX() - v.handleRects.get(0).centerX());
        edit.findViewById(R.id.ll_edit_done).performClick();
        assertEquals(w + band * 2 / 5, edit.currentBitmap.getWidth());
        assertEquals(h, edit.currentBitmap.getHeight());
    }

    @Test
    public void resetStartsAgainFromCurrentPicture() throws Exception {
        ActivityEdit edit = open();
        // Nothing has been confirmed yet, so this is still the loaded bitmap.
        edit.stretchSlider.setProgress(50);
        Bitmap picture = edit.currentBitmap;
        click(edit, R.id.ll_edit_stretch_reset);
        assertSame(edit.horizontalStretch, edit.stretchLayout.getChildAt(0));
        assertSame(picture, edit.horizontalStretch.getBitmap());
        assertEquals(0, edit.stretchSlider.getProgress());
        edit.findViewById(R.id.ll_edit_done).performClick();
        // Done straight after reset keeps the same bitmap instance.
        assertSame(picture, edit.currentBitmap);
    }

    @Test
    public void handleStaysInsidePictureAndReleaseZeroesSlider() throws Exception {
        ActivityEdit edit = open();
        StretchImageView v = edit.horizontalStretch;
        // Slider before any release, on odd sizes (183 px wide here, then 287 px tall).
        edit.stretchSlider.setProgress(10);
        show(v);
        Rect upper = new Rect(v.stretchRects.get(0));
        // Moving by -upper.bottom would put the handle's centre above the view's top, yet the
        // handle must end where it began.
        drag(v, upper.centerX(), upper.centerY(), 0, -upper.bottom);
        assertEquals(upper, v.stretchRects.get(0));
        // Releasing the handle sets the slider back to 0.
        assertEquals(0, edit.stretchSlider.getProgress());
        click(edit, R.id.ll_edit_stretch_wide);
        StretchVerticalImageView wide = edit.verticalStretch;
        edit.stretchSlider.setProgress(30);
        show(wide);
        Rect right = new Rect(wide.handleRects.get(1));
        // A right handle pushed a whole view width must also stay put, and its release zeroes the
        // slider that was set to 30.
        drag(wide, right.centerX(), right.centerY(), wide.getWidth(), 0);
        assertEquals(right, wide.handleRects.get(1));
        assertEquals(0, edit.stretchSlider.getProgress());
    }

    @Test
    public void equalHandlesStillSplitOnePixelBand() throws Exception {
        ActivityEdit edit = open();
        StretchImageView v = edit.horizontalStretch;
        Rect upper = v.stretchRects.get(0), lower = v.stretchRects.get(1);
        // With the lower handle dropped onto the upper one's centre, the band still keeps one row.
        drag(v, lower.centerX(), lower.centerY(), 0, upper.centerY() - lower.centerY());
        assertEquals(1, v.stretchBitmap.getHeight());
        click(edit, R.id.ll_edit_stretch_wide);
        StretchVerticalImageView wide = edit.verticalStretch;
        Rect left = wide.handleRects.get(0), right = wide.handleRects.get(1);
        // On the wide view, the right handle dropped onto the left one leaves a middleBitmap one
        // column wide.
        drag(wide, right.centerX(), right.centerY(), left.centerX() - right.centerX(), 0);
        assertEquals(1, wide.middleBitmap.getWidth());
    }
}
