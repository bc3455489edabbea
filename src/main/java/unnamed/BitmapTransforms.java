/*
 * Mirrors a bitmap or turns it a quarter turn by building a Matrix and letting Bitmap.createBitmap
 * apply it to the whole source; the rotations swap the output's width and height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Each transform returns a new bitmap and leaves its source as it was.
 */
public class BitmapTransforms {

    public static Bitmap flipHorizontal(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f);
        return transform(source, matrix);
    }

    public static Bitmap flipVertical(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.preScale(1f, -1f);
        return transform(source, matrix);
    }

    public static Bitmap rotateLeft(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postRotate(-90f);
        return transform(source, matrix);
    }

    public static Bitmap rotateRight(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90f);
        return transform(source, matrix);
    }

    public static Bitmap transform(Bitmap source, Matrix matrix) {
        // createBitmap moves the transformed bounds back to the origin, so a -1 scale or a ±90
        // rotation needs no translation of its own.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
