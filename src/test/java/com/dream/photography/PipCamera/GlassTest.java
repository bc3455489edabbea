/*
 * Exercises ActivityGlass, which shows a picture blurred through GPUImage behind a framed, masked
 * copy that can be dragged and zoomed, along with the MaskableFrameLayout and HorizontalListView
 * it is built from. open builds the activity from an IMAGEPATH extra and waits for currentBitmap;
 * ready also lets 1100 ms pass, after which the blur filter, the front picture and the frame box
 * are in place. assertBox ties the masked container's layout to a row of glassRects scaled by
 * glassScale. touch and size build raw MotionEvents and exact layouts so gestures and drawing run
 * without a window.
 */
package com.dream.photography.PipCamera;

import static android.view.MotionEvent.*;
import static com.dream.photography.PipCamera.TestSupport.pass;
import static com.dream.photography.PipCamera.TestSupport.pictureFile;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.dream.photography.PipCamera.Pip_Mix.MaskableFrameLayout;
import com.dream.photography.PipCamera.Pip_Ui.*;
import com.dream.photography.PipCamera.Pip_View.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.*;
import java.util.*;

import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

@RunWith(RobolectricTestRunner.class)
public class GlassTest {

    static ActivityGlass open(String name) throws Exception {
        // Splash.counter is static state that other tests also write, so it is set back to 0
        // before each build.
        Splash.counter = 0;
        ActivityGlass g = Robolectric.buildActivity(ActivityGlass.class,
                new Intent().putExtra("IMAGEPATH", name)).setup().get();
        TestSupport.waitFor(() -> g.currentBitmap != null);
        return g;
    }

    static ActivityGlass ready(String name) throws Exception {
        ActivityGlass g = open("file://" + pictureFile(name, 40, 60));
        pass(1100);
        return g;
    }

    static Bitmap shown(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /**
     * Each glassRects row holds width, height, left margin and top margin in frame pixels; the
     * container's layout params must be those times glassScale, each cut to int, so a row of {200,
     * 300, 50, 40} at scale 0.5 gives 100 by 150 at (25, 20).
     */
    static void assertBox(ActivityGlass g, int row) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) g.maskableContainer.getLayoutParams();
        int[] r = g.glassRects[row];
        float s = g.glassScale;
        assertArrayEquals(new int[]{(int) (r[0] * s), (int) (r[1] * s), (int) (r[2] * s), (int) (r[3] * s)},
                new int[]{p.width, p.height, p.leftMargin, p.topMargin});
    }

    /**
     * xy holds x, y pairs, one per pointer; pointer ids run 0 to n-1 in that order, and the event
     * is sent at time 0 with precision 1 and a touchscreen source.
     */
    static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            p[i].toolType = TOOL_TYPE_FINGER;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        v.dispatchTouchEvent(obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /**
     * Measuring with EXACTLY and laying out at the origin gives a view real bounds outside a
     * window, which hit tests and drawing need.
     */
    static void size(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void opensBlurredBehindMaskedInFront() throws Exception {
        ActivityGlass g = open("file://" + pictureFile("glass_open.png", 40, 60));
        // Right after the picture loads nothing is filtered and the front picture is invisible;
        // only after about 1100 ms are the blur filter and the visible front in place.
        assertNull(g.gpuImageView.filter);
        assertEquals(View.INVISIBLE, g.touchImageView.getVisibility());
        pass(1100);
        assertTrue(g.gpuImageView.filter instanceof GPUImageGaussianBlurFilter);
        // Back and front show the very currentBitmap object, and the frame bitmap sits on top with
        // a mask set and the box at row 0.
        assertSame(g.currentBitmap, shown(g.blurBackView));
        assertSame(g.currentBitmap, shown(g.touchImageView));
        assertEquals(View.VISIBLE, g.touchImageView.getVisibility());
        assertSame(g.frameBitmap, shown(g.frontFrameView));
        assertNotNull(g.maskableLayout.mask);
        assertBox(g, 0);

        // A content URI is read through the shadow content resolver, giving a 30 by 20 picture.
        Uri uri = Uri.parse("content://test.pictures/1");
        shadowOf(g.getContentResolver())
                .registerInputStream(uri, new FileInputStream(pictureFile("glass_c.png", 30, 20)));
        ActivityGlass c = open(uri.toString());
        assertEquals(30, c.currentBitmap.getWidth());
        assertSame(c.currentBitmap, shown(c.touchImageView));
    }

    @Test
    public void styleTapAppliesRowIgnoredWhileLoading() throws Exception {
        ActivityGlass g = ready("glass_s.png");
        HorizontalListView list = g.styleListView;
        Object mask = g.maskableLayout.mask;
        // List items are as wide as the list is high, so x at 2.5 heights falls in the middle of
        // item 2.
        float x = list.getHeight() * 2.5f;
        touch(list, ACTION_DOWN, x, 9);
        touch(list, ACTION_UP, x, 9);
        pass(50);
        assertEquals(2, g.selectedStyleIndex);
        // Choosing a style swaps the mask object and moves the box to that style's row.
        assertNotSame(mask, g.maskableLayout.mask);
        assertSame(g.frameBitmap, shown(g.frontFrameView));
        assertBox(g, 2);

        // A tap right after a style change is ignored while the new style loads; after 1000 ms the
        // same tap selects row 23, whose frame is 800 pixels high, and the content area is scaled
        // to match.
        list.performItemClick(list.getChildAt(23), 23, 23);
        assertEquals(2, g.selectedStyleIndex);
        pass(1000);
        list.performItemClick(list.getChildAt(23), 23, 23);
        pass(50);
        assertEquals(800, g.frameBitmap.getHeight());
        assertEquals((int) (800 * g.glassScale), g.contentLayout.getHeight());
        assertBox(g, 23);
    }

    /**
     * The picked picture comes back as a content URI whose cursor has one _data row holding the
     * file path. The pending request must be an ACTION_PICK, and the result is delivered as
     * RESULT_OK with the URI as data.
     */
    static void pick(ActivityGlass g, String name, int w, int h) throws Exception {
        Uri uri = Uri.parse("content://test.pick/" + name);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of("_data"));
        cursor.setResults(new Object[][]{{pictureFile(name, w, h).getPath()}});
        shadowOf(g.getContentResolver()).setCursor(uri, cursor);
        ShadowActivity.IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        shadowOf(g).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void changeImageBackgroundForegroundOrBoth() throws Exception {
        ActivityGlass g = ready("glass_p.png");
        Bitmap first = g.currentBitmap;
        g.galleryButton.performClick();
        assertTrue(g.changeImageDialog.isShowing());
        // Background replaces only the blurred picture and the GPUImage input, leaving the front
        // picture as it was.
        g.changeImageDialog.findViewById(R.id.ll_ci_background).performClick();
        assertFalse(g.changeImageDialog.isShowing());
        pick(g, "glass_bg.png", 30, 30);
        assertEquals(30, shown(g.blurBackView).getHeight());
        assertSame(shown(g.blurBackView), g.gpuImageView.image);
        assertSame(first, shown(g.touchImageView));

        g.galleryButton.performClick();
        // Foreground replaces only the front picture; the back stays 30 high.
        g.changeImageDialog.findViewById(R.id.ll_ci_foreground).performClick();
        pick(g, "glass_fg.png", 20, 50);
        assertEquals(50, shown(g.touchImageView).getHeight());
        assertEquals(30, g.gpuImageView.image.getHeight());

        // With style 40 the gallery button opens no dialog and the pick replaces both pictures.
        g.styleListView.performItemClick(null, 40, 40);
        pass(1100);
        g.galleryButton.performClick();
        assertFalse(g.changeImageDialog.isShowing());
        pick(g, "glass_both.png", 10, 70);
        assertEquals(70, shown(g.touchImageView).getHeight());
        assertEquals(70, g.gpuImageView.image.getHeight());
    }

    @Test
    public void dragMovesAndPinchZoomsForeground() throws Exception {
        ImageView v = ready("glass_t.png").touchImageView;
        // a is the matrix before the drag, b after it and z after the pinch.
        float[] a = new float[9], b = new float[9], z = new float[9];
        v.getImageMatrix().getValues(a);
        touch(v, ACTION_DOWN, 10, 10);
        touch(v, ACTION_MOVE, 40, 30);
        touch(v, ACTION_UP, 40, 30);
        v.getImageMatrix().getValues(b);
        // A one-finger drag from (10, 10) to (40, 30) must translate by exactly 30 and 20 and
        // leave the scale alone.
        assertEquals(a[Matrix.MTRANS_X] + 30, b[Matrix.MTRANS_X], 0.01);
        assertEquals(a[Matrix.MTRANS_Y] + 20, b[Matrix.MTRANS_Y], 0.01);
        assertEquals(a[Matrix.MSCALE_X], b[Matrix.MSCALE_X], 0.001);

        touch(v, ACTION_DOWN, 0, 50);
        // The second finger lands 200 pixels from the first; the expected factor 2 equals 500 /
        // 250, the finger distance at the last move over that at the first move, not 500 / 200.
        touch(v, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 50, 200, 50);
        touch(v, ACTION_MOVE, 0, 50, 250, 50);
        touch(v, ACTION_MOVE, 0, 50, 500, 50);
        v.getImageMatrix().getValues(z);
        assertEquals(b[Matrix.MSCALE_X] * 2, z[Matrix.MSCALE_X], 0.001);
    }

    @Test
    public void doneSavesForEditorBackLeaves() throws Exception {
        ActivityGlass g = ready("glass_d.png");
        g.doneButton.performClick();
        // Done writes the composed content as Temp.png in the cache directory and starts
        // ActivityEdit with FROM 1 and that path.
        Intent next = shadowOf(g).getNextStartedActivity();
        assertEquals(ActivityEdit.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("FROM", 0));
        String path = next.getStringExtra("IMAGEPATH");
        assertEquals(new File(g.getCacheDir(), "Temp.png").getAbsolutePath(), path);
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved picture has the content area's size, and a point a quarter down the masked box
        // shows the red top of the front picture.
        assertEquals(g.contentLayout.getWidth(), saved.getWidth());
        assertEquals(g.contentLayout.getHeight(), saved.getHeight());
        View box = g.maskableContainer;
        assertEquals(Color.RED, saved.getPixel(box.getLeft() + box.getWidth() / 2, box.getTop() + box.getHeight() / 4));

        g.backButton.performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void maskHidesChildrenWhereItIsClear() {
        Context ctx = RuntimeEnvironment.getApplication();
        MaskableFrameLayout layout = new MaskableFrameLayout(ctx, null);
        View child = new View(ctx);
        child.setBackgroundColor(Color.GREEN);
        layout.addView(child);
        // The 2 by 1 mask is opaque black on the left and transparent on the right; stretched over
        // the 100 by 50 layout it keeps the green child on the left half and leaves the right half
        // fully clear.
        Bitmap mask = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        mask.setPixel(0, 0, Color.BLACK);
        layout.setMask(new BitmapDrawable(ctx.getResources(), mask));
        size(layout, 100, 50);
        Bitmap out = Bitmap.createBitmap(100, 50, mask.getConfig());
        layout.draw(new Canvas(out));
        assertEquals(Color.GREEN, out.getPixel(10, 25));
        assertEquals(0, out.getPixel(90, 25));
    }

    @Test
    public void listTapClicksDragScrollsClamped() {
        Context ctx = RuntimeEnvironment.getApplication();
        HorizontalListView list = new HorizontalListView(ctx, null);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1,
                new ArrayList<>(List.of("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")));
        list.setAdapter(adapter);
        List<Integer> clicks = new ArrayList<>();
        list.setOnItemClickListener((p, v, pos, id) -> clicks.add(pos));
        // Ten items 20 pixels wide in a 100 by 20 list make content 200 wide, so the scroll can
        // run from 0 to 100.
        size(list, 100, 20);
        // A tap at x 45 selects item 2 (45 / 20 = 2.25); the drag from 90 to 10 then moves the
        // content 80 left without a click.
        touch(list, ACTION_DOWN, 45, 9);
        touch(list, ACTION_UP, 45, 9);
        touch(list, ACTION_DOWN, 90, 9);
        touch(list, ACTION_MOVE, 60, 9);
        touch(list, ACTION_MOVE, 10, 9);
        touch(list, ACTION_UP, 10, 9);
        assertEquals(List.of(2), clicks);
        assertEquals(-80, list.getChildAt(0).getLeft());
        // A drag of 290 further left is clamped at the 100 the content allows.
        touch(list, ACTION_DOWN, 90, 9);
        touch(list, ACTION_MOVE, -200, 9);
        assertEquals(100, list.scrollOffset);
        // A new item is picked up on the next layout: 11 children and 220 of content.
        adapter.add("10");
        size(list, 100, 20);
        assertEquals(11, list.getChildCount());
        assertEquals(220, list.contentWidth);
        // With the offset at 100, a tap at x 5 lands at 105 / 20, item 5.
        touch(list, ACTION_DOWN, 5, 9);
        touch(list, ACTION_UP, 5, 9);
        assertEquals(List.of(2, 5), clicks);
    }
}
