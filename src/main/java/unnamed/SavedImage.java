/*
 * Static holder shared across screens; it is null until something assigns it.
 */
package unnamed;

/**
 * Path of the last picture the editor saved, read by the share screen.
 */
public class SavedImage {
    public static String path;
}
