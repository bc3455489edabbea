/*
 * Font list tap handler: gets the edited text overlay, or creates one through
 * TextOverlayView.obtainEdited, and sets the tapped font on its EditText.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * Sets the tapped font on the text being edited, adding a new text first if none is.
 */
public class FontItemClickListener implements AdapterView.OnItemClickListener {

    public ActivityEdit edit;

    public FontItemClickListener(ActivityEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextOverlayView overlayView = TextOverlayView.obtainEdited(edit);
        // The typeface comes from the list's own adapter, so the list must be backed by a
        // FontAdapter or the cast fails.
        overlayView.textView.setTypeface(((FontAdapter) parent.getAdapter()).getTypeface(position));
    }
}
