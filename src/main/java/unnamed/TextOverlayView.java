package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

// SKELETON: to be filled in.
public class TextOverlayView extends FrameLayout {

    public EditText textView;

    public TextOverlayView(ActivityEdit edit) {
        super(edit);
        textView = new EditText(edit);
        addView(textView);
    }

    /**
     * The text being edited, or a new one added over the picture and made the edited one.
     */
    public static TextOverlayView obtainEdited(ActivityEdit edit) {
        View edited = edit.findViewById(ActivityEdit.editedViewId);
        if (edited instanceof TextOverlayView) {
            return (TextOverlayView) edited;
        }
        TextOverlayView overlayView = new TextOverlayView(edit);
        overlayView.setId(View.generateViewId());
        edit.imageLayout.addView(overlayView);
        overlayView.textView.requestFocus();
        ActivityEdit.editedViewId = overlayView.getId();
        return overlayView;
    }

    public void finishEditing() {
    }
}
