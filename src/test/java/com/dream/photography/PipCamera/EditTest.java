/*
 * Drives ActivityEdit through Robolectric the way the app starts it, with a FROM flag and an
 * IMAGEPATH extra, and checks each editing panel through the bitmap and view fields the activity
 * exposes. The open helpers build the activity, wait until currentBitmap is set and let queued
 * work run, so every test begins on the main footer with a loaded picture. The asserts expect
 * pictures from TestSupport.pictureFile to be red at the top and blue at the bottom, which is how
 * rotate, flip and save results are told apart. Done inside a panel returns to the main footer,
 * while done on the main footer saves. The last tests check FilterAdjuster's ranges and the Slider
 * on their own.
 */
package com.dream.photography.PipCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.dream.photography.PipCamera.Pip_Mix.Slider;
import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;
import com.dream.photography.PipCamera.Pip_Ui.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import unnamed.AdjustValueChangedListener;
import unnamed.FilterAdjuster;
import unnamed.SavedImage;

/**
 * The editor's picture, filter, adjust, crop, rotate, save and back jobs, opened as the app
 * opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTest {

    /**
     * FROM and IMAGEPATH are the two extras handed to the activity; in these tests 1 goes with a
     * file path and 0 with a content URI. The wait on currentBitmap covers a picture still loading
     * after setup, and the 100 ms pass lets layout and posted work settle before any size is read.
     */
    public static ActivityEdit open(int from, String path) throws Exception {
        Intent intent = new Intent().putExtra("FROM", from).putExtra("IMAGEPATH", path);
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        TestSupport.waitFor(() -> edit.currentBitmap != null);
        TestSupport.pass(100);
        return edit;
    }

    /**
     * Writes a 120 by 80 picture under the given name and opens it by absolute path with FROM set
     * to 1.
     */
    public static ActivityEdit open(String name) throws Exception {
        return open(1, TestSupport.pictureFile(name, 120, 80).getAbsolutePath());
    }

    /**
     * The 100 ms pass after the click lets work posted by the click run before the caller asserts.
     */
    public static void click(ActivityEdit edit, int id) {
        edit.findViewById(id).performClick();
        TestSupport.pass(100);
    }

    /**
     * The picture must fit inside gpuImageLayout without changing its aspect: scale is the smaller
     * of the two area-to-picture ratios, so an area of 360 by 480 with a 120 by 80 picture gives
     * min(3, 6) = 3 and an image layout of 360 by 240. The gpu layout height follows the fitted
     * height, while the ImageView keeps the full-size bitmap, checked by its width and by red near
     * the top and blue near the bottom.
     */
    public static void assertFitted(ActivityEdit edit, int width, int height) {
        View area = edit.gpuImageLayout;
        float scale = Math.min((float) area.getWidth() / width, (float) area.getHeight() / height);
        assertEquals(scale, edit.scale, 1e-4);
        assertEquals((int) (width * scale), edit.imageLayout.getWidth());
        assertEquals((int) (height * scale), edit.imageLayout.getHeight());
        assertEquals((int) (height * scale), edit.gpuLayout.getLayoutParams().height);
        Bitmap shown = ((BitmapDrawable) edit.imageView.getDrawable()).getBitmap();
        assertEquals(width, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(width / 2, 2));
        assertEquals(Color.BLUE, shown.getPixel(width / 2, height - 2));
    }

    /**
     * Index 0 of panelIds is skipped; every other panel must be hidden for the main footer to
     * count as showing.
     */
    public static void assertOnMain(ActivityEdit edit) {
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_edit_panel_footer).getVisibility());
        assertEquals(edit.getString(R.string.edit_edit), edit.headerText.getText().toString());
        for (int i = 1; i < edit.panelIds.length; i++) {
            assertEquals(View.GONE, edit.findViewById(edit.panelIds[i]).getVisibility());
        }
    }

    @Test
    public void opensAFileOrAContentUriFitted() throws Exception {
        assertFitted(open("edit-open.png"), 120, 80);
        // The content URI case registers the file's bytes with the shadow content resolver, so the
        // picture is read through the resolver rather than a path; 60 by 90 is taller than wide,
        // so the fit is bound by height instead of width.
        Uri uri = Uri.parse("content://photos/picture/41");
        File file = TestSupport.pictureFile("edit-uri.png", 60, 90);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new FileInputStream(file));
        assertFitted(open(0, uri.toString()), 60, 90);
    }

    @Test
    public void filterPutsItsLookupOnThePicture() throws Exception {
        ActivityEdit edit = open("edit-filter.png");
        click(edit, R.id.ll_edit_filter);
        assertEquals(View.VISIBLE, edit.gpuLayout.getVisibility());
        // Row 3 of the filter list gives a lookup filter built from the lookup_02 drawable,
        // starting at full intensity 1 and following the lookup slider as a percent, so progress
        // 40 gives 0.4.
        edit.filterList.performItemClick(null, 3, 3);
        GPUImageLookupFilter lookup = (GPUImageLookupFilter) edit.gpuImageView.filter;
        assertTrue(lookup.getBitmap().sameAs(BitmapFactory.decodeResource(edit.getResources(), R.drawable.lookup_02)));
        assertEquals(1f, value(lookup), 1e-6);
        assertEquals(View.VISIBLE, edit.adjusterLookupLayout.getVisibility());
        edit.lookupSlider.setProgress(40);
        assertEquals(0.4f, value(lookup), 1e-6);
        // Row 0 puts back a plain GPUImageFilter and hides the lookup slider, as there is no
        // intensity left to adjust.
        edit.filterList.performItemClick(null, 0, 0);
        assertSame(GPUImageFilter.class, edit.gpuImageView.filter.getClass());
        assertEquals(View.GONE, edit.adjusterLookupLayout.getVisibility());
        edit.filterList.performItemClick(null, 5, 5);
        // Done from the filter panel returns to the main footer without saving, and the bottom of
        // currentBitmap is still blue after row 5 was chosen.
        click(edit, R.id.ll_edit_done);
        assertOnMain(edit);
        assertFalse(edit.isSaved);
        assertEquals(Color.BLUE, edit.currentBitmap.getPixel(60, 78));
    }

    @Test
    public void adjustMovesEachLevelAndRebuildsTheChain() throws Exception {
        ActivityEdit edit = open("edit-adjust.png");
        click(edit, R.id.ll_edit_adjust);
        assertEquals(View.VISIBLE, edit.adjusterAdjustLayout.getVisibility());
        // Each adjust button is clicked before its slider is moved, so the slider writes to the
        // level of the chosen button; the order follows adjustIds.
        int[] progress = {80, 30, 70, 20, 15, 40};
        for (int i = 0; i < progress.length; i++) {
            click(edit, edit.adjustIds[i]);
            edit.adjustSlider.setProgress(progress[i]);
        }
        // Slider values are not all stored as they are: at these points brightness and contrast
        // both fit 20 + 0.6 × progress (80 gives 68, 30 gives 38), lomo 15 is stored as 45, and
        // sharpness, saturation and blur keep the slider value.
        assertEquals(68, edit.brightnessLevel);
        assertEquals(38, edit.contrastLevel);
        assertEquals(70, edit.sharpnessLevel);
        assertEquals(20, edit.saturationLevel);
        assertEquals(45, edit.lomoLevel);
        assertEquals(40, edit.blurLevel);
        // The group holds one filter per level in a fixed order, brightness first and blur last,
        // each level run through the ranges checked in adjusterMapsPercentOntoEachRange:
        // brightness 68 gives -1 + 2 × 0.68 = 0.36, contrast 38 gives 2 × 0.38 = 0.76, sharpness
        // 70 gives -4 + 8 × 0.7 = 1.6, saturation 20 gives 0.4 and lomo 45 a vignette start of
        // 0.45, while blur 40 ends as a size of 1.2.
        List<GPUImageFilter> chain = ((GPUImageFilterGroup) edit.gpuImageView.filter).getFilters();
        Class<?>[] kinds = {GPUImageBrightnessFilter.class, GPUImageContrastFilter.class,
                GPUImageSharpenFilter.class, GPUImageSaturationFilter.class, GPUImageVignetteFilter.class,
                GPUImageGaussianBlurFilter.class};
        float[] levels = {0.36f, 0.76f, 1.6f, 0.4f, 0.45f, 1.2f};
        for (int i = 0; i < levels.length; i++) {
            assertSame(kinds[i], chain.get(i).getClass());
            assertEquals(levels[i], value(chain.get(i)), 1e-5);
        }
        click(edit, R.id.ll_edit_done);
        assertOnMain(edit);
        assertFalse(edit.isSaved);
    }

    @Test
    public void cropGivesTheCroppedPictureAtEachRatio() throws Exception {
        ActivityEdit edit = open("edit-crop.png");
        click(edit, R.id.ll_edit_crop);
        assertEquals(View.VISIBLE, edit.cropLayout.getVisibility());
        // ratios lines up with cropRatioIds; entry 0 is the free crop and goes unchecked, and the
        // others allow 0.05 because the crop is cut on whole pixels.
        float[] ratios = {0, 1, 1.5f, 4 / 3f, 4 / 6f, 5 / 7f, 0.8f, 16 / 9f};
        Bitmap cropped = null;
        for (int i = 0; i < ratios.length; i++) {
            click(edit, edit.cropRatioIds[i]);
            cropped = edit.cropView.getCroppedImage();
            if (i > 0) {
                assertEquals(ratios[i], (float) cropped.getWidth() / cropped.getHeight(), 0.05f);
            }
        }
        click(edit, R.id.ll_edit_done);
        assertOnMain(edit);
        // Done keeps the last crop, here at 16:9, as the new currentBitmap.
        assertTrue(cropped.sameAs(edit.currentBitmap));
    }

    @Test
    public void rotateAndFlipReachThePictureOnDone() throws Exception {
        ActivityEdit edit = open("edit-rotate.png");
        click(edit, R.id.ll_edit_rotate);
        // Rotating right turns the 120 by 80 picture into 80 by 120 in baseBitmap and moves the
        // blue bottom to the left edge, so (5, 60) is blue.
        click(edit, R.id.ll_edit_rotate_right);
        assertEquals(80, edit.baseBitmap.getWidth());
        assertEquals(Color.BLUE, edit.baseBitmap.getPixel(5, 60));
        click(edit, R.id.ll_edit_flip_horizontal);
        // Flipping horizontally swaps the edges, putting red on the left.
        assertEquals(Color.RED, edit.baseBitmap.getPixel(5, 60));
        click(edit, R.id.ll_edit_rotate_left);
        // While the panel is open the turns go to baseBitmap only; currentBitmap still holds the
        // unrotated picture with red at the top.
        assertEquals(Color.RED, edit.currentBitmap.getPixel(60, 5));
        click(edit, R.id.ll_edit_done);
        assertOnMain(edit);
        // Right, flip horizontal, then left amount to a vertical flip, so after done the picture
        // is 120 wide again with blue at the top.
        assertEquals(120, edit.currentBitmap.getWidth());
        assertEquals(Color.BLUE, edit.currentBitmap.getPixel(60, 5));
        click(edit, R.id.ll_edit_rotate);
        // The second visit starts from the flipped currentBitmap, and one vertical flip puts red
        // back on top.
        click(edit, R.id.ll_edit_flip_vertical);
        click(edit, R.id.ll_edit_done);
        assertEquals(Color.RED, edit.currentBitmap.getPixel(60, 5));
        assertEquals(Color.BLUE, edit.currentBitmap.getPixel(60, 75));
    }

    @Test
    public void doneSavesAPngAndOpensShareOnce() throws Exception {
        ActivityEdit edit = open("edit-save.png");
        // The path is cleared first so that a path afterwards can only come from this save.
        SavedImage.path = null;
        click(edit, R.id.ll_edit_done);
        // Done on the main footer saves and starts ShareActivity; the wait lets the share screen
        // be queued before the toast and path are read.
        TestSupport.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(edit.getString(R.string.toast_image_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(ShareActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        File saved = new File(SavedImage.path);
        // The picture goes into a folder named after the app under external storage, as a PNG
        // whose pixels equal currentBitmap.
        assertEquals(new File(Environment.getExternalStorageDirectory(), edit.getString(R.string.app_name)),
                saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertTrue(written.sameAs(edit.currentBitmap));
        // A second done on the saved picture only shows the already-saved toast.
        click(edit, R.id.ll_edit_done);
        assertEquals(edit.getString(R.string.toast_image_already_saved), ShadowToast.getTextOfLatestToast());
        click(edit, R.id.ll_edit_back);
        // Once saved, the back dialog uses the with-save message, and its yes button finishes the
        // activity.
        assertEquals(edit.getString(R.string.alt_go_back_msg_with_save), edit.goBackText.getText().toString());
        edit.backDialog.findViewById(R.id.tvGoBackYes).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void doneOpensNoShareWhenTheWriteFails() throws Exception {
        ActivityEdit edit = open("edit-save-fails.png");
        // A plain file where the folder should be, so the picture cannot be written.
        File blocker = new File(Environment.getExternalStorageDirectory(), edit.getString(R.string.app_name));
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        // With the folder path taken by a plain file the save fails: no activity starts and the
        // saved toast is not the latest.
        click(edit, R.id.ll_edit_done);
        TestSupport.waitFor(() -> !edit.isSaved || shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
        assertFalse(edit.getString(R.string.toast_image_saved).equals(ShadowToast.getTextOfLatestToast()));
        blocker.delete();
        // Removing the blocker lets a second done save and start share, which shows the failed
        // attempt did not count the picture as saved.
        click(edit, R.id.ll_edit_done);
        TestSupport.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
    }

    @Test
    public void backClosesAPanelThenAsks() throws Exception {
        ActivityEdit edit = open("edit-back.png");
        click(edit, R.id.ll_edit_filter);
        // Back with a panel open only closes the panel; the dialog stays hidden.
        click(edit, R.id.ll_edit_back);
        assertOnMain(edit);
        assertFalse(edit.backDialog.isShowing());
        // Back on the main footer asks before leaving, with the plain message since nothing has
        // been saved.
        click(edit, R.id.ll_edit_back);
        assertTrue(edit.backDialog.isShowing());
        assertEquals(edit.getString(R.string.alt_go_back_msg), edit.goBackText.getText().toString());
        // No dismisses the dialog and leaves the activity running.
        edit.backDialog.findViewById(R.id.tvGoBackNo).performClick();
        assertFalse(edit.backDialog.isShowing());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void adjusterMapsPercentOntoEachRange() throws Exception {
        // Each filter pairs with the row of expected at the same index, giving its value at 0, 50
        // and 100 percent: brightness -1 to 1, contrast and saturation 0 to 2, sharpness -4 to 4,
        // and vignette start, blur size and lookup intensity 0 to 1.
        GPUImageFilter[] filters = {new GPUImageBrightnessFilter(0), new GPUImageContrastFilter(0),
                new GPUImageSaturationFilter(0), new GPUImageSharpenFilter(),
                new GPUImageVignetteFilter(null, null, 0, 0), new GPUImageGaussianBlurFilter(),
                new GPUImageLookupFilter()};
        float[][] expected = {{-1, 0, 1}, {0, 1, 2}, {0, 1, 2}, {-4, 0, 4}, {0, 0.5f, 1}, {0, 0.5f, 1}, {0, 0.5f, 1}};
        for (int f = 0; f < filters.length; f++) {
            for (int p = 0; p < 3; p++) {
                // A fresh FilterAdjuster is made for each call, so no adjuster state carries from
                // one percent to the next.
                new FilterAdjuster(filters[f]).adjust(p * 50);
                assertEquals(expected[f][p], value(filters[f]), 1e-6);
            }
        }
        // Blur is not clamped above 100: 300 percent gives a size of 3.
        new FilterAdjuster(filters[5]).adjust(300);
        assertEquals(3f, value(filters[5]), 1e-6);
        // A plain GPUImageFilter has no level; this call passes as long as it throws nothing.
        new FilterAdjuster(new GPUImageFilter()).adjust(30);
    }

    /**
     * The level that FilterAdjuster gave the filter; GPUImage keeps it in a private field.
     */
    public static float value(GPUImageFilter filter) throws ReflectiveOperationException {
        // The names are tried in order on the filter's own class; getDeclaredField does not look
        // into superclasses, so the field must be declared by the concrete filter class. A class
        // declaring none of the names fails with AssertionError.
        for (String name : new String[]{"mBrightness", "mContrast", "mSaturation", "mSharpness",
                "mVignetteStart", "mBlurSize", "mIntensity"}) {
            try {
                Field field = filter.getClass().getDeclaredField(name);
                field.setAccessible(true);
                return field.getFloat(filter);
            } catch (NoSuchFieldException e) {
                // another kind of filter
            }
        }
        throw new AssertionError(filter.getClass() + " has no level");
    }

    @Test
    public void adjustSliderGivesBackTheStoredLevel() throws Exception {
        ActivityEdit edit = open("edit-levels.png");
        // stored and shown pair up per adjust button: setupAdjustSlider turns each stored level
        // into a slider position (brightness 38 shows 30, contrast 80 shows 100, lomo 30 shows 35,
        // the rest as stored), and feeding that position back through AdjustValueChangedListener
        // must give the stored level back unchanged.
        int[] stored = {38, 80, 13, 91, 30, 7};
        int[] shown = {30, 100, 13, 91, 35, 7};
        edit.brightnessLevel = stored[0];
        edit.contrastLevel = stored[1];
        edit.sharpnessLevel = stored[2];
        edit.saturationLevel = stored[3];
        edit.lomoLevel = stored[4];
        edit.blurLevel = stored[5];
        for (int i = 0; i < edit.adjustIds.length; i++) {
            edit.setupAdjustSlider(edit.adjustIds[i]);
            assertEquals(shown[i], edit.adjustSlider.getProgress());
            new AdjustValueChangedListener(edit).onValueChanged(shown[i]);
        }
        assertEquals(stored[0], edit.brightnessLevel);
        assertEquals(stored[1], edit.contrastLevel);
        assertEquals(stored[2], edit.sharpnessLevel);
        assertEquals(stored[3], edit.saturationLevel);
        assertEquals(stored[4], edit.lomoLevel);
        assertEquals(stored[5], edit.blurLevel);
    }

    @Test
    public void sliderReportsOnlyChangesNotSetValue() {
        // setValue moves the slider without telling the listener, while setProgress reports only a
        // change: two calls with 60 are heard once and setValue(10) not at all. The range tops out
        // at 100.
        Slider slider = new Slider(RuntimeEnvironment.getApplication(), null);
        List<Integer> heard = new ArrayList<>();
        slider.setOnValueChangedListener(heard::add);
        slider.setValue(30);
        assertEquals(30, slider.getProgress());
        slider.setProgress(60);
        slider.setProgress(60);
        slider.setValue(10);
        assertEquals(List.of(60), heard);
        assertEquals(100, slider.getMax());
    }
}
