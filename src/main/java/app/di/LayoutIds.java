package app.di;

/**
 * Not final, so these cannot be used where Java needs a constant expression.
 */
public abstract class LayoutIds {
    public static int layout1 = 0x7f0a0003;
    public static int layout2 = 0x7f0a004c;
}
