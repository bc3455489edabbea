/*
 * Media scanner callback for the editor's save task. It only logs the scanned path and the content
 * URI it was given.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public ActivityEdit.SaveImageTask task;

    public ScanCompletedListener(ActivityEdit.SaveImageTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("SaveImageTask", "Scanned " + path + " as " + uri);
    }
}
