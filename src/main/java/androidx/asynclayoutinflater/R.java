package androidx.asynclayoutinflater;

public final class R {
    private R() {}

    public static final class attr {
        public static int alpha;
        public static int font;
        public static int fontProviderAuthority;
        public static int fontProviderCerts;
        public static int fontProviderFetchStrategy;
        public static int fontProviderFetchTimeout;
        public static int fontProviderPackage;
        public static int fontProviderQuery;
        public static int fontStyle;
        public static int fontVariationSettings;
        public static int fontWeight;
        public static int ttcIndex;

        private attr() {}

        static {
            alpha = 2130903093;
            font = 2130903642;
            fontProviderAuthority = 2130903645;
            fontProviderCerts = 2130903646;
            fontProviderFetchStrategy = 2130903648;
            fontProviderFetchTimeout = 2130903649;
            fontProviderPackage = 2130903650;
            fontProviderQuery = 2130903651;
            fontStyle = 2130903653;
            fontVariationSettings = 2130903654;
            fontWeight = 2130903655;
            ttcIndex = 2130904427;
        }
    }

    public static final class color {
        public static int notification_action_color_filter;
        public static int notification_icon_bg_color;
        public static int ripple_material_light;
        public static int secondary_text_default_material_light;

        private color() {}

        static {
            notification_action_color_filter = 2131034901;
            notification_icon_bg_color = 2131034902;
            ripple_material_light = 2131034915;
            secondary_text_default_material_light = 2131034917;
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material;
        public static int compat_button_inset_vertical_material;
        public static int compat_button_padding_horizontal_material;
        public static int compat_button_padding_vertical_material;
        public static int compat_control_corner_material;
        public static int compat_notification_large_icon_max_height;
        public static int compat_notification_large_icon_max_width;
        public static int notification_action_icon_size;
        public static int notification_action_text_size;
        public static int notification_big_circle_margin;
        public static int notification_content_margin_start;
        public static int notification_large_icon_height;
        public static int notification_large_icon_width;
        public static int notification_main_column_padding_top;
        public static int notification_media_narrow_margin;
        public static int notification_right_icon_size;
        public static int notification_right_side_padding_top;
        public static int notification_small_icon_background_padding;
        public static int notification_small_icon_size_as_large;
        public static int notification_subtext_size;
        public static int notification_top_pad;
        public static int notification_top_pad_large_text;

        private dimen() {}

        static {
            compat_button_inset_horizontal_material = 2131099739;
            compat_button_inset_vertical_material = 2131099740;
            compat_button_padding_horizontal_material = 2131099741;
            compat_button_padding_vertical_material = 2131099742;
            compat_control_corner_material = 2131099743;
            compat_notification_large_icon_max_height = 2131099744;
            compat_notification_large_icon_max_width = 2131099745;
            notification_action_icon_size = 2131100456;
            notification_action_text_size = 2131100457;
            notification_big_circle_margin = 2131100458;
            notification_content_margin_start = 2131100459;
            notification_large_icon_height = 2131100460;
            notification_large_icon_width = 2131100461;
            notification_main_column_padding_top = 2131100462;
            notification_media_narrow_margin = 2131100463;
            notification_right_icon_size = 2131100464;
            notification_right_side_padding_top = 2131100465;
            notification_small_icon_background_padding = 2131100466;
            notification_small_icon_size_as_large = 2131100467;
            notification_subtext_size = 2131100468;
            notification_top_pad = 2131100469;
            notification_top_pad_large_text = 2131100470;
        }
    }

    public static final class drawable {
        public static int notification_action_background;
        public static int notification_bg;
        public static int notification_bg_low;
        public static int notification_bg_low_normal;
        public static int notification_bg_low_pressed;
        public static int notification_bg_normal;
        public static int notification_bg_normal_pressed;
        public static int notification_icon_background;
        public static int notification_template_icon_bg;
        public static int notification_template_icon_low_bg;
        public static int notification_tile_bg;
        public static int notify_panel_notification_icon_bg;

        private drawable() {}

        static {
            notification_action_background = 2131165827;
            notification_bg = 2131165828;
            notification_bg_low = 2131165829;
            notification_bg_low_normal = 2131165830;
            notification_bg_low_pressed = 2131165831;
            notification_bg_normal = 2131165832;
            notification_bg_normal_pressed = 2131165833;
            notification_icon_background = 2131165834;
            notification_template_icon_bg = 2131165836;
            notification_template_icon_low_bg = 2131165837;
            notification_tile_bg = 2131165838;
            notify_panel_notification_icon_bg = 2131165839;
        }
    }

    public static final class id {
        public static int action_container;
        public static int action_divider;
        public static int action_image;
        public static int action_text;
        public static int actions;
        public static int async;
        public static int blocking;
        public static int chronometer;
        public static int forever;
        public static int icon;
        public static int icon_group;
        public static int info;
        public static int italic;
        public static int line1;
        public static int line3;
        public static int normal;
        public static int notification_background;
        public static int notification_main_column;
        public static int notification_main_column_container;
        public static int right_icon;
        public static int right_side;
        public static int tag_transition_group;
        public static int tag_unhandled_key_event_manager;
        public static int tag_unhandled_key_listeners;
        public static int text;
        public static int text2;
        public static int time;
        public static int title;

        private id() {}

        static {
            action_container = 2131296393;
            action_divider = 2131296395;
            action_image = 2131296397;
            action_text = 2131296411;
            actions = 2131296412;
            async = 2131296430;
            blocking = 2131296447;
            chronometer = 2131296505;
            forever = 2131296619;
            icon = 2131296650;
            icon_group = 2131296652;
            info = 2131296669;
            italic = 2131296672;
            line1 = 2131296707;
            line3 = 2131296708;
            normal = 2131296829;
            notification_background = 2131296831;
            notification_main_column = 2131296832;
            notification_main_column_container = 2131296833;
            right_icon = 2131296929;
            right_side = 2131296930;
            tag_transition_group = 2131297024;
            tag_unhandled_key_event_manager = 2131297025;
            tag_unhandled_key_listeners = 2131297026;
            text = 2131297040;
            text2 = 2131297041;
            time = 2131297070;
            title = 2131297071;
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum;

        private integer() {}

        static {
            status_bar_notification_info_maxnum = 2131361866;
        }
    }

    public static final class layout {
        public static int notification_action;
        public static int notification_action_tombstone;
        public static int notification_template_custom_big;
        public static int notification_template_icon_group;
        public static int notification_template_part_chronometer;
        public static int notification_template_part_time;

        private layout() {}

        static {
            notification_action = 2131493034;
            notification_action_tombstone = 2131493035;
            notification_template_custom_big = 2131493042;
            notification_template_icon_group = 2131493043;
            notification_template_part_chronometer = 2131493047;
            notification_template_part_time = 2131493048;
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow;

        private string() {}

        static {
            status_bar_notification_info_overflow = 2131952003;
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification;
        public static int TextAppearance_Compat_Notification_Info;
        public static int TextAppearance_Compat_Notification_Line2;
        public static int TextAppearance_Compat_Notification_Time;
        public static int TextAppearance_Compat_Notification_Title;
        public static int Widget_Compat_NotificationActionContainer;
        public static int Widget_Compat_NotificationActionText;

        private style() {}

        static {
            TextAppearance_Compat_Notification = 2132017685;
            TextAppearance_Compat_Notification_Info = 2132017686;
            TextAppearance_Compat_Notification_Line2 = 2132017688;
            TextAppearance_Compat_Notification_Time = 2132017691;
            TextAppearance_Compat_Notification_Title = 2132017693;
            Widget_Compat_NotificationActionContainer = 2132018055;
            Widget_Compat_NotificationActionText = 2132018056;
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha;
        public static int ColorStateListItem_android_alpha;
        public static int ColorStateListItem_android_color;
        public static int ColorStateListItem_android_lStar;
        public static int ColorStateListItem_lStar;
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle;
        public static int FontFamilyFont_android_fontVariationSettings;
        public static int FontFamilyFont_android_fontWeight;
        public static int FontFamilyFont_android_ttcIndex;
        public static int FontFamilyFont_font;
        public static int FontFamilyFont_fontStyle;
        public static int FontFamilyFont_fontVariationSettings;
        public static int FontFamilyFont_fontWeight;
        public static int FontFamilyFont_ttcIndex;
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts;
        public static int FontFamily_fontProviderFallbackQuery;
        public static int FontFamily_fontProviderFetchStrategy;
        public static int FontFamily_fontProviderFetchTimeout;
        public static int FontFamily_fontProviderPackage;
        public static int FontFamily_fontProviderQuery;
        public static int FontFamily_fontProviderSystemFontFamily;
        public static int GradientColorItem_android_color;
        public static int GradientColorItem_android_offset;
        public static int GradientColor_android_centerColor;
        public static int GradientColor_android_centerX;
        public static int GradientColor_android_centerY;
        public static int GradientColor_android_endColor;
        public static int GradientColor_android_endX;
        public static int GradientColor_android_endY;
        public static int GradientColor_android_gradientRadius;
        public static int GradientColor_android_startColor;
        public static int GradientColor_android_startX;
        public static int GradientColor_android_startY;
        public static int GradientColor_android_tileMode;
        public static int GradientColor_android_type;
        public static int[] ColorStateListItem;
        public static int[] FontFamily;
        public static int[] FontFamilyFont;
        public static int[] GradientColor;
        public static int[] GradientColorItem;

        private styleable() {}

        static {
            int[] iArr = new int[5];
            iArr[0] = 16843173;
            iArr[1] = 16843551;
            iArr[2] = 16844359;
            iArr[3] = 2130903093;
            iArr[4] = 2130903769;
            ColorStateListItem = iArr;
            int[] iArr2 = new int[8];
            iArr2[0] = 2130903645;
            iArr2[1] = 2130903646;
            iArr2[2] = 2130903647;
            iArr2[3] = 2130903648;
            iArr2[4] = 2130903649;
            iArr2[5] = 2130903650;
            iArr2[6] = 2130903651;
            iArr2[7] = 2130903652;
            FontFamily = iArr2;
            int[] iArr3 = new int[10];
            iArr3[0] = 16844082;
            iArr3[1] = 16844083;
            iArr3[2] = 16844095;
            iArr3[3] = 16844143;
            iArr3[4] = 16844144;
            iArr3[5] = 2130903642;
            iArr3[6] = 2130903653;
            iArr3[7] = 2130903654;
            iArr3[8] = 2130903655;
            iArr3[9] = 2130904427;
            FontFamilyFont = iArr3;
            int[] iArr4 = new int[12];
            iArr4[0] = 16843165;
            iArr4[1] = 16843166;
            iArr4[2] = 16843169;
            iArr4[3] = 16843170;
            iArr4[4] = 16843171;
            iArr4[5] = 16843172;
            iArr4[6] = 16843265;
            iArr4[7] = 16843275;
            iArr4[8] = 16844048;
            iArr4[9] = 16844049;
            iArr4[10] = 16844050;
            iArr4[11] = 16844051;
            GradientColor = iArr4;
            int[] iArr5 = new int[2];
            iArr5[0] = 16843173;
            iArr5[1] = 16844052;
            GradientColorItem = iArr5;
            ColorStateListItem_android_color = 0;
            ColorStateListItem_android_alpha = 1;
            ColorStateListItem_android_lStar = 2;
            ColorStateListItem_alpha = 3;
            ColorStateListItem_lStar = 4;
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_ttcIndex = 3;
            FontFamilyFont_android_fontVariationSettings = 4;
            FontFamilyFont_font = 5;
            FontFamilyFont_fontStyle = 6;
            FontFamilyFont_fontVariationSettings = 7;
            FontFamilyFont_fontWeight = 8;
            FontFamilyFont_ttcIndex = 9;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFallbackQuery = 2;
            FontFamily_fontProviderFetchStrategy = 3;
            FontFamily_fontProviderFetchTimeout = 4;
            FontFamily_fontProviderPackage = 5;
            FontFamily_fontProviderQuery = 6;
            FontFamily_fontProviderSystemFontFamily = 7;
            GradientColor_android_startColor = 0;
            GradientColor_android_endColor = 1;
            GradientColor_android_type = 2;
            GradientColor_android_centerX = 3;
            GradientColor_android_centerY = 4;
            GradientColor_android_gradientRadius = 5;
            GradientColor_android_tileMode = 6;
            GradientColor_android_centerColor = 7;
            GradientColor_android_startX = 8;
            GradientColor_android_startY = 9;
            GradientColor_android_endX = 10;
            GradientColor_android_endY = 11;
            GradientColorItem_android_color = 0;
            GradientColorItem_android_offset = 1;
        }
    }
}
