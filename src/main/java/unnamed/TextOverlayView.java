/*
 * FrameLayout that wraps one borderless white EditText and sits centred in a RelativeLayout
 * parent. The drag listener is attached to the EditText but moves and borders the frame.
 * obtainEdited returns the text being edited or creates one, focuses it and opens the keyboard.
 * finishEditing hides the border and moves focus to the frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * A text typed over the picture, first centred; it starts as the edited view.
 */
public class TextOverlayView extends FrameLayout {

    public EditText textView;
    public OverlayDragListener dragListener;

    public TextOverlayView(ActivityEdit edit) {
        super(edit);
        textView = new EditText(edit);
        textView.setBackground(null);
        textView.setTextColor(Color.WHITE);
        // 30 sp.
        textView.setTextSize(30);
        addView(textView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(params);
        dragListener = new OverlayDragListener(this);
        dragListener.showBorder(true);
        // Attached to the EditText, which receives the touches. OverlayDragListener returns false
        // on a press, so the EditText still gets it for typing.
        textView.setOnTouchListener(dragListener);
        // Takes the focus from its text when editing ends, so no text is given it back.
        setFocusableInTouchMode(true);
    }

    /**
     * The text being edited, or a new one added over the picture and made the edited one.
     */
    public static TextOverlayView obtainEdited(ActivityEdit edit) {
        // A new text is made when editedViewId names no view or names a sticker. A null result
        // from findViewById fails the instanceof check.
        View edited = edit.findViewById(ActivityEdit.editedViewId);
        if (edited instanceof TextOverlayView) {
            return (TextOverlayView) edited;
        }
        TextOverlayView overlayView = new TextOverlayView(edit);
        overlayView.setId(View.generateViewId());
        edit.imageLayout.addView(overlayView);
        // Focus comes first so the keyboard opens for this field. SHOW_IMPLICIT is a request the
        // system may decline.
        overlayView.textView.requestFocus();
        ((InputMethodManager) edit.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(overlayView.textView, InputMethodManager.SHOW_IMPLICIT);
        ActivityEdit.editedViewId = overlayView.getId();
        return overlayView;
    }

    public void finishEditing() {
        dragListener.showBorder(false);
        // The frame takes the focus, so the EditText loses its focus and caret.
        requestFocus();
    }
}
