/*
 * Pattern tap handler: records the position, turns the highlight back on, clears the eraser's
 * highlight and passes the pattern to the drawing view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * Paints the mosaic with the tapped pattern, and turns the eraser off.
 */
public class PatternItemClickListener implements AdapterView.OnItemClickListener {

    public ActivityEdit edit;

    public PatternItemClickListener(ActivityEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        edit.patternAdapter.selectedPosition = position;
        edit.patternAdapter.setSelectionEnabled(true);
        edit.patternAdapter.notifyDataSetChanged();
        edit.resetEraserHighlight();
        // The pattern goes to the drawing view as its asset file name, such as pattern_2.png in
        // the tests.
        edit.drawingView.setColor(edit.patternAdapter.getItem(position));
    }
}
