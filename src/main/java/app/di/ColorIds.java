/*
 * Holds mutable static color-related int ids, three as literals and three as references into
 * R.color.
 */
package app.di;

public abstract class ColorIds {
    public static int color1 = 0x7f05002f;
    public static int color2 = 0x7f050032;
    public static int color3 = 0x7f05003c;
    public static int selectedTint = R.color.selectedTint;
    public static int unselectedTint = R.color.unselectedTint;

    public static int swipeRefreshColor = R.color.swipeRefreshColor;
}
