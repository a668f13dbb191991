/*
 * Holds mutable static int ids for layouts: two numbered literals and eighteen references into
 * R.layout, all public and non-final so they can be read or reassigned without an instance.
 */
package app.di;

public abstract class LayoutIds {
    public static int layout1 = 0x7f0a0003;
    public static int layout2 = 0x7f0a004c;
    /**
     * Each R.layout field takes its value once, when this class is first initialized; reassigning
     * one later leaves R.layout itself unchanged.
     */
    public static int fragmentSwitchPager = R.layout.fragment_switch_pager;
    public static int we_album_item = R.layout.we_album_item;
    public static int pictureItem = R.layout.picture_item;
    public static int fragmentFeedMe = R.layout.fragment_feed_me;
    public static int activity_take_picture = R.layout.activity_take_picture;
    public static int take_picture_countdown = R.layout.take_picture_countdown;
    public static int fragmentWeAlbums = R.layout.fragment_we_albums;
    public static int itemWeAlbum = R.layout.item_we_album;
    public static int dialogCreateAlbum = R.layout.dialog_create_album;
    public static int participantItem = R.layout.participant_item;
    /**
     * Some fields keep the resource's snake_case name and others use a camelCase form; both kinds
     * read from R.layout the same way.
     */
    public static int ui_activity_we_feed_album_participants = R.layout.ui_activity_we_feed_album_participants;
    public static int ui_activity_me_pictures_overview = R.layout.ui_activity_me_pictures_overview;
    public static int itemMePictureOverview = R.layout.item_me_picture_overview;
    public static int velleZoFragment = R.layout.velle_zo_fragment;
    public static int velleZoHeader = R.layout.velle_zo_header;
    public static int velleZoPicture = R.layout.velle_zo_picture;
    public static int itemFaq = R.layout.item_faq;
    public static int itemProduct = R.layout.item_product;
}
