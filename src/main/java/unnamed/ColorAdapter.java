/*
 * Supplies one plain View per entry in colors, filled with that colour, as a swatch; getItem
 * returns the colour int boxed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * A swatch for each text colour.
 */
public class ColorAdapter extends BaseAdapter {

    public ActivityEdit edit;
    public int[] colors;

    public ColorAdapter(ActivityEdit edit, int[] colors) {
        this.edit = edit;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Integer getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView;
        if (swatch == null) {
            // A new swatch gets no layout params, so its size is left to the list that hosts it.
            swatch = new View(edit);
        }
        swatch.setBackgroundColor(colors[position]);
        return swatch;
    }
}
