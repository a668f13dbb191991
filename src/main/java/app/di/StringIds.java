/*
 * Holds mutable static int ids in one class: fifty-five numbered literals, then references mostly
 * into R.layout and some into R.string. The fields are public and non-final, so callers read them
 * without an instance and any code can reassign one, which every later reader then sees. Several
 * fields share a value, so code comparing ids cannot tell those fields apart.
 */
package app.di;

public abstract class StringIds {
    public static int string1 = 0x7f0c0050;
    public static int string2 = 0x7f0c0051;
    public static int string3 = 0x7f0c0052;
    public static int string4 = 0x7f0c0053;
    public static int string5 = 0x7f0c0054;
    public static int string6 = 0x7f0c0055;
    public static int string7 = 0x7f0c0056;
    public static int string8 = 0x7f0c0057;
    public static int string9 = 0x7f0c0058;
    public static int string10 = 0x7f0c0059;
    public static int string11 = 0x7f0c005a;
    public static int string12 = 0x7f0c005b;
    /**
     * The values skip from 0x7f0c005b to 0x7f0c0061 here, so consecutive field numbers need not
     * hold consecutive values.
     */
    public static int string13 = 0x7f0c0061;
    public static int string14 = 0x7f0c0062;
    public static int string15 = 0x7f0c0063;
    public static int string16 = 0x7f0c0064;
    public static int string17 = 0x7f0c0065;
    public static int string18 = 0x7f0c0066;
    public static int string19 = 0x7f0c0067;
    public static int string20 = 0x7f0c0068;
    public static int string21 = 0x7f0c0069;
    public static int string22 = 0x7f0c006a;
    public static int string23 = 0x7f0c006b;
    public static int string24 = 0x7f0c006c;
    public static int string25 = 0x7f0c006d;
    public static int string26 = 0x7f0c0074;
    /**
     * From here the values no longer rise with the suffix: string26 is 0x7f0c0074 while this is
     * 0x7f0c001c, and through string32 they alternate between low and high values, so a field's
     * number gives no ordering of its id.
     */
    public static int string27 = 0x7f0c001c;
    public static int string28 = 0x7f0c00ce;
    public static int string29 = 0x7f0c001d;
    public static int string30 = 0x7f0c00cf;
    public static int string31 = 0x7f0c001e;
    public static int string32 = 0x7f0c00d2;
    public static int string33 = 0x7f0c001f;
    public static int string34 = 0x7f0c0020;
    public static int string35 = 0x7f0c0021;
    public static int string36 = 0x7f0c0022;
    public static int string37 = 0x7f0c0023;
    public static int string38 = 0x7f0c0024;
    public static int string39 = 0x7f0c0025;
    public static int string40 = 0x7f0c0026;
    public static int string41 = 0x7f0c0027;
    public static int string42 = 0x7f0c0028;
    public static int string43 = 0x7f0c0029;
    public static int string44 = 0x7f0c002a;
    public static int string45 = 0x7f0c002b;
    public static int string46 = 0x7f0c002c;
    public static int string47 = 0x7f0c002d;
    public static int string48 = 0x7f0c002e;
    public static int string49 = 0x7f0c002f;
    public static int string50 = 0x7f0c0030;
    public static int string51 = 0x7f0c0047;
    public static int string52 = 0x7f0c004a;
    public static int string53 = 0x7f0c004b;
    public static int string54 = 0x7f0c004e;
    public static int string55 = 0x7f0c004f;
    /**
     * Fields from here on take their values from R.layout, and further down also from R.string,
     * when this class initializes.
     */
    public static int imageOverlay = R.layout.image_overlay;
    public static int updateAvailable = R.layout.update_available;
    /**
     * mainHeaderLogo and i both hold R.layout.activity_main, so either name yields the same id.
     */
    public static int mainHeaderLogo = R.layout.activity_main;
    public static int ratingDialog = R.layout.rating_dialog;
    public static int i = R.layout.activity_main;
    /**
     * login and G both hold R.layout.fragment_login_selection, and dialog and y both hold
     * R.layout.fragment_dialog_alert.
     */
    public static int login = R.layout.fragment_login_selection;
    public static int dialog = R.layout.fragment_dialog_alert;
    public static int y = R.layout.fragment_dialog_alert;
    public static int G = R.layout.fragment_login_selection;
    public static int J = R.layout.fragment_phone_number_otp;
    public static int L = R.layout.fragment_register_mobile_number;
    public static int Z = R.layout.login_header;
    public static int activityDetailMePicture = R.layout.activity_detail_me_picture;
    public static int activityDetailPublicPicture = R.layout.activity_detail_public_picture;
    public static int fragmentElveLor = R.layout.fragment_elve_lor;
    public static int fragment_picture_detail = R.layout.fragment_picture_detail;
    /**
     * The R.string fields are interleaved with R.layout fields, so a field's position here does
     * not tell which kind of resource it names.
     */
    public static int cannot_go_back = R.string.cannot_go_back;
    public static int error_during_image_capture = R.string.error_during_image_capture;
    public static int something_went_wrong = R.string.something_went_wrong;
    public static int toolbar_title_take_picture = R.string.toolbar_title_take_picture;
    public static int uploadPicture = R.layout.upload_picture;
    /**
     * p holds the same R.layout.activity_take_picture value as LayoutIds.activity_take_picture.
     */
    public static int p = R.layout.activity_take_picture;
    public static int listSelection = R.layout.list_selection;
    public static int inputDialog = R.layout.input_dialog;
    public static int delete_album_message = R.string.delete_album_message;
    public static int delete_album_title = R.string.delete_album_title;
    public static int delete_album_failed = R.string.delete_album_failed;
    public static int activityDetailWePicture = R.layout.activity_detail_we_picture;
    public static int save_failed = R.string.save_failed;
    public static int load_pictures_failed = R.string.load_pictures_failed;
    public static int me_pictures_overview_title = R.string.me_pictures_overview_title;
}
