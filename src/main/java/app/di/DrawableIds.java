/*
 * Holds mutable static int ids for drawables: sixteen numbered literals followed by fourteen
 * references into R.drawable. Every field is public, static and non-final, so any code can read or
 * reassign it without creating an instance, and a reassignment is seen by every later reader.
 */
package app.di;

public abstract class DrawableIds {
    /**
     * The numbered literals are fixed in source and do not follow any change to the values in
     * R.drawable.
     */
    public static int drawable1 = 0x7f07007d;
    public static int drawable2 = 0x7f07007e;
    public static int drawable3 = 0x7f070096;
    public static int drawable4 = 0x7f0701b4;
    public static int drawable5 = 0x7f0701b5;
    public static int drawable6 = 0x7f0701b6;
    public static int drawable7 = 0x7f0701cd;
    public static int drawable8 = 0x7f0701cf;
    public static int drawable9 = 0x7f0701d7;
    public static int drawable10 = 0x7f0701e2;
    public static int drawable11 = 0x7f0701e3;
    public static int drawable12 = 0x7f070291;
    public static int drawable13 = 0x7f070292;
    public static int drawable14 = 0x7f070295;
    public static int drawable15 = 0x7f07029d;
    public static int drawable16 = 0x7f0702ab;
    /**
     * From here each field copies its value from R.drawable when this class initializes; several
     * field names differ from the resource names they read, e.g. notificationIcon reads
     * notification_icon.
     */
    public static int share_overlay = R.drawable.share_overlay;
    public static int notificationIcon = R.drawable.notification_icon;
    public static int title_icon = R.drawable.title_icon;
    public static int ic_delete = R.drawable.ic_delete;
    public static int ic_location = R.drawable.ic_location;
    public static int ic_we_album_locked = R.drawable.ic_we_album_locked;
    public static int ic_flash_automatic_white = R.drawable.ic_flash_automatic_white;
    public static int ic_flash_off_white = R.drawable.ic_flash_off_white;
    public static int ic_flash_on_white = R.drawable.ic_flash_on_white;
    public static int removeParticipantIcon = R.drawable.remove_participant_icon;
    public static int ic_not_synced = R.drawable.ic_not_synced;
    public static int productPhotobook = R.drawable.product_photobook;
    public static int productPhotobookSquare = R.drawable.product_photobook_square;
    public static int productPhotobookZine = R.drawable.product_photobook_zine;
}
