/*
 * Holds two mutable static int ids: one literal and one from R.integer.
 */
package app.di;

public abstract class IntegerIds {
    public static int integer1 = 0x7f160002;
    public static int minAlbumNameLength = R.integer.minAlbumNameLength;
}
