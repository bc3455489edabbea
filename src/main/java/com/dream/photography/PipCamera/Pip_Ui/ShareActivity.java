/*
 * Displays the file at SavedImage.path and, when the share button is tapped, offers that file
 * through the system chooser to any app that accepts an image/png ACTION_SEND. Both steps read the
 * static path, so it has to be set before this screen opens.
 */
package com.dream.photography.PipCamera.Pip_Ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dream.photography.PipCamera.R;

import java.io.File;

import unnamed.SavedImage;

/**
 * Shows the picture the editor saved last and sends it to another app.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.ivShareImage)).setImageBitmap(BitmapFactory.decodeFile(SavedImage.path));
        findViewById(R.id.btnShare).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/png");
        // The stream is a file URI built from that same path, not a content URI.
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(SavedImage.path)));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
    }
}
