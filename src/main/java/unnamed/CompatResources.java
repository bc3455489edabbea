package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Colour and drawable lookups that work before and after API 23, where the theme-aware forms
 * came in.
 */
public class CompatResources {

    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(id);
        }
        return context.getResources().getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getDrawable(id);
        }
        return context.getResources().getDrawable(id);
    }
}
