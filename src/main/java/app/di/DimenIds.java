/*
 * Holds five mutable static int ids; the first two are literals and the last three come from
 * R.dimen.
 */
package app.di;

public abstract class DimenIds {
    public static int dimen1 = 0x7f060341;
    public static int dimen2 = 0x7f060346;
    public static int listItemSpacing = R.dimen.listItemSpacing;
    public static int albumListSpacing = R.dimen.albumListSpacing;
    public static int errorIconPadding = R.dimen.errorIconPadding;
}
