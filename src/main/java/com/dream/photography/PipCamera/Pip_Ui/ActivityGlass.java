/*
 * Shows a picture inside a glass style built from three asset folders (thumbnails, frames and
 * masks), with the picture placed behind the frame in blurBackView and a GPUImageView, and inside
 * a MaskableFrameLayout in touchImageView. onCreate sets up the ads, the views, the style list and
 * the change-image dialog. It then fills the views either from the bitmap held by Splash or from
 * the IMAGEPATH extra. Style clicks, timers and runnables are separate helper classes that receive
 * this activity, so its public fields act as shared state. The gallery button either opens the
 * dialog or starts the system picker, and onActivityResult routes the picked file by
 * pendingPickType. The done button renders the content layout to a PNG and opens ActivityEdit, or
 * first shows an interstitial when one is loaded.
 */
package com.dream.photography.PipCamera.Pip_Ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.photography.PipCamera.Pip_Mix.MaskableFrameLayout;
import com.dream.photography.PipCamera.Pip_View.HorizontalListView;
import com.dream.photography.PipCamera.Pip_View.TouchImageView;
import com.dream.photography.PipCamera.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import lal.adhish.gifprogressbar.GifView;

import unnamed.BackgroundLoadTimer;
import unnamed.ChangeBackgroundClickListener;
import unnamed.ChangeForegroundClickListener;
import unnamed.ContentLayoutRunnable;
import unnamed.ContentRectRunnable;
import unnamed.FilterAdjuster;
import unnamed.GlassAdListener;
import unnamed.GlassImageLoadListener;
import unnamed.GlassStyleClickListener;
import unnamed.GlassThumbAdapter;
import unnamed.ImageFileHelper;
import unnamed.InterstitialShowRunnable;
import unnamed.StyleLoadTimer;

@SuppressLint("WrongConstant")
public class ActivityGlass extends Activity implements View.OnClickListener {

    /**
     * Last bitmap loaded from a file, or the render of contentLayout taken when the done button
     * saves without an ad.
     */
    public Bitmap currentBitmap;

    /**
     * Set to this in onCreate before initChangeImageDialog, which builds an ImageFileHelper from
     * it, so it is null until then.
     */
    public ActivityGlass activityRef;
    public TouchImageView touchImageView;

    public GPUImageView gpuImageView;

    /**
     * Computed once in initChangeImageDialog and applied each time showChangeImageDialog runs.
     */
    public WindowManager.LayoutParams dialogLayoutParams;

    public AdView bannerAdView;
    public LinearLayout adContainer;
    public InterstitialAd interstitialAd;
    public AlertDialog loadingDialog;

    public MaskableFrameLayout maskableLayout;
    public RelativeLayout maskableContainer;
    public LinearLayout backButton, doneButton, galleryButton;

    public RelativeLayout contentBorderLayout, contentLayout;
    public ImageView blurBackView;
    public ImageView frontFrameView;

    public FrameLayout.LayoutParams frameLayoutParams;

    public HorizontalListView styleListView;

    public Bitmap frameBitmap;

    public ImageFileHelper fileHelper;

    public Dialog changeImageDialog;

    public GlassThumbAdapter thumbAdapter;
    /**
     * Filled by initGlassStyles from AssetManager.list, which gives names without folder prefixes,
     * so loads rebuild the full path from the folder names below.
     */
    public String[] thumbNames;
    public String[] frameNames;
    public String[] maskNames;

    public String frameFolder = "Frame", frameMaskFolder = "Frame_mask";

    public DisplayImageOptions displayOptions;

    public GPUImageFilter filterSource;
    public FilterAdjuster filterRunner;

    public float blurRadius = 0, alphaValue = 0, dimFactor = 0;

    public boolean isStyleLoading = false;
    public boolean isFirstStyle = true;

    /**
     * Chooses which views onActivityResult updates: 0 updates the blurred background views, 1
     * updates touchImageView, and 2 updates both.
     */
    public int pendingPickType = 0;

    public String selectedImagePath;

    /**
     * Request code for the system image picker; onActivityResult ignores results carrying any
     * other code.
     */
    public final int galleryRequestCode = 100;
    /**
     * Compared against 32 in onClick to decide whether the gallery button opens the change-image
     * dialog or the picker directly.
     */
    public int selectedStyleIndex = 0;

    public float glassScale;

    // Content rectangle of each glass style
    public int[][] glassRects = new int[][]{
            {286, 385, 251, 113}, {308, 374, 240, 180}, {354, 356, 44, 191},
            {322, 327, 181, 246}, {423, 441, 10, 159}, {351, 409, 74, 191},
            {480, 420, 60, 180}, {402, 403, 100, 99}, {600, 600, 1, 1},
            {403, 411, 140, 80}, {420, 530, 90, 70}, {464, 525, 136, 75},
            {294, 326, 240, 151}, {262, 560, 240, 40}, {294, 291, 180, 275},
            {441, 442, 60, 40}, {208, 162, 86, 500}, {403, 417, 171, 100},
            {465, 487, 60, 311}, {347, 539, 193, 91}, {386, 270, 90, 170},
            {324, 277, 221, 424}, {332, 392, 262, 158}, {600, 800, 1, 1},
            {299, 559, 33, 241},
            {201, 263, 190, 131},
            {339, 348, 40, 200},
            {472, 420, 56, 229},
            {216, 213, 210, 360},
            {241, 231,  180, 451},
            {426, 409,  120, 217},
            {302, 290,  240, 249},
            {375, 599,  129, 1},
            {473, 490,  1, 1},
            {269, 302, 269, 178},
            {468, 414, 72, 61},
            {445, 270, 78, 148},
            {293, 322, 240, 220},
            {560, 479, 20, 71},
            {493, 511, 55, 37},
            {509, 505, 43, 49},
            {433, 437, 101, 57},
            {305, 314,  231, 80},
            {533, 519, 31, 55},
            {539, 419, 33, 117},
            {259, 197, 175, 55},
            {328, 337, 100, 99},
            {366, 367, 38, 48},
            {414, 426, 89, 92},
            {600, 600, 1, 1},
            {500, 387, 100, 118},
    };

    public int frameOffset = 0, tempIndex = 0, imageState = 0;
    public int pendingOffset = 0, pendingStartX = 0, pendingStartY = 0;

    public int styleState = 0;

    /**
     * The shared image options are built when the activity is instantiated, so they exist before
     * onCreate and before any load. They keep images in the memory and disk caches, show
     * icon_loading while a load is pending, honour EXIF orientation and decode to ARGB_8888.
     */
    public ActivityGlass() {
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.showImageOnLoading(R.drawable.icon_loading);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.considerExifParams(true);
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        displayOptions = optionsBuilder.build();
    }

    /**
     * Static bridge that lets helper classes render a view through an instance's drawViewToBitmap.
     */
    public static Bitmap captureViewBitmap(ActivityGlass glass, View view) {
        return glass.drawViewToBitmap(view);
    }

    /**
     * Synchronously loads the frame at position from the Frame asset folder, blocking the calling
     * thread. It stores the result only in frameBitmap and does not set it on frontFrameView. It
     * then resets both content layouts to centred wrap_content and posts a ContentLayoutRunnable
     * for after that change.
     */
    public void loadFrame(int position) {
        frameBitmap = ImageLoader.getInstance().loadImageSync("assets://" + frameFolder + "/" + frameNames[position], displayOptions);
        updateContentLayout();
        scheduleLayout();
    }

    public final void setPhotoFromFile(String path) {
        // Resets imageState and puts the file's bitmap into the masked touchImageView; the blurred
        // background views keep their current image.
        imageState = 0;
        currentBitmap = ImageLoader.getInstance().loadImageSync("file://" + path, displayOptions);
        touchImageView.setImageBitmap(currentBitmap);
    }

    /**
     * Renders the view as currently drawn into a new bitmap of its measured size, so it must run
     * after layout, because Bitmap.createBitmap rejects a zero width or height.
     */
    public final Bitmap drawViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Drops the URI from both of ImageLoader's caches. Without this, a later load of a reused file
     * path such as Temp.png could return the old cached image instead of the new file.
     */
    public void removeCachedImage(String imageUri) {
        MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiskCache());
    }

    public final void initChangeImageDialog() {

        changeImageDialog = new Dialog(this);
        // The no-title feature must be requested before setContentView.
        changeImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changeImageDialog.setContentView(R.layout.dialog_glass_change_image);

        TextView changeBackgroundText = (TextView) changeImageDialog.findViewById(R.id.tvBackground);
        TextView changeForegroundText = (TextView) changeImageDialog.findViewById(R.id.tvForeground);

        TextView titleText = (TextView) changeImageDialog.findViewById(R.id.tvCiTitile);
        titleText.setTextSize(25);
        changeBackgroundText.setTextSize(20);
        changeForegroundText.setTextSize(20);

        LinearLayout changeBackgroundLayout = (LinearLayout) changeImageDialog.findViewById(R.id.ll_ci_background);
        LinearLayout changeForegroundLayout = (LinearLayout) changeImageDialog.findViewById(R.id.ll_ci_foreground);

        // The same font file is applied to the three dialog texts whose sizes were set just above.
        Typeface dialogFont = Typeface.createFromAsset(getAssets(), "Font/LiberationSans.ttf");
        for (int id : new int[]{R.id.tvCiTitile, R.id.tvBackground, R.id.tvForeground}) {
            ((TextView) changeImageDialog.findViewById(id)).setTypeface(dialogFont);
        }

        changeBackgroundLayout.setOnClickListener(new ChangeBackgroundClickListener(this));

        changeForegroundLayout.setOnClickListener(new ChangeForegroundClickListener(this));

        // The dialog size is computed from the first screen dimension for both width and height.
        // For example, a value of 1080 gives a width of 1080 - 270 = 810 and a height of 540.
        dialogLayoutParams = new WindowManager.LayoutParams();
        // Copying the window's current attributes keeps its other settings, so only width and
        // height change when the params are applied.
        dialogLayoutParams.copyFrom(changeImageDialog.getWindow().getAttributes());
        int[] screenDimen = new ImageFileHelper(activityRef).getScreenSize();
        dialogLayoutParams.width = (screenDimen[0] - screenDimen[0] / 4);
        dialogLayoutParams.height = (screenDimen[0] / 2);
    }

    public final void initViews() {

        backButton = (LinearLayout) findViewById(R.id.ll_glass_back);
        doneButton = (LinearLayout) findViewById(R.id.ll_glass_done);
        galleryButton = (LinearLayout) findViewById(R.id.ll_glass_gallery);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        contentBorderLayout = (RelativeLayout) findViewById(R.id.rl_glass_content_border);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_glass_content);
        maskableContainer = (RelativeLayout) findViewById(R.id.rl_maskable);

        gpuImageView = (GPUImageView) findViewById(R.id.glass_gpuimage);
        blurBackView = (ImageView) findViewById(R.id.ivGlassBackBlur);
        frontFrameView = (ImageView) findViewById(R.id.ivGlassFrontFrame);

        styleListView = (HorizontalListView) findViewById(R.id.hl_glass_style);

        maskableLayout = (MaskableFrameLayout) findViewById(R.id.glass_maskable);
        touchImageView = (TouchImageView) findViewById(R.id.glass_touch_image_view);

        // Stays invisible until some later step shows it; no method here makes it visible.
        touchImageView.setVisibility(View.INVISIBLE);

        // Must run after the findViewById calls above, because it sets images, the mask and the
        // adapter on those views.
        initGlassStyles();
    }

    public final void initGlassStyles() {

        AssetManager assetManager = getAssets();

        // On IOException the arrays stay null, and the indexing of frameNames[0] and maskNames[0]
        // below depends on these lists having succeeded.
        try {
            thumbNames = assetManager.list("Glass_Thumb");
            // The literal "Frame" is the same folder as frameFolder, which loadFrame uses for
            // later frames.
            frameNames = assetManager.list("Frame");
            maskNames = assetManager.list(frameMaskFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        thumbAdapter = new GlassThumbAdapter(this, thumbNames);
        styleListView.setAdapter(thumbAdapter);

        // Load first glass style
        frameBitmap = ImageLoader.getInstance().loadImageSync("assets://" + frameFolder + "/" + frameNames[0], displayOptions);
        frontFrameView.setImageBitmap(frameBitmap);
        Bitmap firstMask = ImageLoader.getInstance().loadImageSync("assets://" + frameMaskFolder + "/" + maskNames[0], displayOptions);
        maskableLayout.setMask(new BitmapDrawable(getResources(), firstMask));
        applyContentRect(
                glassRects[0][0], glassRects[0][1],
                glassRects[0][2], glassRects[0][3]);

        // The countdown starts for index 0, and the flags are reset after it starts, so they
        // describe the first style as not loading.
        startCountdown(0);
        isFirstStyle = true;
        isStyleLoading = false;

        styleListView.setOnItemClickListener(new GlassStyleClickListener(this));
    }

    /**
     * Uses GPUImage's Gaussian blur, scaled through FilterAdjuster with 300, on gpuImageView. It
     * then copies the rendered result into blurBackView. capture() waits for the GL render and can
     * throw InterruptedException, in which case blurBackView keeps its old image.
     */
    public void setupBlurBackground() {

        GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
        filterSource = blurFilter;
        filterRunner = new FilterAdjuster(filterSource);
        filterRunner.adjust(300);
        gpuImageView.setFilter(blurFilter);

        try {
            blurBackView.setImageBitmap(gpuImageView.capture());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void updateContentLayout() {
        // New params replace any size set earlier by a content runnable, so both layouts shrink to
        // their content and sit centred in their parents.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentBorderLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentLayout.setLayoutParams(contentParams);
    }

    public void scheduleLayout() {

        // View.post queues the runnable on the UI thread behind pending work, and until the view
        // is attached, so it sees the layout changes made before it.
        contentLayout.post(new ContentLayoutRunnable(this));
    }

    public final void showChangeImageDialog() {
        changeImageDialog.show();
        // The transparent background and the size from dialogLayoutParams are set on the shown
        // dialog's window.
        changeImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        changeImageDialog.getWindow().setAttributes(dialogLayoutParams);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A null active network means no connection, and a network that is still connecting counts
        // as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are only passed to super and otherwise ignored.
        if (requestCode != galleryRequestCode) return;

        // A cancelled pick or a null Intent leaves every view as it was.
        if (resultCode == RESULT_OK && data != null) {
            // Reads the file path from the MediaStore "_data" column of the returned content URI,
            // taking the first row.
            String[] filePathColumn = new String[]{"_data"};
            Cursor cursor = getContentResolver()
                    .query(data.getData(), filePathColumn, null, null, null);
            cursor.moveToFirst();
            selectedImagePath = cursor.getString(
                    cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();

            // For example, type 2, set by the gallery button for styles 32 and above, loads the
            // same file into touchImageView and then into the background views.
            if (pendingPickType == 0) {
                showImageFromPath(selectedImagePath);
            } else if (pendingPickType == 1) {
                setPhotoFromFile(selectedImagePath);
            } else if (pendingPickType == 2) {
                setPhotoFromFile(selectedImagePath);
                showImageFromPath(selectedImagePath);
            }
        }
    }

    /**
     * Loads the file synchronously and shows it unblurred in blurBackView and as the GPUImage
     * source. It then starts a BackgroundLoadTimer with 1000 and 500 for the follow-up step.
     */
    public final void showImageFromPath(String path) {
        imageState = 0;
        currentBitmap = ImageLoader.getInstance().loadImageSync("file://" + path, displayOptions);
        blurBackView.setImageBitmap(currentBitmap);
        gpuImageView.setImage(currentBitmap);

        new BackgroundLoadTimer(this, 1000L, 500L).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_glass_back:

                onBackPressed();

                break;

            case R.id.ll_glass_done:

                // With a loaded interstitial, a non-cancelable loading dialog appears and
                // InterstitialShowRunnable runs 3000 ms later; no file is saved on this path.
                if (interstitialAd.isLoaded()) {
                    showLoadingDialog();
                    new Handler().postDelayed(new InterstitialShowRunnable(this), 3000L);
                } else {
                    // Renders the framed result, saves it under a fixed name and evicts that path
                    // from the caches before ActivityEdit receives it with FROM set to 1.
                    currentBitmap = drawViewToBitmap(contentLayout);
                    String savedPath = fileHelper.saveBitmap(currentBitmap, "Temp.png");
                    removeCachedImage("file://" + savedPath);
                    Intent editIntent = new Intent(getApplicationContext(), ActivityEdit.class);
                    editIntent.putExtra("FROM", 1);
                    editIntent.putExtra("IMAGEPATH", savedPath);
                    startActivity(editIntent);
                }

                // The ad listener is replaced on every done click, whichever branch ran.
                interstitialAd.setAdListener(new GlassAdListener(this));

                break;

            case R.id.ll_glass_gallery:
                // Styles below 32 let the user choose which image to change
                if (selectedStyleIndex >= 0 && selectedStyleIndex < 32) {
                    showChangeImageDialog();
                } else {
                    pendingPickType = 2;
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequestCode);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_glass);

        adContainer = (LinearLayout) findViewById(R.id.linerdata);
        bannerAdView = (AdView) findViewById(R.id.adView);

        // The banner is requested only when a network is available; otherwise both its container
        // and the view are hidden. The interstitial below is requested in either case.
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
            bannerAdView.setVisibility(View.GONE);
        }

        initInterstitialAd();
        activityRef = this;

        fileHelper = new ImageFileHelper(activityRef);

        initViews();
        initChangeImageDialog();

        Typeface customRegularFont = Typeface.createFromAsset(getAssets(), "Font/LiberationSans.ttf");
        ((TextView) findViewById(R.id.tv_glass_header)).setTypeface(customRegularFont);

        // When Splash.counter equals 200, the image comes from Splash.capturedBitmap and layout is
        // scheduled at once. Otherwise the IMAGEPATH extra is loaded asynchronously and
        // GlassImageLoadListener handles the result.
        if (Splash.counter == 200) {
            blurBackView.setImageBitmap(Splash.capturedBitmap);
            touchImageView.setImageBitmap(Splash.capturedBitmap);
            gpuImageView.setImage(Splash.capturedBitmap);

            scheduleLayout();
        } else {
            ImageLoader.getInstance().loadImage(getIntent().getExtras().getString("IMAGEPATH"), displayOptions, new GlassImageLoadListener(this));
        }
    }

    @Override
    public void onDestroy() {

        // The banner is released before super.onDestroy, with a null check that skips this step if
        // the field was never assigned.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner pauses before the activity pauses and resumes after it resumes.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    public final void initInterstitialAd() {

        // A new interstitial is created and requested on each call; its ad unit id comes from the
        // interstitial_full_screen string resource.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Builds a non-cancelable, transparent dialog showing the ad GIF and keeps it in
     * loadingDialog, so other code can dismiss it later.
     */
    public void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View adDialogView = getLayoutInflater().inflate(R.layout.dialog_ad, null);
        builder.setView(adDialogView);
        builder.setCancelable(false);

        GifView gifView = (GifView) adDialogView.findViewById(R.id.gifView);
        gifView.setImageResource(R.mipmap.ad);

        loadingDialog = builder.create();
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void startCountdown(int selectedIndex) {
        // Each call creates and starts a new StyleLoadTimer with 1000, 500 and the style index;
        // earlier timers are not cancelled here.
        new StyleLoadTimer(this, 1000L, 500L, selectedIndex).start();
    }

    /**
     * Posts the content rectangle of a glass style to the content layout.
     */
    public void applyContentRect(final int cx, final int cy, final int cw, final int ch) {
        // The four values are captured in the runnable and applied when contentLayout's queue runs
        // it, after layout changes made earlier on the UI thread.
        contentLayout.post(new ContentRectRunnable(this, cx, cy, cw, ch));
    }

}
