/*
 * Adapter listing font file names from the Font asset folder. Each row is a TextView showing "Aa"
 * in its font, and FontItemClickListener also calls getTypeface to apply the chosen font.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * A sample of each font in the Font asset folder, drawn in that font.
 */
public class FontAdapter extends BaseAdapter {

    public ActivityEdit edit;
    public String[] fontNames;

    public FontAdapter(ActivityEdit edit, String[] fontNames) {
        this.edit = edit;
        this.fontNames = fontNames;
    }

    public Typeface getTypeface(int position) {
        // Builds a new Typeface from the asset on every call, including every getView; nothing is
        // cached.
        return Typeface.createFromAsset(edit.getAssets(), "Font/" + fontNames[position]);
    }

    @Override
    public int getCount() {
        return fontNames.length;
    }

    @Override
    public String getItem(int position) {
        return fontNames[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while fontNames is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its fixed style and text, so those are set only on creation. The
        // typeface is set every time because a recycled row may carry another font.
        TextView sample = (TextView) convertView;
        if (sample == null) {
            sample = new TextView(edit);
            sample.setGravity(Gravity.CENTER);
            sample.setTextColor(Color.WHITE);
            // Size 20 in sp, the unit setTextSize(float) uses.
            sample.setTextSize(20);
            sample.setText("Aa");
        }
        sample.setTypeface(getTypeface(position));
        return sample;
    }
}
