/*
 * Robolectric tests of the editor's overlays. Texts, stickers and mosaic strokes are added through
 * the editor's own lists and buttons, and Done is checked to flatten them into currentBitmap. The
 * helpers open the editor on a picture file, click views, send stepwise drags and draw a view into
 * a bitmap, each then letting time pass through TestSupport. The last test drives a DrawingView
 * alone, without the activity.
 */
package com.dream.photography.PipCamera;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;
import com.dream.photography.PipCamera.Pip_View.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.StickerView;
import unnamed.TextOverlayView;

@RunWith(RobolectricTestRunner.class)
public class EditOverlayTest {

    static ActivityEdit open() throws Exception {
        // FROM 1 and IMAGEPATH are the extras GlassAdListener sends, so the editor opens as it
        // does from the glass screen, here on a 200 x 160 file.
        Intent intent = new Intent().putExtra("FROM", 1)
                .putExtra("IMAGEPATH", TestSupport.pictureFile("overlay.png", 200, 160).getAbsolutePath());
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        // Waits until currentBitmap is set, then lets queued work such as layout run.
        TestSupport.waitFor(() -> edit.currentBitmap != null);
        TestSupport.pass(500);
        return edit;
    }

    static void click(ActivityEdit edit, int id) {
        edit.findViewById(id).performClick();
        TestSupport.pass(100);
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten equal steps. OverlayDragListener adds each step's delta, so the total translation is
        // x1 - x0 by y1 - y0.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
        TestSupport.pass(100);
    }

    static Bitmap shot(View view) {
        // The view must already have a size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Green channel above both red and blue; used for pixels painted with pattern_2.png.
     */
    static boolean greenish(int c) {
        return Color.green(c) > Color.red(c) && Color.green(c) > Color.blue(c);
    }

    @Test
    public void textIsAddedRecolouredAndFlattened() throws Exception {
        ActivityEdit edit = open();
        click(edit, R.id.ll_edit_text);
        // The test expects a colour tap with no text being edited to create a text overlay as
        // child 1, after the picture at child 0.
        edit.colorList.performItemClick(null, 3, 3);
        TextOverlayView text = (TextOverlayView) edit.imageLayout.getChildAt(1);
        text.textView.setText("HHHH");
        // A second colour tap is expected to recolour the same text rather than add one, which the
        // child count of 2 checks.
        edit.colorList.performItemClick(null, 40, 40);
        edit.fontList.performItemClick(null, 0, 0);
        TestSupport.pass(100);
        assertEquals(2, edit.imageLayout.getChildCount());
        assertEquals("HHHH", text.textView.getText().toString());
        assertEquals(edit.colorPalette[40], text.textView.getCurrentTextColor());
        // Done is expected to remove the overlay and draw it into currentBitmap, so more than 20
        // pixels of exactly palette colour 40 show the text.
        click(edit, R.id.ll_edit_done);
        assertEquals(1, edit.imageLayout.getChildCount());
        int hits = 0;
        for (int x = 0; x < edit.currentBitmap.getWidth(); x++) {
            for (int y = 0; y < edit.currentBitmap.getHeight(); y++) {
                hits += edit.currentBitmap.getPixel(x, y) == edit.colorPalette[40] ? 1 : 0;
            }
        }
        assertTrue(hits > 20);
    }

    @Test
    public void stickerIsDraggedAndFlattened() throws Exception {
        ActivityEdit edit = open();
        click(edit, R.id.ll_edit_sticker);
        edit.stickerList.performItemClick(null, 1, 1);
        TestSupport.pass(100);
        StickerView sticker = (StickerView) edit.imageLayout.getChildAt(1);
        // A new sticker becomes the edited view, and its border is on.
        assertEquals(sticker.getId(), ActivityEdit.editedViewId);
        assertNotNull(sticker.getBackground());
        // From (10,10) to (40,30), so the translation is 30 by 20.
        drag(sticker, 10, 10, 40, 30);
        assertEquals(30, sticker.getTranslationX(), 0.1);
        assertEquals(20, sticker.getTranslationY(), 0.1);
        // Centre of the moved sticker, read before Done removes it.
        int x = (int) sticker.getX() + sticker.getWidth() / 2;
        int y = (int) sticker.getY() + sticker.getHeight() / 2;
        click(edit, R.id.ll_edit_done);
        assertNull(sticker.getBackground());
        // The test expects the sticker's centre to land on the same pixel of currentBitmap and to
        // match the sticker bitmap's pixel at 64,64.
        assertEquals(edit.stickerAdapter.getBitmap(1).getPixel(64, 64), edit.currentBitmap.getPixel(x, y));
    }

    @Test
    public void mosaicStrokesArePaintedErasedAndCommitted() throws Exception {
        ActivityEdit edit = open();
        click(edit, R.id.ll_edit_mosaic);
        click(edit, R.id.ll_edit_mosaic_size_5);
        // Found by name, so the order of the assets does not matter.
        int pattern = Arrays.asList(edit.patternAdapter.names).indexOf("pattern_2.png");
        edit.patternList.performItemClick(null, pattern, pattern);
        DrawingView drawing = edit.drawingView;
        int w = drawing.getWidth(), h = drawing.getHeight();
        // Two vertical strokes at a quarter and three quarters of the width, each ending 10 px
        // short of the top and bottom.
        drag(drawing, w / 4, 10, w / 4, h - 10);
        drag(drawing, w * 3 / 4, 10, w * 3 / 4, h - 10);
        click(edit, R.id.ll_edit_mosaic_eraser);
        // Full-height eraser stroke over the right line only, so that stroke should vanish on
        // Done.
        drag(drawing, w * 3 / 4, 0, w * 3 / 4, h);
        click(edit, R.id.ll_edit_done);
        Bitmap done = edit.currentBitmap;
        // The left stroke stays green at both heights. The assertions below need the source
        // picture to be red at the upper points and blue at the lower one, where no stroke
        // remains.
        assertTrue(greenish(done.getPixel(w / 4, h / 4)) && greenish(done.getPixel(w / 4, h * 3 / 4)));
        assertEquals(Color.RED, done.getPixel(w * 3 / 4, h / 4));
        assertEquals(Color.BLUE, done.getPixel(w * 3 / 4, h * 3 / 4));
        assertEquals(Color.RED, done.getPixel(w / 2, h / 4));
    }

    @Test
    public void backgroundTapEndsEditingAndDropsEmptyText() throws Exception {
        ActivityEdit edit = open();
        click(edit, R.id.ll_edit_text);
        edit.colorList.performItemClick(null, 0, 0);
        TextOverlayView kept = (TextOverlayView) edit.imageLayout.getChildAt(1);
        kept.textView.setText("A");
        click(edit, R.id.rl_edit_imageView);
        // With the first text no longer edited, a colour tap is expected to create a second,
        // focused text.
        edit.colorList.performItemClick(null, 0, 0);
        TextOverlayView empty = (TextOverlayView) edit.imageLayout.getChildAt(2);
        assertTrue(empty.textView.hasFocus());
        click(edit, R.id.rl_edit_imageView);
        // The empty text is removed on the background tap. The text holding A stays, without
        // border or focus.
        assertNull(empty.getParent());
        assertSame(kept, edit.imageLayout.getChildAt(1));
        assertNull(kept.getBackground());
        assertFalse(kept.textView.hasFocus());
        // A zero-length drag is only a press, which OverlayDragListener turns back into editing,
        // so editedViewId and the border return.
        drag(kept.textView, 5, 5, 5, 5);
        assertEquals(kept.getId(), ActivityEdit.editedViewId);
        assertNotNull(kept.getBackground());
    }

    @Test
    public void mosaicBrushPixelatesAndPatternEndsErasing() {
        // Built without an activity and laid out by hand at 64 x 64.
        DrawingView drawing = new DrawingView(RuntimeEnvironment.getApplication(), null);
        Bitmap stripes = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 64 * 64; i++) {
            // Columns alternate one pixel wide: red at even x, blue at odd x.
            stripes.setPixel(i % 64, i / 64, i % 2 == 0 ? Color.RED : Color.BLUE);
        }
        drawing.setImageBitmap(stripes);
        drawing.layout(0, 0, 64, 64);
        drag(drawing, 0, 20, 64, 20);
        // The default brush is expected to blend neighbouring columns, so the pixel has both red
        // and blue above 60 instead of one pure stripe.
        int mixed = shot(drawing).getPixel(32, 20);
        assertTrue(Color.red(mixed) > 60 && Color.blue(mixed) > 60);
        // Erasing is turned on and then a pattern is set. The green stroke that follows shows that
        // setColor ended erasing.
        drawing.setErase(true);
        drawing.setColor("pattern_2.png");
        drag(drawing, 0, 50, 64, 50);
        assertTrue(greenish(shot(drawing).getPixel(32, 50)));
        // initDrawing is expected to clear all strokes, so the stripe pixel under the first stroke
        // returns.
        drawing.initDrawing();
        assertEquals(stripes.getPixel(32, 20), shot(drawing).getPixel(32, 20));
    }
}
