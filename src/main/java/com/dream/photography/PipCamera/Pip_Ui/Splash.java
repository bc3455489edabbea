/*
 * Starts either the camera app, which returns a small bitmap in the result's "data" extra, or the
 * gallery picker, which returns a content URI. onActivityResult then opens ActivityGlass. A camera
 * photo travels through the static capturedBitmap and counter fields, and a gallery pick travels
 * as the URI string in the IMAGEPATH extra.
 */
package com.dream.photography.PipCamera.Pip_Ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dream.photography.PipCamera.R;

/**
 * The start screen: a photo from the camera or the gallery opens the glass screen.
 */
public class Splash extends Activity implements View.OnClickListener {

    /**
     * 200 when the glass screen is to show capturedBitmap, 0 when it loads its IMAGEPATH extra.
     */
    public static int counter;
    public static Bitmap capturedBitmap;

    /**
     * The request codes let onActivityResult tell the two sources apart; any code other than the
     * camera's is treated as a gallery pick.
     */
    public final int cameraRequestCode = 1, galleryRequestCode = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btnCamera).setOnClickListener(this);
        findViewById(R.id.btnGallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnCamera) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraRequestCode);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no intent, opens nothing and leaves the static fields
        // as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Intent glassIntent = new Intent(this, ActivityGlass.class);
        if (requestCode == cameraRequestCode) {
            capturedBitmap = (Bitmap) data.getExtras().get("data");
            counter = 200;
        } else {
            counter = 0;
            glassIntent.putExtra("IMAGEPATH", data.getData().toString());
        }
        startActivity(glassIntent);
    }
}
