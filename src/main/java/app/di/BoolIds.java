/*
 * Holds four mutable static int ids: two literals and two references into R.style.
 */
package app.di;

public abstract class BoolIds {
    public static int bool1 = 0x7f14000d;
    public static int bool2 = 0x7f140015;
    public static int darkTheme = R.style.darkTheme;
    public static int dialogTheme = R.style.dialogTheme;
}
