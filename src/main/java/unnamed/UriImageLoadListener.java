/*
 * Image loader callback that hands the loaded bitmap to ActivityEdit.setEditedBitmap. Failures and
 * cancels fall to SimpleImageLoadingListener's empty methods.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The loaded picture becomes the editor's picture.
 */
public class UriImageLoadListener extends SimpleImageLoadingListener {

    public ActivityEdit edit;

    public UriImageLoadListener(ActivityEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        edit.setEditedBitmap(loadedImage);
    }
}
