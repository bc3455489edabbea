/*
 * Sticker tap handler: builds a StickerView from the adapter's bitmap at that position, gives it a
 * fresh id, adds it to imageLayout and makes it the edited view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * Adds the tapped sticker over the picture, as the view being edited.
 */
public class StickerItemClickListener implements AdapterView.OnItemClickListener {

    public ActivityEdit edit;

    public StickerItemClickListener(ActivityEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StickerView stickerView = new StickerView(edit);
        stickerView.setImageBitmap(edit.stickerAdapter.getBitmap(position));
        // A generated id lets findViewById find it again from ActivityEdit.editedViewId.
        stickerView.setId(View.generateViewId());
        edit.imageLayout.addView(stickerView);
        // The previously edited overlay keeps its border; nothing here ends its editing.
        ActivityEdit.editedViewId = stickerView.getId();
    }
}
