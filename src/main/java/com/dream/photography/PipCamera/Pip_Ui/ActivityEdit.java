/*
 * Hosts a single-image editor whose tools each draw on their own view layer: a GPU view for
 * filters and adjustments, a crop view, a drawing view for mosaic, two stretch views, and the
 * plain image layout that also holds text and sticker overlays. A footer click reaches onClick,
 * and showEditPanel reveals the matching panel and layer. Done runs applyEditsAndSave, which reads
 * the result from whichever panel is visible into currentBitmap. setEditedBitmap then pushes that
 * bitmap into every layer and resetViewsToMain returns to the main footer. Done pressed on the
 * main footer writes a PNG through SaveImageTask, with isSaved preventing a repeat save until
 * another edit is applied.
 */
package com.dream.photography.PipCamera.Pip_Ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.photography.PipCamera.Pip_Mix.Slider;
import com.dream.photography.PipCamera.Pip_View.DrawingView;
import com.dream.photography.PipCamera.Pip_View.HorizontalListView;
import com.dream.photography.PipCamera.Pip_View.StretchImageView;
import com.dream.photography.PipCamera.Pip_View.StretchVerticalImageView;
import com.dream.photography.PipCamera.R;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import unnamed.AdjustValueChangedListener;
import unnamed.BackDialogClickListener;
import unnamed.BitmapTransforms;
import unnamed.ColorAdapter;
import unnamed.ColorItemClickListener;
import unnamed.FilterAdapter;
import unnamed.FilterAdjuster;
import unnamed.FilterItemClickListener;
import unnamed.FontAdapter;
import unnamed.FontItemClickListener;
import unnamed.ImageLayoutUpdater;
import unnamed.LookupValueChangedListener;
import unnamed.PatternAdapter;
import unnamed.PatternItemClickListener;
import unnamed.SavedImage;
import unnamed.ScanCompletedListener;
import unnamed.ImageFileHelper;
import unnamed.StickerAdapter;
import unnamed.StickerItemClickListener;
import unnamed.StickerView;
import unnamed.StretchEventListener;
import unnamed.StretchValueChangedListener;
import unnamed.TextOverlayView;
import unnamed.UriImageLoadListener;
import unnamed.VerticalStretchEventListener;

/**
 * The editor activity; it is its own click listener, and every control wired in bindFooterClicks
 * is dispatched by id in onClick.
 */
@SuppressLint("WrongConstant")
public class ActivityEdit extends Activity implements View.OnClickListener {

    /**
     * Set to the running instance in onCreate; the background-highlight helpers and hideKeyboard
     * in the image-tap case read it, so they must not run before onCreate has assigned it.
     */
    public static Activity activity;
    /**
     * Written when the image area is tapped in onClick; it holds the id of imageLayout at that
     * moment.
     */
    public static int editedViewId;
    /**
     * Working copy for the rotate panel: set from currentBitmap when the panel opens, replaced by
     * every flip and rotation, and copied back into currentBitmap only when Done is pressed with
     * the rotate panel visible.
     */
    public Bitmap baseBitmap;

    /**
     * The adjust layout is shown by showEditPanel for the adjust tool; the lookup layout is hidden
     * by resetFilter and resetViewsToMain.
     */
    public RelativeLayout adjusterLookupLayout, adjusterAdjustLayout;

    /**
     * Editing layers stacked over one another; showEditPanel makes the one that belongs to the
     * chosen tool visible and resetViewsToMain hides all of them except imageLayout.
     */
    public RelativeLayout gpuImageLayout, imageLayout, gpuLayout, cropLayout, mosaicLayout, stretchLayout;

    public LinearLayout backButton, saturationButton, blurButton, adContainer, doneButton;
    public LinearLayout sharpnessButton, brightnessButton, contrastButton, lomoButton, flipHorizontalButton,
            flipVerticalButton, rotateLeftButton, rotateRightButton, filterButton, adjustButton, mosaicButton,
            cropFreeButton, crop11Button, crop32Button, crop43Button, crop46Button, crop57Button, crop810Button,
            crop169Button, mosaicSize1Button, mosaicSize2Button, mosaicSize3Button, mosaicSize4Button,
            mosaicSize5Button, eraserButton, undoButton, stickerButton, cropButton, stretchButton, stretchWideButton,
            stretchLongButton, stretchResetButton, textButton, rotateButton;

    /**
     * Tool panels. applyEditsAndSave decides what Done means by checking which of these is
     * visible, so at most one of them should be visible at a time, as showEditPanel and
     * resetViewsToMain arrange.
     */
    public LinearLayout filterPanel, textPanel, stickerPanel, stretchPanel, adjustPanel, mosaicPanel, cropPanel,
            rotatePanel;

    public ImageView imageView, doneIcon;
    public CropImageView cropView;
    public GPUImageView gpuImageView;
    public DrawingView drawingView;
    public StretchImageView horizontalStretch;
    public StretchVerticalImageView verticalStretch;
    public AdView adView;

    /**
     * adjustSlider drives the six adjustment levels through setupAdjustSlider and
     * AdjustValueChangedListener, and stretchSlider is reset to 0 by setupStretchTab whenever a
     * stretch view is rebuilt.
     */
    public Slider lookupSlider, adjustSlider, stretchSlider;
    public Dialog backDialog;
    public WindowManager.LayoutParams dialogLayoutParams;
    public TextView goBackText, headerText;

    /**
     * currentFilter is replaced several times while buildFilterChain runs and ends as the combined
     * group; filterHelper ends wrapping the last filter built.
     */
    public FilterAdjuster filterHelper;
    public GPUImageFilter currentFilter;
    public ImageFileHelper screenHelper;
    public FilterAdapter filterAdapter;
    public PatternAdapter patternAdapter;
    public StickerAdapter stickerAdapter;

    public HorizontalListView filterList, colorList, fontList, stickerList, patternList;

    /**
     * isSaved is cleared by every applied edit and set after a save is started, so it selects both
     * the Done behaviour on the main footer and the back-dialog message. confirmBackPressed is
     * reset to true by onBackPressed and cleared by resetViewsToMain when a panel was open.
     */
    public boolean isSaved, confirmBackPressed = true;

    /**
     * cropWidth and cropHeight give the crop view's size in pixels when the crop panel opens; they
     * are truncated to ints there.
     */
    public float scale, aspectValue, cropWidth, cropHeight;
    public int pendingValue;
    /**
     * Adjustment levels on the slider-independent scale that buildFilterChain feeds to
     * FilterAdjuster. The neutral defaults are 50 for brightness, contrast, saturation and
     * sharpness and 0 for lomo and blur. centerValue is the offset that setupAdjustSlider
     * subtracts for brightness and contrast.
     */
    public int blurLevel = 0, brightnessLevel = 50, contrastLevel = 50, lomoLevel = 0, centerValue = 20,
            saturationLevel = 50, selectedAdjustId = R.id.ll_edit_brightness, sharpnessLevel = 50;

    public int[] screenSize;

    public Bitmap currentBitmap;
    public String[] fontNames, assetNames;
    /**
     * Universal Image Loader options for the image loaded in onCreate: the target is cleared
     * before loading, a loading icon is shown meanwhile, results are cached in memory and on disk,
     * and pixels are decoded as ARGB_8888.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
            .showImageOnLoading(R.drawable.icon_loading).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    /**
     * The six adjustment tabs, in the order selectAdjustTab walks them to highlight one and reset
     * the others.
     */
    public int[] adjustIds = {R.id.ll_edit_brightness, R.id.ll_edit_contrast, R.id.ll_edit_sharpness,
            R.id.ll_edit_saturation, R.id.ll_edit_lomo, R.id.ll_edit_blur};
    /**
     * Parallel to panelIds and footerLabelIds: index i of each array belongs to the same tool, and
     * index 0 (back) pairs with the main footer panel and its header label. Reordering one array
     * without the others opens the wrong panel.
     */
    public int[] footerIds = {R.id.ll_edit_back, R.id.ll_edit_filter, R.id.ll_edit_text, R.id.ll_edit_sticker, R.id.ll_edit_stretch, R.id.ll_edit_adjust, R.id.ll_edit_mosaic, R.id.ll_edit_crop, R.id.ll_edit_rotate};
    /**
     * Packed ARGB colour values handed unchanged to ColorAdapter for colorList.
     */
    public int[] colorPalette = {-3323318, -3381658, -4432552, -44215, -172461, -164754, -148300, -37302, -24439, -1409443, -4954291, -5936817, -35528, -32951, -2255755, -32189, -23436, -6323856, -3304075, -1061448, -2717095, -2184568, -350356, -12373, -17016, -140875, -23741, -1057851, -18861, -1587561, -7702179, -333899, -12472, -202621, -989039, -1250626, -4540308, -103, -3808380, -5051299, -7886485, -5708640, -14812908, -8978566, -9589119, -6298945, -14898056, -12865393, -14888030, -15368072, -14692661, -12498356, -15098179, -14898743, -6631701, -15054730, -15108910, -13931324, -14715394, -3813146, -5195834, -10651957, -6115888, -6841686, -5394986, -9214275, -9157944, -8891991, -6454854, -7180626, -3300130, -7384931, -3971899, -232195, -7453307, -57906, -1660713, -4176753, -9547424, -2276206, -48220, -629585, -17191, -568428, -21812, -1890965, -141340, -3524761, -2204285, -556895, -3655590, -1171379, -46740, -1075030, -234363, -251833, -25686, -3456684, -1184275, -3291710, -6975092, -14474461};
    /**
     * Crop-ratio buttons that selectCropRatio walks to move the highlight.
     */
    public int[] cropRatioIds = {R.id.ll_edit_crop_free, R.id.ll_edit_crop_1_1, R.id.ll_edit_crop_3_2, R.id.ll_edit_crop_4_3, R.id.ll_edit_crop_4_6, R.id.ll_edit_crop_5_7, R.id.ll_edit_crop_8_10, R.id.ll_edit_crop_16_9};
    /**
     * Header strings; resetViewsToMain always shows entry 0, and showEditPanel shows the entry at
     * the matched footer index.
     */
    public int[] footerLabelIds = {R.string.edit_edit, R.string.edit_filter, R.string.edit_text,
            R.string.edit_sticker, R.string.edit_stretch, R.string.edit_adjust, R.string.edit_mosaic,
            R.string.edit_crop, R.string.edit_rotate};
    public int[] lookupIds = {R.drawable.lookup_00, R.drawable.lookup_00, R.drawable.lookup_01,
            R.drawable.lookup_02, R.drawable.lookup_03, R.drawable.lookup_04, R.drawable.lookup_05,
            R.drawable.lookup_06, R.drawable.lookup_07, R.drawable.lookup_08, R.drawable.lookup_09,
            R.drawable.lookup_10, R.drawable.lookup_11, R.drawable.lookup_12, R.drawable.lookup_13,
            R.drawable.lookup_14, R.drawable.lookup_15, R.drawable.lookup_16, R.drawable.lookup_17,
            R.drawable.lookup_18, R.drawable.lookup_19, R.drawable.lookup_20, R.drawable.lookup_21};
    /**
     * Brush-size buttons; selectBrushSize highlights one by walking this array and picks the size
     * through its switch, not by index.
     */
    public int[] mosaicSizeIds = {R.id.ll_edit_mosaic_size_1, R.id.ll_edit_mosaic_size_2,
            R.id.ll_edit_mosaic_size_3, R.id.ll_edit_mosaic_size_4, R.id.ll_edit_mosaic_size_5};
    /**
     * Panel containers indexed like footerIds; index 0 is the main footer that resetViewsToMain
     * leaves visible.
     */
    public int[] panelIds = {R.id.ll_edit_panel_footer, R.id.ll_edit_panel_filter, R.id.ll_edit_panel_text,
            R.id.ll_edit_panel_sticker, R.id.ll_edit_panel_stretch, R.id.ll_edit_panel_adjust,
            R.id.ll_edit_panel_mosaic, R.id.ll_edit_panel_crop, R.id.ll_edit_panel_rotate};
    public int[] stretchIds = {R.id.ll_edit_stretch_long, R.id.ll_edit_stretch_wide};
    /**
     * Text views that onCreate gives the bundled LiberationSans typeface; each id must resolve to
     * a TextView in activity_edit or the cast there fails.
     */
    public int[] fontTextIds = {R.id.tv_edit_header, R.id.tvFilter, R.id.tvText, R.id.tvSticker,
            R.id.tvStretch, R.id.tvAdjust, R.id.tvMosaic, R.id.tvCrop, R.id.tvRotate, R.id.tvFlipHorizontal,
            R.id.tvFlipVertical, R.id.tvRotateLeft, R.id.tvRotateRight, R.id.tvBrightness, R.id.tvContrast,
            R.id.tvSharpness, R.id.tvSaturation, R.id.tvLomo, R.id.tvBlur};

    /**
     * Posting defers the ImageLayoutUpdater until the UI thread's queue reaches it, so it runs
     * after the current handler returns and after any pending layout work queued before it.
     */
    public void refreshImageLayout() {
        gpuImageLayout.post(new ImageLayoutUpdater(this));
    }

    /**
     * Same deferred update as refreshImageLayout, posted through gpuLayout; the rotate case calls
     * it right after showing its panel.
     */
    public final void postGpuLayout() {
        gpuLayout.post(new ImageLayoutUpdater(this));
    }

    /**
     * Must run after initViews, because every field it touches is null until initViews looks it
     * up. Each registered view, imageLayout included, ends up in onClick.
     */
    public final void bindFooterClicks() {
        this.backButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.filterButton.setOnClickListener(this);
        this.textButton.setOnClickListener(this);
        this.stickerButton.setOnClickListener(this);
        this.stretchButton.setOnClickListener(this);
        this.adjustButton.setOnClickListener(this);
        this.mosaicButton.setOnClickListener(this);
        this.cropButton.setOnClickListener(this);
        this.rotateButton.setOnClickListener(this);
        this.brightnessButton.setOnClickListener(this);
        this.contrastButton.setOnClickListener(this);
        this.sharpnessButton.setOnClickListener(this);
        this.saturationButton.setOnClickListener(this);
        this.lomoButton.setOnClickListener(this);
        this.blurButton.setOnClickListener(this);
        this.cropFreeButton.setOnClickListener(this);
        this.crop11Button.setOnClickListener(this);
        this.crop32Button.setOnClickListener(this);
        this.crop43Button.setOnClickListener(this);
        this.crop46Button.setOnClickListener(this);
        this.crop57Button.setOnClickListener(this);
        this.crop810Button.setOnClickListener(this);
        this.crop169Button.setOnClickListener(this);
        this.mosaicSize1Button.setOnClickListener(this);
        this.mosaicSize2Button.setOnClickListener(this);
        this.mosaicSize3Button.setOnClickListener(this);
        this.mosaicSize4Button.setOnClickListener(this);
        this.mosaicSize5Button.setOnClickListener(this);
        this.eraserButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.imageLayout.setOnClickListener(this);
        this.stretchWideButton.setOnClickListener(this);
        this.stretchLongButton.setOnClickListener(this);
        this.stretchResetButton.setOnClickListener(this);
        this.flipHorizontalButton.setOnClickListener(this);
        this.flipVerticalButton.setOnClickListener(this);
        this.rotateLeftButton.setOnClickListener(this);
        this.rotateRightButton.setOnClickListener(this);
    }

    /**
     * Builds the exit-confirmation dialog once and keeps its window parameters in
     * dialogLayoutParams so showBackDialog can reapply them each time. It needs screenSize, so
     * onCreate calls it after that is set.
     */
    public final void initBackDialog() {
        backDialog = new Dialog(this);
        // The no-title feature must be requested before setContentView.
        backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        backDialog.setContentView(R.layout.dialog_edit_back);
        goBackText = (TextView) backDialog.findViewById(R.id.tvGoBack);
        goBackText.setTypeface(Typeface.createFromAsset(getAssets(), "Font/LiberationSans.ttf"));
        // The boolean tells the shared listener class whether this is the yes or the no button.
        backDialog.findViewById(R.id.tvGoBackYes).setOnClickListener(new BackDialogClickListener(this, true));
        backDialog.findViewById(R.id.tvGoBackNo).setOnClickListener(new BackDialogClickListener(this, false));
        dialogLayoutParams = new WindowManager.LayoutParams();
        dialogLayoutParams.copyFrom(backDialog.getWindow().getAttributes());
        // Sized as the glass screen's dialog: three quarters of the screen width by half of it.
        dialogLayoutParams.width = (screenSize[0] - screenSize[0] / 4);
        dialogLayoutParams.height = (screenSize[0] / 2);
    }

    /**
     * Picks the message from isSaved, so a saved image gets a different prompt than an unsaved
     * one, and then shows the dialog.
     */
    public final void showBackDialog() {


        if (!isSaved) {
            goBackText.setText(getResources().getString(R.string.alt_go_back_msg));
        } else
            goBackText.setText(getResources().getString(R.string.alt_go_back_msg_with_save));

        backDialog.show();
        // A fully transparent background, so only the dialog's own layout is drawn.
        backDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The stored size is applied after show(), each time the dialog appears.
        backDialog.getWindow().setAttributes(dialogLayoutParams);
    }

    /**
     * Lists the files under the Sticker asset folder and hands the names to a new StickerAdapter.
     * assetNames is shared with loadFilters and loadPatterns; reassigning the field later does not
     * change the array reference the adapter already holds.
     */
    public final void loadStickers() {
        try {
            assetNames = getAssets().list("Sticker");
        } catch (IOException e) {
            // On a listing failure the trace is printed and assetNames keeps whatever it held
            // before.
            e.printStackTrace();
        }
        stickerAdapter = new StickerAdapter(this, assetNames);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new StickerItemClickListener(this));
    }

    /**
     * Reports whether there is an active network that is connected or connecting; onCreate uses it
     * to decide whether to request an ad.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo workingNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when no network is active, which gives false here.
        return workingNetworkInfo != null && workingNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Makes bitmap the current image and loads it into all six editing layers, so whichever tool
     * opens next starts from the same pixels.
     */
    public void setEditedBitmap(Bitmap bitmap) {
        // The layout update is only posted here, so it runs after all the setters below have taken
        // the new bitmap.
        refreshImageLayout();
        currentBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        gpuImageView.setImage(bitmap);
        cropView.setImageBitmap(bitmap);
        drawingView.setImageBitmap(bitmap);
        horizontalStretch.setStretchImage(bitmap);
        verticalStretch.setStretchImage(bitmap);
    }

    /**
     * Highlights the crop-ratio button whose id matches and restores the default selector
     * background on the rest, then sets the crop view's aspect ratio. An id that is not in
     * cropRatioIds clears every highlight and leaves the ratio unchanged.
     */
    public final void selectCropRatio(int id) {
        for (int i = 0; i < cropRatioIds.length; i++) {
            if (id == cropRatioIds[i]) {
                ((LinearLayout) findViewById(cropRatioIds[i])).setBackgroundColor(ContextCompat.getColor(activity, R.color.edit_footer_item_selector));
            } else {
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.select_edit_footer_item);
                // setBackground exists only from API 16 (Jelly Bean); older devices take the
                // deprecated setBackgroundDrawable with the same drawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ((LinearLayout) findViewById(cropRatioIds[i])).setBackgroundDrawable(drawable);
                } else {
                    ((LinearLayout) findViewById(cropRatioIds[i])).setBackground(drawable);
                }
            }
        }
        // Free crop turns the fixed ratio off; every other button turns it on and passes width
        // then height, so 4:6, 5:7 and 8:10 give portrait boxes and 3:2, 4:3 and 16:9 give
        // landscape ones.
        switch (id) {
            case R.id.ll_edit_crop_free: {
                cropView.setFixedAspectRatio(false);
                break;
            }
            case R.id.ll_edit_crop_1_1: {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(1, 1);
                break;
            }
            case R.id.ll_edit_crop_3_2: {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(3, 2);
                break;
            }
            case R.id.ll_edit_crop_4_3: {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(4, 3);
                break;
            }
            case R.id.ll_edit_crop_4_6: {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(4, 6);
                break;
            }
            case R.id.ll_edit_crop_5_7: {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(5, 7);
                break;
            }
            case R.id.ll_edit_crop_8_10: {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(8, 10);
                break;
            }
            case R.id.ll_edit_crop_16_9: {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(16, 9);
                break;
            }
        }
    }

    /**
     * Resets the stretch slider and attaches fresh listeners to whichever stretch views the fields
     * point at now. Because onClick replaces those views, this must be called again after each
     * replacement or the new views would have no listeners. Option 0 also selects the long tab;
     * other values leave the tab selection to the caller.
     */
    public final void setupStretchTab(int option) {
        stretchSlider.setValue(0);
        if (option == 0) {
            stretchLongButton.setSelected(true);
            stretchWideButton.setSelected(false);
        }
        horizontalStretch.setCustomEventListener(new StretchEventListener(this));
        verticalStretch.setCustomEventListener(new VerticalStretchEventListener(this));
        stretchSlider.setOnValueChangedListener(new StretchValueChangedListener(this));
    }

    /**
     * Records the active adjustment and moves adjustSlider to the stored level for it, converted
     * to the slider's scale, before attaching the change listener. An id outside the six tabs
     * leaves progress at 0.
     */
    public final void setupAdjustSlider(int id) {
        selectedAdjustId = id;
        int progress = 0;
        switch (selectedAdjustId) {
            case R.id.ll_edit_brightness: {
                // Integer arithmetic with centerValue 20: a level of 50 gives 30 * 10 / 6 = 50, so
                // the neutral default sits at slider 50; a level of 80 gives 600 / 6 = 100.
                progress = (brightnessLevel - centerValue) * 10 / 6;
                break;
            }
            case R.id.ll_edit_contrast: {
                progress = (contrastLevel - centerValue) * 10 / 6;
                break;
            }
            case R.id.ll_edit_saturation: {
                // Saturation, sharpness and blur levels use the slider value directly.
                progress = saturationLevel;
                break;
            }
            case R.id.ll_edit_sharpness: {
                progress = sharpnessLevel;
                break;
            }
            case R.id.ll_edit_lomo: {
                // The stored lomo level is converted inversely: level 0 gives 75, and level 30
                // gives 75 - (int) (300 / 7.5) = 75 - 40 = 35.
                progress = 75 - (int) (lomoLevel * 10 / 7.5);
                break;
            }
            case R.id.ll_edit_blur: {
                progress = blurLevel;
                break;
            }
        }
        adjustSlider.setValue(progress);
        // The listener is attached after setValue; when that call notifies listeners, the listener
        // from the previous call receives it.
        adjustSlider.setOnValueChangedListener(new AdjustValueChangedListener(this));
    }

    /**
     * Highlights the chosen mosaic size button, resets the others, and sets the drawing brush: the
     * five buttons give 5, 10, 15, 20 and 25, a step of 5 each.
     */
    public final void selectBrushSize(int id) {
        for (int i = 0; i < mosaicSizeIds.length; i++) {
            if (id == mosaicSizeIds[i]) {
                ((LinearLayout) findViewById(mosaicSizeIds[i])).setBackgroundColor(ContextCompat.getColor(activity, R.color.edit_footer_item_selector));
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ((LinearLayout) findViewById(mosaicSizeIds[i])).setBackgroundDrawable(
                            ContextCompat.getDrawable(activity, R.drawable.select_edit_footer_item));
                } else {
                    ((LinearLayout) findViewById(mosaicSizeIds[i])).setBackground(
                            ContextCompat.getDrawable(activity, R.drawable.select_edit_footer_item));
                }
            }
        }
        switch (id) {
            case R.id.ll_edit_mosaic_size_1: {
                drawingView.setBrushSize(5.0f);
                break;
            }
            case R.id.ll_edit_mosaic_size_2: {
                drawingView.setBrushSize(10.0f);
                break;
            }
            case R.id.ll_edit_mosaic_size_3: {
                drawingView.setBrushSize(15.0f);
                break;
            }
            case R.id.ll_edit_mosaic_size_4: {
                drawingView.setBrushSize(20.0f);
                break;
            }
            case R.id.ll_edit_mosaic_size_5: {
                drawingView.setBrushSize(25.0f);
                break;
            }
        }
    }

    /**
     * Opens a tool: switches the Done icon, shows the header and panel at the footer index
     * matching id, hides every other panel (the main footer included), and reveals the layer the
     * tool edits. An id not in footerIds hides all panels.
     */
    public final void showEditPanel(int id) {
        doneIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_done));
        for (int i = 0; i < footerIds.length; i++) {
            if (footerIds[i] == id) {
                // footerLabelIds and panelIds are read at the same index as footerIds, which is
                // why the three arrays must stay aligned.
                headerText.setText(getResources().getString(footerLabelIds[i]));
                ((LinearLayout) findViewById(panelIds[i])).setVisibility(View.VISIBLE);

                switch (id) {
                    case R.id.ll_edit_filter: {
                        filterList.setAdapter(filterAdapter);
                        // Every opening of the filter panel starts from the pass-through filter at
                        // list position 0.
                        resetFilter();
                        gpuLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    case R.id.ll_edit_stretch: {
                        // The stretch layer replaces the image layer while the panel is open;
                        // resetViewsToMain reverses this.
                        imageLayout.setVisibility(View.INVISIBLE);
                        stretchLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    case R.id.ll_edit_adjust: {
                        // Opening adjust resets all six levels to neutral and rebuilds the filter
                        // chain, so earlier slider values are not carried over between openings.
                        resetAdjustValues();
                        gpuLayout.setVisibility(View.VISIBLE);
                        adjusterAdjustLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    case R.id.ll_edit_crop: {
                        RelativeLayout.LayoutParams cropParams = new RelativeLayout.LayoutParams(
                                (int) cropWidth, (int) cropHeight);
                        // The crop view is centered at cropWidth x cropHeight, with both values
                        // truncated to whole pixels.
                        cropParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        cropView.setLayoutParams(cropParams);
                        cropLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    case R.id.ll_edit_mosaic: {
                        mosaicLayout.setVisibility(View.VISIBLE);
                        // The mosaic canvas is prepared each time the panel opens, after onClick
                        // has loaded the flattened image into it.
                        drawingView.initDrawing();
                        break;
                    }
                }
            } else
                ((LinearLayout) findViewById(panelIds[i])).setVisibility(View.GONE);
        }
    }

    /**
     * Shows one stretch view and hides the other. The long id shows horizontalStretch and the wide
     * id shows verticalStretch; any other id changes nothing.
     */
    public final void setStretchOrientation(int id) {
        switch (id) {
            case R.id.ll_edit_stretch_long: {
                horizontalStretch.setVisibility(View.VISIBLE);
                verticalStretch.setVisibility(View.GONE);
                break;
            }
            case R.id.ll_edit_stretch_wide: {
                horizontalStretch.setVisibility(View.GONE);
                verticalStretch.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Fills the colour list from colorPalette and the font list from the names in the Font asset
     * folder. If listing fails, fontNames stays null and that null goes to FontAdapter.
     */
    public final void setupFontAndColorLists() {
        colorList.setAdapter(new ColorAdapter(this, colorPalette));
        colorList.setOnItemClickListener(new ColorItemClickListener(this));
        try {
            fontNames = getAssets().list("Font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontList.setAdapter(new FontAdapter(this, fontNames));
        fontList.setOnItemClickListener(new FontItemClickListener(this));
    }

    /**
     * Looks up every view into its field, sizes the footer items, fills the lists, and wires the
     * sliders. Runs from onCreate after screenSize is known, since the footer width depends on it.
     */
    public final void initViews() {
        backButton = findViewById(R.id.ll_edit_back);
        doneButton = findViewById(R.id.ll_edit_done);
        headerText = findViewById(R.id.tv_edit_header);
        filterButton = findViewById(R.id.ll_edit_filter);
        textButton = findViewById(R.id.ll_edit_text);
        stickerButton = findViewById(R.id.ll_edit_sticker);
        stretchButton = findViewById(R.id.ll_edit_stretch);
        adjustButton = findViewById(R.id.ll_edit_adjust);
        mosaicButton = findViewById(R.id.ll_edit_mosaic);
        cropButton = findViewById(R.id.ll_edit_crop);
        rotateButton = findViewById(R.id.ll_edit_rotate);
        brightnessButton = findViewById(R.id.ll_edit_brightness);
        contrastButton = findViewById(R.id.ll_edit_contrast);
        sharpnessButton = findViewById(R.id.ll_edit_sharpness);
        saturationButton = findViewById(R.id.ll_edit_saturation);
        lomoButton = findViewById(R.id.ll_edit_lomo);
        blurButton = findViewById(R.id.ll_edit_blur);
        cropFreeButton = findViewById(R.id.ll_edit_crop_free);
        crop11Button = findViewById(R.id.ll_edit_crop_1_1);
        crop32Button = findViewById(R.id.ll_edit_crop_3_2);
        crop43Button = findViewById(R.id.ll_edit_crop_4_3);
        crop46Button = findViewById(R.id.ll_edit_crop_4_6);
        crop57Button = findViewById(R.id.ll_edit_crop_5_7);
        crop810Button = findViewById(R.id.ll_edit_crop_8_10);
        crop169Button = findViewById(R.id.ll_edit_crop_16_9);
        flipHorizontalButton = findViewById(R.id.ll_edit_flip_horizontal);
        flipVerticalButton = findViewById(R.id.ll_edit_flip_vertical);
        rotateLeftButton = findViewById(R.id.ll_edit_rotate_left);
        rotateRightButton = findViewById(R.id.ll_edit_rotate_right);
        // Each footer item takes a fifth of the screen width
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenSize[0] / 5,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // One params object is shared by all items: a 1080 px screen gives 216 px wide,
        // full-height items.
        filterButton.setLayoutParams(layoutParams);
        textButton.setLayoutParams(layoutParams);
        stickerButton.setLayoutParams(layoutParams);
        stretchButton.setLayoutParams(layoutParams);
        adjustButton.setLayoutParams(layoutParams);
        mosaicButton.setLayoutParams(layoutParams);
        cropButton.setLayoutParams(layoutParams);
        rotateButton.setLayoutParams(layoutParams);
        brightnessButton.setLayoutParams(layoutParams);
        contrastButton.setLayoutParams(layoutParams);
        sharpnessButton.setLayoutParams(layoutParams);
        saturationButton.setLayoutParams(layoutParams);
        lomoButton.setLayoutParams(layoutParams);
        blurButton.setLayoutParams(layoutParams);
        cropFreeButton.setLayoutParams(layoutParams);
        crop11Button.setLayoutParams(layoutParams);
        crop32Button.setLayoutParams(layoutParams);
        crop43Button.setLayoutParams(layoutParams);
        crop46Button.setLayoutParams(layoutParams);
        crop57Button.setLayoutParams(layoutParams);
        crop810Button.setLayoutParams(layoutParams);
        crop169Button.setLayoutParams(layoutParams);
        // filterPanel is assigned through the generic findViewById, while the following lookups
        // use explicit casts.
        filterPanel = findViewById(R.id.ll_edit_panel_filter);
        textPanel = (LinearLayout) findViewById(R.id.ll_edit_panel_text);
        stickerPanel = (LinearLayout) findViewById(R.id.ll_edit_panel_sticker);
        stretchPanel = (LinearLayout) findViewById(R.id.ll_edit_panel_stretch);
        adjustPanel = (LinearLayout) findViewById(R.id.ll_edit_panel_adjust);
        mosaicPanel = (LinearLayout) findViewById(R.id.ll_edit_panel_mosaic);
        cropPanel = (LinearLayout) findViewById(R.id.ll_edit_panel_crop);
        rotatePanel = (LinearLayout) findViewById(R.id.ll_edit_panel_rotate);
        mosaicSize1Button = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_1);
        mosaicSize2Button = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_2);
        mosaicSize3Button = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_3);
        mosaicSize4Button = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_4);
        mosaicSize5Button = (LinearLayout) findViewById(R.id.ll_edit_mosaic_size_5);
        eraserButton = (LinearLayout) findViewById(R.id.ll_edit_mosaic_eraser);
        undoButton = (LinearLayout) findViewById(R.id.ll_edit_mosaic_undo);
        stretchWideButton = (LinearLayout) findViewById(R.id.ll_edit_stretch_wide);
        stretchLongButton = (LinearLayout) findViewById(R.id.ll_edit_stretch_long);
        stretchResetButton = (LinearLayout) findViewById(R.id.ll_edit_stretch_reset);
        filterList = (HorizontalListView) findViewById(R.id.hl_edit_filter);
        colorList = (HorizontalListView) findViewById(R.id.hl_edit_color);
        fontList = (HorizontalListView) findViewById(R.id.hl_edit_font);
        stickerList = (HorizontalListView) findViewById(R.id.hl_edit_sticker);
        patternList = (HorizontalListView) findViewById(R.id.hl_edit_mosaic);
        // The four list loaders run only after their HorizontalListView fields have been found
        // above; they would otherwise call setAdapter on null.
        setupFontAndColorLists();
        loadFilters();
        loadPatterns();
        loadStickers();
        gpuImageLayout = (RelativeLayout) findViewById(R.id.rl_edit_image_gpu);
        imageLayout = (RelativeLayout) findViewById(R.id.rl_edit_imageView);
        gpuLayout = (RelativeLayout) findViewById(R.id.rl_edit_gpuView);
        cropLayout = (RelativeLayout) findViewById(R.id.rl_edit_cropView);
        mosaicLayout = (RelativeLayout) findViewById(R.id.rl_edit_mosaicView);
        adjusterLookupLayout = (RelativeLayout) findViewById(R.id.rl_edit_adjuster_lookup);
        adjusterAdjustLayout = (RelativeLayout) findViewById(R.id.rl_edit_adjuster_adjust);
        stretchLayout = (RelativeLayout) findViewById(R.id.rl_edit_stretch);
        lookupSlider = (Slider) findViewById(R.id.sbAdjusterLookup);
        adjustSlider = (Slider) findViewById(R.id.sbAdjusterAdjust);
        stretchSlider = (Slider) findViewById(R.id.sbAdjusterStretch);
        // The lookup slider's listener is attached once here, unlike the adjust and stretch
        // sliders, whose listeners are reattached elsewhere.
        lookupSlider.setOnValueChangedListener(new LookupValueChangedListener(this));
        imageView = (ImageView) findViewById(R.id.edit_imageView);
        gpuImageView = (GPUImageView) findViewById(R.id.edit_gpuimage);
        cropView = (CropImageView) findViewById(R.id.edit_cropImageView);
        drawingView = (DrawingView) findViewById(R.id.edit_mosaicImage);
        horizontalStretch = (StretchImageView) findViewById(R.id.edit_stretchable);
        verticalStretch = (StretchVerticalImageView) findViewById(R.id.edit_stretchable_vertical);
        doneIcon = (ImageView) findViewById(R.id.ivEditDone);
        // Must come last: setupStretchTab touches stretchSlider and both stretch views, which are
        // looked up only just above.
        setupStretchTab(0);
    }

    /**
     * Removes sticker and text overlays from imageLayout and hides the keyboard after each text
     * overlay. resetViewsToMain runs this pass twice before committing whatever remains.
     */
    public final void clearOverlays() {
        for (int i = 0; i < imageLayout.getChildCount(); i++) {
            if (imageLayout.getChildAt(i) instanceof StickerView) {
                // The child is fetched again through its id with findViewById, so overlay ids must
                // be distinct for the intended view to be the one removed.
                imageLayout.removeView((StickerView) findViewById(imageLayout.getChildAt(i).getId()));
            } else if (imageLayout.getChildAt(i) instanceof TextOverlayView) {
                TextOverlayView overlayView = (TextOverlayView) findViewById(imageLayout.getChildAt(i).getId());
                imageLayout.removeView(overlayView);
                if (overlayView.textView.getText().toString().isEmpty()) {
                    imageLayout.removeView(overlayView);
                }
                hideKeyboard(this);
            }
            if (i >= 2) {
                i = 1;
            }
        }
    }

    /**
     * Calls finishEditing on every sticker and text overlay in imageLayout and drops text overlays
     * whose text is empty. It runs before imageLayout is captured and when the image area is
     * tapped.
     */
    public void commitOverlays() {
        for (int i = 0; i < imageLayout.getChildCount(); i++) {
            if (imageLayout.getChildAt(i) instanceof StickerView) {
                ((StickerView) findViewById(imageLayout.getChildAt(i).getId())).finishEditing();
            } else if (imageLayout.getChildAt(i) instanceof TextOverlayView) {
                TextOverlayView textOverlay = (TextOverlayView) findViewById(imageLayout.getChildAt(i).getId());
                textOverlay.finishEditing();

                if (textOverlay.textView.getText().toString().isEmpty()) {
                    imageLayout.removeView(textOverlay);
                    // The next child has moved into this index.
                    i--;
                }
                hideKeyboard(this);
            }
        }
    }

    /**
     * Applies the open tool's result to currentBitmap, or saves when only the main footer is open.
     * The panel checks run in a fixed order and the first visible one wins: filter/adjust,
     * text/sticker, rotate, mosaic, crop, stretch. Whatever branch runs, the result is pushed into
     * every layer and the screen returns to the main footer.
     */
    public final void applyEditsAndSave() {
        if (filterPanel.getVisibility() == View.VISIBLE
                || adjustPanel.getVisibility() == View.VISIBLE) {
            try {
                // The GPU view renders the current filter into a bitmap. If the capture is
                // interrupted, currentBitmap keeps its previous value but isSaved is still
                // cleared.
                currentBitmap = gpuImageView.capture();
            } catch (InterruptedException e) {
            }
            isSaved = false;
        } else if (textPanel.getVisibility() == View.VISIBLE
                || stickerPanel.getVisibility() == View.VISIBLE) {
            // Overlays are finalised and empty text boxes dropped before the capture, so the
            // flattened bitmap shows the overlays as committed.
            commitOverlays();
            currentBitmap = captureView(imageLayout);
            isSaved = false;
        } else if (rotatePanel.getVisibility() == View.VISIBLE) {
            // The rotate panel edits baseBitmap; only here is its flipped or rotated result
            // accepted as the current image.
            currentBitmap = baseBitmap;
            isSaved = false;
        } else if (mosaicPanel.getVisibility() == View.VISIBLE) {
            // The mosaic layer's on-screen capture is scaled to currentBitmap's size and drawn
            // over it, so the strokes land on the full-resolution image.
            currentBitmap = overlayBitmaps(captureView(mosaicLayout), currentBitmap);
            isSaved = false;
        } else if (cropPanel.getVisibility() == View.VISIBLE) {
            // The crop view returns only the pixels inside its crop box.
            currentBitmap = cropView.getCroppedImage();
            isSaved = false;
        } else if (stretchPanel.getVisibility() == View.VISIBLE) {
            // The bitmap is taken from whichever stretch orientation is visible, and the long tab
            // is reselected for the next visit.
            if (horizontalStretch.getVisibility() == View.VISIBLE)
                currentBitmap = horizontalStretch.getBitmap();
            else
                currentBitmap = verticalStretch.getBitmap();
            isSaved = false;
            stretchLongButton.setSelected(true);
            stretchWideButton.setSelected(false);
        } else {
            // The first Done on the main footer captures the GPU view and starts the background
            // save. Later presses only show the already-saved toast until another edit clears
            // isSaved or the save fails.
            if (!isSaved) {
                try {
                    currentBitmap = gpuImageView.capture();
                    // The File argument is an empty array; doInBackground builds its own target
                    // path and does not read its arguments.
                    new SaveImageTask(currentBitmap).execute(new File[0]);
                    isSaved = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(
                        R.string.toast_image_already_saved), Toast.LENGTH_LONG).show();
            }
        }

        // This also runs after a save or an already-saved toast, so the captured bitmap becomes
        // the shown image.
        setEditedBitmap(currentBitmap);
        resetViewsToMain();
        refreshImageLayout();
    }

    /**
     * Restores the default selector drawable on the eraser button, using the pre-API-16 setter on
     * older devices.
     */
    public void resetEraserHighlight() {
        Drawable drawable = ContextCompat.getDrawable(activity,
                R.drawable.select_edit_footer_item);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            eraserButton.setBackgroundDrawable(drawable);
        } else {
            eraserButton.setBackground(drawable);
        }
    }

    /**
     * Gives the eraser button the solid selected colour; the mosaic eraser click applies it.
     */
    public final void selectEraserHighlight() {
        eraserButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.edit_footer_item_selector));
    }

    /**
     * Lists the Filter asset folder into assetNames, builds the filter adapter from it and
     * attaches the item-click listener. initViews calls this first of the three asset loaders.
     */
    public final void loadFilters() {
        try {
            assetNames = getAssets().list("Filter");
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        filterAdapter = new FilterAdapter(this, assetNames);
        filterList.setAdapter(filterAdapter);
        setupFilterListener();
    }

    /**
     * The first back press closes an open tool panel; only a press made while the main footer is
     * already showing opens the confirm dialog.
     */
    @Override
    public void onBackPressed() {
        // Reset to true before each check; resetViewsToMain clears it whenever it hides an open
        // panel.
        confirmBackPressed = true;
        resetViewsToMain();
        if (confirmBackPressed) {
            showBackDialog();
        }
    }

    /**
     * Dispatches all clicks wired in bindFooterClicks by view id. Tool buttons open panels,
     * sub-buttons tune the open tool, and back and done delegate to onBackPressed and
     * applyEditsAndSave.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_edit_back:
                // Both stretch-direction buttons are re-enabled on leaving, since the stretch
                // cases disable whichever direction is active.
                stretchLongButton.setEnabled(true);
                stretchWideButton.setEnabled(true);
                onBackPressed();
                break;
            case R.id.ll_edit_done:
                stretchLongButton.setEnabled(true);
                stretchWideButton.setEnabled(true);
                applyEditsAndSave();
                break;
            case R.id.ll_edit_filter:
                showEditPanel(view.getId());
                break;
            case R.id.ll_edit_text:
                showEditPanel(view.getId());
                break;
            case R.id.ll_edit_sticker:
                showEditPanel(view.getId());
                break;
            case R.id.ll_edit_stretch:
                // Opening stretch discards any previous stretch views and starts from a new
                // horizontal view loaded with a flattened capture of the image area, so overlays
                // are stretched with the image.
                stretchLayout.removeAllViews();
                horizontalStretch = null;
                horizontalStretch = new StretchImageView(this);
                horizontalStretch.setLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                stretchLayout.addView(horizontalStretch);
                setupStretchTab(0);
                // captureView reads imageLayout's current size, so the image area must already be
                // laid out when this runs.
                horizontalStretch.setStretchImage(captureView(imageLayout));
                showEditPanel(view.getId());
                break;
            case R.id.ll_edit_adjust:
                showEditPanel(view.getId());
                // showEditPanel already reset the levels and selected the brightness tab; this
                // call selects brightness again only for the slider setup.
                setupAdjustSlider(R.id.ll_edit_brightness);
                break;
            case R.id.ll_edit_mosaic:
                // Flattening first makes text and stickers part of the bitmap the mosaic brush
                // paints over; the brush then starts at the smallest size.
                setEditedBitmap(captureView(imageLayout));
                showEditPanel(view.getId());
                selectBrushSize(R.id.ll_edit_mosaic_size_1);
                break;
            case R.id.ll_edit_crop:
                setEditedBitmap(captureView(imageLayout));
                showEditPanel(view.getId());
                // The crop panel starts in free mode on the flattened image.
                cropView.setImageBitmap(currentBitmap);
                selectCropRatio(R.id.ll_edit_crop_free);
                break;
            case R.id.ll_edit_rotate:
                showEditPanel(view.getId());
                postGpuLayout();
                // The rotate tools edit this copy; if the panel is closed with back instead of
                // Done, resetViewsToMain shows currentBitmap again and the rotations are dropped.
                baseBitmap = currentBitmap;

                break;
            case R.id.ll_edit_brightness:
            case R.id.ll_edit_contrast:
            case R.id.ll_edit_sharpness:
            case R.id.ll_edit_saturation:
            case R.id.ll_edit_lomo:
            case R.id.ll_edit_blur:
                selectAdjustTab(view.getId());
                break;
            case R.id.ll_edit_mosaic_size_1:
            case R.id.ll_edit_mosaic_size_2:
            case R.id.ll_edit_mosaic_size_3:
            case R.id.ll_edit_mosaic_size_4:
            case R.id.ll_edit_mosaic_size_5:
                selectBrushSize(view.getId());
                break;
            case R.id.ll_edit_mosaic_eraser:
                selectEraserHighlight();
                // Erasing turns off pattern selection in the mosaic list and redraws it so no
                // pattern appears selected.
                patternAdapter.setSelectionEnabled(false);
                patternAdapter.notifyDataSetChanged();
                drawingView.setErase(true);
                break;
            case R.id.ll_edit_mosaic_undo:
                drawingView.setColor("BLUR");
                break;
            case R.id.ll_edit_stretch_wide: {

                Log.e("ActivityEdit", "Horizontal");
                // Switching to wide carries the horizontal view's current stretched bitmap into a
                // newly built vertical view, so the two stretch directions accumulate.
                Bitmap workingVerticalBitmap = horizontalStretch.getBitmap();
                stretchLayout.removeAllViews();
                stretchLongButton.setSelected(false);
                stretchWideButton.setSelected(true);
                verticalStretch = null;
                verticalStretch = new StretchVerticalImageView(this);
                verticalStretch.setLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                stretchLayout.addView(verticalStretch);
                setupStretchTab(1);
                verticalStretch.setStretchImage(workingVerticalBitmap);
                setStretchOrientation(view.getId());
                stretchLongButton.setEnabled(true);
                // The active direction's button is disabled so it cannot rebuild itself; the other
                // direction stays clickable.
                stretchWideButton.setEnabled(false);
                break;
            }
            case R.id.ll_edit_stretch_long: {
                Log.e("ActivityEdit", "Verticle");

                Bitmap workingBitmap = verticalStretch.getBitmap();
                stretchLayout.removeAllViews();
                stretchLongButton.setSelected(true);
                stretchWideButton.setSelected(false);
                horizontalStretch = null;
                horizontalStretch = new StretchImageView(this);
                horizontalStretch.setLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                stretchLayout.addView(horizontalStretch);
                setupStretchTab(1);
                horizontalStretch.setStretchImage(workingBitmap);
                setStretchOrientation(view.getId());
                // Mirror of the wide case: the vertical view's bitmap is carried into a new
                // horizontal view and the long button is disabled.
                stretchLongButton.setEnabled(false);
                stretchWideButton.setEnabled(true);
                break;
            }
            case R.id.ll_edit_stretch_reset:
                stretchLayout.removeAllViews();
                horizontalStretch = null;
                horizontalStretch = new StretchImageView(this);
                horizontalStretch.setLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                stretchLayout.addView(horizontalStretch);
                setupStretchTab(0);
                // Reset discards both stretch directions and reloads the last applied image, with
                // both direction buttons enabled again.
                horizontalStretch.setStretchImage(currentBitmap);
                stretchLongButton.setEnabled(true);
                stretchWideButton.setEnabled(true);
                break;
            case R.id.ll_edit_rotate_left:
                rotateLeft();
                break;
            case R.id.ll_edit_rotate_right:
                rotateRight();
                break;
            case R.id.ll_edit_flip_horizontal:
                flipHorizontal();
                break;
            case R.id.ll_edit_flip_vertical:
                flipVertical();
                break;
            case R.id.ll_edit_crop_free:
            case R.id.ll_edit_crop_1_1:
            case R.id.ll_edit_crop_3_2:
            case R.id.ll_edit_crop_4_3:
            case R.id.ll_edit_crop_4_6:
            case R.id.ll_edit_crop_5_7:
            case R.id.ll_edit_crop_8_10:
            case R.id.ll_edit_crop_16_9:
                selectCropRatio(view.getId());
                break;
            case R.id.rl_edit_imageView: {
                // Tapping the image area finalises overlay editing and hides the keyboard; this
                // case is last in the switch, so no break is needed.
                editedViewId = imageLayout.getId();
                commitOverlays();
                hideKeyboard(activity);
            }
        }
    }

    /**
     * Sets up ads, the static activity reference, screen size, views, listeners and the back
     * dialog in that order, then loads the image named by the launching intent. The intent must
     * carry the FROM and IMAGEPATH extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        adContainer = (LinearLayout) findViewById(R.id.linerdata);
        adView = (AdView) findViewById(R.id.adView);

        // An ad is requested only when a network is active; otherwise both the ad container and
        // the ad view are removed from the layout.
        if (isNetworkAvailable()) {


            adContainer.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);

        } else {

            adContainer.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }
        // The static activity must be set before initViews. The ContextCompat lookups in the
        // highlight helpers read it.
        activity = this;
        // Two separate ImageFileHelper instances are created: one only to read the screen size,
        // the other kept in screenHelper.
        screenSize = new ImageFileHelper(this).getScreenSize();
        screenHelper = new ImageFileHelper(this);
        // initViews and initBackDialog both read screenSize, and bindFooterClicks needs the fields
        // initViews fills, so this order is required.
        initViews();
        bindFooterClicks();
        initBackDialog();
        // FROM 0 means IMAGEPATH is passed to the image loader as it is; any other value treats it
        // as a filesystem path and prefixes the file scheme.
        if (getIntent().getExtras().getInt(
                "FROM") == 0) {
            ImageLoader.getInstance().loadImage(getIntent().getExtras().getString("IMAGEPATH"),
                    displayOptions, new UriImageLoadListener(this));
        } else {
            ImageLoader.getInstance().loadImage("file://" + getIntent().getExtras().getString("IMAGEPATH"),
                    displayOptions, new UriImageLoadListener(this));
        }
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Font/LiberationSans.ttf");
        // The typeface is created once and shared by every text view in fontTextIds.
        for (int i : fontTextIds) {
            ((TextView) findViewById(i)).setTypeface(myTypeface);
        }
    }

    /**
     * The ad view follows the activity lifecycle: destroyed before the superclass teardown here,
     * paused before onPause, and resumed after onResume.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Rebuilds the whole adjustment chain from the six stored levels and renders it on the GPU
     * view. Each filter is created, tuned through FilterAdjuster with its level, and appended in a
     * fixed order: brightness, contrast, sharpen, saturation, vignette, blur.
     */
    public void buildFilterChain() {
        List<GPUImageFilter> filters = new LinkedList<>();

        currentFilter = new GPUImageBrightnessFilter(1.5f);
        filterHelper = new FilterAdjuster(currentFilter);
        // The value given to the constructor is an initial setting; the stored level passed to
        // adjust is what this chain is built from.
        filterHelper.adjust(brightnessLevel);
        filters.add(currentFilter);

        currentFilter = new GPUImageContrastFilter(2.0f);
        filterHelper = new FilterAdjuster(currentFilter);
        filterHelper.adjust(contrastLevel);
        filters.add(currentFilter);

        currentFilter = new GPUImageSharpenFilter();
        ((GPUImageSharpenFilter) currentFilter).setSharpness(2.0f);
        filterHelper = new FilterAdjuster(currentFilter);
        filterHelper.adjust(sharpnessLevel);
        filters.add(currentFilter);

        currentFilter = new GPUImageSaturationFilter(1.5f);
        filterHelper = new FilterAdjuster(currentFilter);
        filterHelper.adjust(saturationLevel);
        filters.add(currentFilter);

        PointF point = new PointF();
        point.x = 0.5f;
        point.y = 0.5f;
        // The vignette is centred at the middle of the image (0.5, 0.5 in normalised coordinates)
        // with a black tint; the lomo level is then applied through FilterAdjuster.
        currentFilter = new GPUImageVignetteFilter(point, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
        filterHelper = new FilterAdjuster(currentFilter);
        filterHelper.adjust(lomoLevel);
        filters.add(currentFilter);

        currentFilter = new GPUImageGaussianBlurFilter();
        filterHelper = new FilterAdjuster(currentFilter);
        // The blur level is tripled before adjusting: a level of 10 passes 30.
        filterHelper.adjust(blurLevel * 3);
        filters.add(currentFilter);

        // The group applies its filters one after another in list order, and the GPU view renders
        // the result immediately.
        currentFilter = new GPUImageFilterGroup(filters);
        gpuImageView.setFilter(currentFilter);
        gpuImageView.requestRender();
    }

    /**
     * Replaces baseBitmap with its mirrored copy and shows it; Done in the rotate panel commits it
     * to currentBitmap.
     */
    public final void flipHorizontal() {
        baseBitmap = BitmapTransforms.flipHorizontal(baseBitmap);
        imageView.setImageBitmap(baseBitmap);
    }

    public final void flipVertical() {
        baseBitmap = BitmapTransforms.flipVertical(baseBitmap);
        imageView.setImageBitmap(baseBitmap);
    }

    public final void setupFilterListener() {
        filterList.setOnItemClickListener(new FilterItemClickListener(this));
    }

    /**
     * Lists the Pattern asset folder into the shared assetNames field, then builds the mosaic
     * pattern adapter and its click listener.
     */
    public final void loadPatterns() {
        try {
            assetNames = getAssets().list("Pattern");
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        patternAdapter = new PatternAdapter(this, assetNames);
        patternList.setAdapter(patternAdapter);
        setupPatternListener();
    }

    public final void setupPatternListener() {
        patternList.setOnItemClickListener(new PatternItemClickListener(this));
    }

    /**
     * Returns every adjustment to neutral and re-renders the chain.
     */
    public final void resetAdjustValues() {
        adjustSlider.setValue(50);
        brightnessLevel = contrastLevel
                = saturationLevel = sharpnessLevel = 50;
        lomoLevel = 0;
        blurLevel = 0;
        buildFilterChain();
        // Selecting brightness moves the slider to (50 - 20) * 10 / 6 = 50, the same value set
        // directly above.
        selectAdjustTab(R.id.ll_edit_brightness);
    }

    /**
     * Selects the first filter entry, installs the base GPUImageFilter, which renders the image
     * unchanged, and hides the lookup strength controls.
     */
    public void resetFilter() {
        filterAdapter.setSelectedPosition(0);
        filterAdapter.notifyDataSetChanged();
        currentFilter = new GPUImageFilter();
        gpuImageView.setFilter(currentFilter);
        gpuImageView.requestRender();
        filterHelper = new FilterAdjuster(currentFilter);
        adjusterLookupLayout.setVisibility(View.GONE);
    }

    /**
     * Rotates the rotate panel's working copy and shows it; nothing reaches currentBitmap until
     * Done.
     */
    public final void rotateLeft() {
        baseBitmap = BitmapTransforms.rotateLeft(baseBitmap);
        imageView.setImageBitmap(baseBitmap);
    }

    public final void rotateRight() {
        baseBitmap = BitmapTransforms.rotateRight(baseBitmap);
        imageView.setImageBitmap(baseBitmap);
    }

    /**
     * Closes every tool panel, restores the main header, footer and Done icon, shows imageLayout
     * with currentBitmap and hides every editing layer. Any edit that has not been applied by
     * applyEditsAndSave is not reflected in what is shown afterwards.
     */
    public final void resetViewsToMain() {
        int i;
        // Index 0 is the main footer, which stays visible
        for (i = 1; i < panelIds.length; i++) {
            if (((LinearLayout) findViewById(panelIds[i])).getVisibility() == View.VISIBLE) {
                ((LinearLayout) findViewById(panelIds[i])).setVisibility(View.GONE);
                // A panel was open, so this back press counts as closing it and onBackPressed
                // skips the dialog.
                confirmBackPressed = false;
            }
        }
        // The Done icon switches to the save icon because Done on the main footer saves the image.
        doneIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_edit_save));
        headerText.setText(getResources().getString(footerLabelIds[0]));
        ((LinearLayout) findViewById(panelIds[0])).setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.VISIBLE);
        gpuLayout.setVisibility(View.INVISIBLE);
        cropLayout.setVisibility(View.INVISIBLE);
        adjusterLookupLayout.setVisibility(View.INVISIBLE);
        adjusterAdjustLayout.setVisibility(View.INVISIBLE);
        mosaicLayout.setVisibility(View.INVISIBLE);
        stretchLayout.setVisibility(View.INVISIBLE);
        // Showing currentBitmap drops any uncommitted rotate-panel changes displayed in imageView.
        imageView.setImageBitmap(currentBitmap);
        clearOverlays();
        clearOverlays();
        commitOverlays();
        refreshImageLayout();
    }

    /**
     * Maps a 0 to 100 progress onto [min, max] linearly: progress 50 with min 0 and max 2 gives 0
     * + 50 * 2 / 100 = 1.0. Progress is not clamped, so 150 gives 3.0.
     */
    public float interpolate(int progress, float min, float max) {
        return min + (progress * (max - min)) / 100;
    }

    /**
     * Highlights the tab whose id matches, resets the other five to the selector drawable, and
     * then loads that adjustment's stored level into the slider.
     */
    public final void selectAdjustTab(int id) {
        int adjustIndex;
        for (adjustIndex = 0; adjustIndex < adjustIds.length; adjustIndex++) {
            if (id == adjustIds[adjustIndex]) {
                ((LinearLayout) findViewById(adjustIds[adjustIndex])).setBackgroundColor(
                        ContextCompat.getColor(activity, R.color.edit_footer_item_selector));
            } else {
                Drawable drawable = ContextCompat.getDrawable(activity,
                        R.drawable.select_edit_footer_item);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ((LinearLayout) findViewById(adjustIds[adjustIndex])).setBackgroundDrawable(drawable);
                } else {
                    ((LinearLayout) findViewById(adjustIds[adjustIndex])).setBackground(drawable);
                }
            }
        }
        setupAdjustSlider(id);
    }

    /**
     * Renders the view's current on-screen content into a new ARGB_8888 bitmap of its current
     * size. The view must have been laid out, since Bitmap.createBitmap throws for a width or
     * height of 0.
     */
    public final Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Hides the soft keyboard for the focused window. When nothing has focus, getCurrentFocus()
     * returns null and the resulting exception is caught, so the call does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public static Bitmap overlayBitmaps(Bitmap overlay, Bitmap base) {
        // The overlay is scaled to the base's size. The base is drawn first and the scaled overlay
        // is painted over it, so the result has the base's dimensions. A 1080x1080 capture over
        // an 800x600 bitmap is drawn at 800x600.
        overlay = Bitmap.createScaledBitmap(overlay, base.getWidth(), base.getHeight(), true);
        // The result takes its pixel config from the scaled overlay.
        Bitmap workingBitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), overlay.getConfig());
        Canvas canvas = new Canvas(workingBitmap);
        canvas.drawBitmap(base, new Matrix(), null);
        canvas.drawBitmap(overlay, new Matrix(), null);
        return workingBitmap;
    }

    /**
     * Writes one bitmap to external storage as a PNG off the UI thread, with a non-cancelable
     * progress dialog around the work; the outcome is handed to onPostExecute on the UI thread.
     */
    public class SaveImageTask extends AsyncTask<File, String, File> {
        public ProgressDialog progressDialog;
        public Bitmap bitmap;

        /**
         * Holds the bitmap captured by applyEditsAndSave; the work happens when execute is called.
         */
        public SaveImageTask(Bitmap currentBitmap) {
            bitmap = currentBitmap;
        }

        /**
         * Runs on the UI thread after the write finishes. The progress dialog created in
         * onPreExecute is always dismissed first.
         */
        @Override
        public void onPostExecute(File file) {
            progressDialog.dismiss();
            // A failed write returns no file: nothing is scanned or shared, and Done may save again.
            if (file == null) {
                isSaved = false;
                return;
            }
            Toast.makeText(getApplicationContext(), getResources().getString(
                    R.string.toast_image_saved), Toast.LENGTH_LONG).show();
            // The media scanner is given the new file's path so it can index it; the completion
            // callback goes to ScanCompletedListener.
            MediaScannerConnection.scanFile(ActivityEdit.this,
                    new String[]{file.toString()}, null, new ScanCompletedListener(this));
            // After a successful save the share screen is opened with request code 1.
            ActivityEdit.this.startActivityForResult(new Intent(ActivityEdit.this, ShareActivity.class), 1);
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is showing while the file is
         * written.
         */
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(ActivityEdit.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Builds a folder named after the app on external storage, names the file from the current
         * time, records the full path in SavedImage.path and writes the PNG. It returns null when
         * the write throws.
         */
        @Override
        public File doInBackground(File... files) {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard.getAbsolutePath() + "/" +
                    getResources().getString(R.string.app_name));
            // mkdirs returns false both when the folder already exists and when it cannot be
            // created; the result is ignored and a missing folder surfaces as an exception on open
            // below.
            dir.mkdirs();
            // The pattern yields year, month and day, an underscore, then hour, minute and second,
            // so names sort chronologically.
            String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").
                    format(new Date()) + ".png";
            File outFile = new File(dir, fileName);
            // The path is recorded before the write, so it is set even when the write then fails.
            SavedImage.path = sdCard.getAbsolutePath() + "/" +
                    getResources().getString(R.string.app_name) + "/" + fileName;
            try (FileOutputStream outputStream = new FileOutputStream(outFile)) {
                // PNG is lossless, so the quality value 100 is ignored by the compressor.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return outFile;
        }
    }
}
