/*
 * Supplies a list view with thumbnails of the files listed in names, read from one asset folder.
 * Each getView call decodes its picture from the assets again, with no cache. The highlight
 * follows selectedPosition; setting selectionEnabled to false hides it without forgetting which
 * item was chosen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dream.photography.PipCamera.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * A row of thumbnails of the pictures in one asset folder; the selected one, if any, is
 * highlighted.
 */
public class AssetThumbAdapter extends BaseAdapter {

    public Context context;
    public String folder;
    public String[] names;
    /**
     * -1 means no item is selected.
     */
    public int selectedPosition = -1;
    public boolean selectionEnabled = true;

    public AssetThumbAdapter(Context context, String folder, String[] names) {
        this.context = context;
        this.folder = folder;
        this.names = names;
    }

    public int getHighlightedPosition() {
        return selectionEnabled ? selectedPosition : -1;
    }

    /**
     * Decodes the picture at this position, or returns null if it cannot be read.
     */
    public Bitmap getBitmap(int position) {
        // The asset path is the folder, a slash, then the name; a file that fails to open gives
        // null, which leaves the thumbnail blank instead of throwing.
        try (InputStream stream = context.getAssets().open(folder + "/" + names[position])) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public String getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps the padding and scale type it was created with; only the picture
        // and the background are set for each position.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Padding grows with screen density: 160 dpi gives 4 pixels and 480 dpi gives 12.
            int padding = context.getResources().getDisplayMetrics().densityDpi / 40;
            imageView.setPadding(padding, padding, padding, padding);
        }
        imageView.setImageBitmap(getBitmap(position));
        imageView.setBackgroundColor(position == getHighlightedPosition()
                ? ContextCompat.getColor(context, R.color.edit_footer_item_selector) : Color.TRANSPARENT);
        return imageView;
    }
}
