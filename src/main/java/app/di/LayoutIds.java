package app.di;

/**
 * Not final, so these cannot be used where Java needs a constant expression.
 */
public abstract class LayoutIds {
    public static int layout1 = 0x7f0a0003;
    public static int layout2 = 0x7f0a004c;
    public static int velleZoFragment = R.layout.velle_zo_fragment;
    public static int velleZoHeader = R.layout.velle_zo_header;
    public static int velleZoPicture = R.layout.velle_zo_picture;
    public static int itemFaq = R.layout.item_faq;
    public static int itemProduct = R.layout.item_product;
}
