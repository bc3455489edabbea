/*
 * Starts the app the way the launcher does, by resolving the manifest's MAIN and LAUNCHER activity
 * and building it as Splash, then follows each way a picture reaches ActivityGlass: a gallery pick
 * handed on as a URI string and a camera bitmap handed on as it is. The share test sets
 * SavedImage.path itself and checks that ShareActivity shows that file and sends it through a
 * chooser.
 */
package com.dream.photography.PipCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;
import com.dream.photography.PipCamera.Pip_Ui.ShareActivity;
import com.dream.photography.PipCamera.Pip_Ui.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;

import unnamed.SavedImage;

/**
 * The start screen, launched from the manifest as a person starts the app, and the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The launcher activity is found through the package manager rather than named, so the cast to
     * Splash also checks that the manifest starts the app on the splash screen.
     */
    public Splash launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return (Splash) Robolectric.buildActivity(type, main).setup().get();
    }

    /**
     * Builds the glass screen from the very intent Splash started, after checking that it names
     * ActivityGlass.
     */
    public ActivityGlass open(Intent started) {
        assertEquals(ActivityGlass.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityGlass.class, started).setup().get();
    }

    @Test
    public void galleryPickOpensGlassWithThePicture() throws Exception {
        File file = TestSupport.pictureFile("picked.png", 120, 80);
        Uri picked = Uri.parse("content://gallery/images/7");
        // The supplier opens a fresh stream on every read, so the picture can be read more than
        // once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> { try { return new FileInputStream(file); } catch (Exception e) { throw new RuntimeException(e); } });
        Splash splash = launch();
        ShadowActivity shadow = shadowOf(splash);

        splash.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.clearNextStartedActivities();
        // A cancelled pick starts nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        splash.findViewById(R.id.btnGallery).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        Intent started = shadow.getNextStartedActivity();
        // The picked URI reaches ActivityGlass as a string in IMAGEPATH, and the picture read
        // through it keeps its 120 by 80 size.
        assertEquals(picked.toString(), started.getStringExtra("IMAGEPATH"));
        ActivityGlass glass = open(started);
        TestSupport.waitFor(() -> glass.currentBitmap != null);
        assertEquals(120, glass.currentBitmap.getWidth());
        assertEquals(80, glass.currentBitmap.getHeight());
    }

    @Test
    public void cameraPhotoOpensGlassShowingIt() throws Exception {
        Bitmap photo = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        Splash splash = launch();
        ShadowActivity shadow = shadowOf(splash);
        splash.findViewById(R.id.btnCamera).performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera's picture comes back in the data extra; the asserts expect that very Bitmap
        // object on both the front and the blurred back view.
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ActivityGlass glass = open(shadow.getNextStartedActivity());
        assertSame(photo, ((BitmapDrawable) glass.touchImageView.getDrawable()).getBitmap());
        assertSame(photo, ((BitmapDrawable) glass.blurBackView.getDrawable()).getBitmap());
        // Splash.counter is static; it is set back to 0 here, as GlassTest.open also does.
        Splash.counter = 0;
    }

    @Test
    public void shareSendsTheSavedPicture() throws Exception {
        // The share screen reads its picture from SavedImage.path, so the path is set before the
        // screen is built.
        SavedImage.path = TestSupport.pictureFile("saved.png", 50, 40).getAbsolutePath();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivShareImage)).getDrawable()).getBitmap();
        assertEquals(50, shown.getWidth());
        share.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser wrapping an ACTION_SEND with type image/png and the saved file's
        // URI as the stream.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(new File(SavedImage.path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
