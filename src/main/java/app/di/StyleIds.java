/*
 * Holds six numbered literal ids and five references into R.menu as mutable static ints; the
 * R.menu fields are read when the class initializes.
 */
package app.di;

public abstract class StyleIds {
    public static int style1 = 0x7f0e0001;
    public static int style2 = 0x7f0e0002;
    public static int style3 = 0x7f0e0003;
    public static int style4 = 0x7f0e0004;
    public static int style5 = 0x7f0e0005;
    public static int style6 = 0x7f0e0006;
    /**
     * Menu ids sit here alongside the style-named literals.
     */
    public static int detailMePictureMenu = R.menu.detail_me_picture_menu;
    public static int menuDetailPublicPicture = R.menu.menu_detail_public_picture;
    public static int menuMeFeed = R.menu.menu_me_feed;
    public static int detailWePictureMenu = R.menu.detail_we_picture_menu;
    public static int menu_me_pictures_overview = R.menu.menu_me_pictures_overview;
}
