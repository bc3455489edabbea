/*
 * Opens the gallery picker for ActivityGlass under its gallery request code. Before that, it
 * closes the change-image dialog and stores which image is being replaced in pendingPickType, for
 * when the result returns.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;

/**
 * Picks a gallery picture for the glass screen's background (pick type 0).
 */
public class ChangeBackgroundClickListener implements View.OnClickListener {

    public ActivityGlass glass;
    public int pickType;

    public ChangeBackgroundClickListener(ActivityGlass glass) {
        this(glass, 0);
    }

    public ChangeBackgroundClickListener(ActivityGlass glass, int pickType) {
        this.glass = glass;
        this.pickType = pickType;
    }

    @Override
    public void onClick(View view) {
        // The pick type is stored before the picker starts, because the plain ACTION_PICK request
        // carries nothing that says which image was being changed.
        glass.pendingPickType = pickType;
        glass.changeImageDialog.dismiss();
        glass.startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), glass.galleryRequestCode);
    }
}
