/*
 * Catalog of analytics event names: each constant pairs an optional screen prefix with an action
 * name, and toString builds the string that gets reported. Every constant here passes null as the
 * prefix, so toString yields the bare action name, for example "animation_played" for
 * DAILY_ANIMATION_ANIMATION_PLAYED.
 */
package analytics;

public enum AnalyticsEvent {
    /**
     * The reported string is the second argument, not the constant's name, so constants can be
     * renamed without changing what listeners receive.
     */
    DAILY_ANIMATION_SCREENVIEW_DAILY_ANIMATION(null, "screenview_daily_animation"),
    DAILY_ANIMATION_ANIMATION_PLAYED(null, "animation_played"),
    FILTERS_SCREENVIEW_FILTERS(null, "screenview_filters"),
    ME_YOUR_PHOTOS_SCREENVIEW_ME_ALBUM(null, "screenview_me_album"),
    ME_PHOTO_DETAIL_SCREENVIEW_ME_PHOTODETAIL(null, "screenview_me_photodetail"),
    ME_PHOTO_DETAIL_ACTION_DELETE_PICTURE(null, "action_delete_picture"),
    ME_PHOTO_DETAIL_ACTION_CHANGE_DESCRIPTION(null, "action_change_description"),
    ME_PHOTO_DETAIL_ACTION_MAKE_PICTURE_PUBLIC(null, "action_make_picture_public"),
    ME_PHOTO_DETAIL_ACTION_MAKE_PICTURE_PRIVATE(null, "action_make_picture_private"),
    ME_PHOTO_DETAIL_ACTION_SHARE_PICTURE_OUTSIDE_THE_APP(null, "action_share_picture_outside_the_app"),
    ME_PHOTO_DETAIL_ACTION_SAVE_PICTURE_TO_CAMERA_ROLL(null, "action_save_picture_to_camera_roll"),
    ME_PHOTO_DETAIL_ACTION_ADD_PICTURE_TO_ALBUMS(null, "action_add_picture_to_albums"),
    PUBLIC_SCREENVIEW_PUBLIC_ALBUM(null, "screenview_public_album"),
    PUBLIC_PHOTO_DETAIL_SCREENVIEW_PUBLIC_PHOTODETAIL(null, "screenview_public_photodetail"),
    ALBUMS_SCREENVIEW_WE_ALBUMS(null, "screenview_we_albums"),
    ALBUMS_ACTION_WE_ALBUMS_CREATE_ALBUM(null, "action_we_albums_create_album"),
    ALBUMS_ACTION_WE_ALBUMS_SHARE(null, "action_we_albums_share"),
    ALBUMS_ACTION_WE_ALBUMS_ORDER_PREVIEW(null, "action_we_albums_order_preview"),
    ALBUMS_PROMPTED_TO_ENTER_USERNAME(null, "prompted_to_enter_username"),
    ALBUM_DETAIL_SCREENVIEW_WE_ALBUM_DETAIL(null, "screenview_we_album_detail"),
    ALBUM_DETAIL_ACTION_WE_ALBUM_DETAIL_SETTINGS_OPENED(null, "action_we_album_detail_settings_opened"),
    ALBUM_DETAIL_ACTION_WE_ALBUM_SHARE(null, "action_we_album_share"),
    ALBUM_DETAIL_ACTION_WE_ALBUM_ORDER_PREVIEW(null, "action_we_album_order_preview"),
    ALBUM_DETAIL_ACTION_WE_ALBUM_DELETE_ATTEMPT(null, "action_we_album_delete_attempt"),
    MENU_SCREENVIEW_MENU(null, "screenview_menu"),
    MENU_ACTION_PRINT_YOUR_ALBUM_MENU_ITEM(null, "action_print_your_album_menu_item"),
    MENU_ACTION_HOW_IT_WORKS_MENU_ITEM(null, "action_how_it_works_menu_item"),
    MENU_ACTION_TERMS_AND_CONDITIONS_MENU_ITEM(null, "action_terms_and_conditions_menu_item"),
    MENU_ACTION_ACCOUNT_SETTINGS_MENU_ITEM(null, "action_account_settings_menu_item"),
    MENU_ACTION_SUPPORT_MENU_ITEM(null, "action_support_menu_item"),
    MENU_ACTION_BACKUP_MENU_ITEM(null, "action_backup_menu_item"),
    MENU_ACTION_SIGNOUT(null, "action_signout_menu_item"),
    FTU_SCREENVIEW_ONBOARDING_DONE(null, "screenview_onboarding_done"),
    FTU_ACTION_ONBOARDING_DONE(null, "action_onboarding_done"),
    ACCOUNT_SETTINGS_ACTION_ACCOUNT_SETTINGS_ENABLE_EXTRA_PICTURE(null, "account_settings_enable_extra_picture"),
    ACCOUNT_SETTINGS_ACTION_ACCOUNT_SETTINGS_DISABLE_EXTRA_PICTURE(null, "account_settings_disable_extra_picture"),
    /**
     * Unlike the other names, this one has spaces, capitals and a dot, and toString passes it
     * through unchanged.
     */
    MIGRATION_MIGRATION_TO_2_0(null, "Migration to 2.0 version"),
    FORGOTTEN_PICTURE_DETECTED_FORGOTTEN_PICTURE(null, "detected_forgotten_picture"),
    UNEDITED_PICTURE_DETECTED_UNEDITED_PICTURE(null, "detected_unedited_picture"),
    ALBUMS_JOINED_DETECTED_ALBUM_JOIN_ATTEMPT(null, "detected_album_join_attempt"),
    UNSYNCED_PICTURES_DETECTED_UNSYNCED_PICTURES(null, "detected_unsynced_pictures"),
    EXTRA_PICTURE_TAKEN_DETECTED_EXTRA_PICTURE_TAKEN(null, "detected_extra_picture_taken"),
    PHOTOBOOK_ORDER_ENTERED_PHOTOBOOK_ORDERING_PROCESS(null, "entered_photobook_ordering_process"),
    /**
     * The reported text here differs from the constant name, reading
     * photobook_order_product_type_chosen.
     */
    PHOTOBOOK_ORDER_ENTERED_PRODUCT_TYPE(null, "photobook_order_product_type_chosen"),
    PHOTOBOOK_ORDER_PHOTOBOOK_ORDER_ANNUAL_ALBUM_TYPE_CHOSEN(null, "photobook_order_annual_album_type_chosen"),
    PHOTOBOOK_ORDER_PHOTOBOOK_PICTURES_SELECTION_SCREENVIEW(null, "photobook_pictures_selection_screenview"),
    PHOTOBOOK_ORDER_PHOTOBOOK_USERINFO_SCREENVIEW(null, "photobook_userinfo_screenview"),
    PHOTOBOOK_ORDER_PHOTOBOOK_ORDER_BUTTON_CLICKED(null, "photobook_order_button_clicked"),
    TAKE_PICTURE_MOMENT(null, "about_to_snap_picture"),
    PICTURE_FILTER_CHOSEN(null, "action_filter_chosen");
    
    /**
     * The action name, returned as is when no prefix is set.
     */
    private final String eventName;
    /**
     * Optional prefix; null means no prefix and no joining underscore.
     */
    private final String screenPrefix;

    /**
     * The parameters come prefix first, then action name, the reverse of the field order; swapping
     * the arguments would report the prefix slot as the event.
     */
    private AnalyticsEvent(String screenPrefix, String actionName) {
        this.eventName = actionName;
        this.screenPrefix = screenPrefix;
    }

    @Override
    public String toString() {
        // A null prefix returns the action name alone, so no leading underscore or "null_" text
        // appears.
        if (this.screenPrefix == null) {
            return this.eventName;
        }
        // With a prefix, the two parts are joined with an underscore: prefix "me" and name "album"
        // give "me_album".
        return String.format("%s_%s", new Object[]{this.screenPrefix, this.eventName});
    }
}
