package androidx.vectordrawable;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int alpha = 2130968724;
        public static int font = 2130969440;
        public static int fontProviderAuthority = 2130969442;
        public static int fontProviderCerts = 2130969443;
        public static int fontProviderFetchStrategy = 2130969445;
        public static int fontProviderFetchTimeout = 2130969446;
        public static int fontProviderPackage = 2130969447;
        public static int fontProviderQuery = 2130969448;
        public static int fontStyle = 2130969450;
        public static int fontVariationSettings = 2130969451;
        public static int fontWeight = 2130969452;
        public static int ttcIndex = 2130970638;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131102050;
        public static int notification_icon_bg_color = 2131102051;
        public static int ripple_material_light = 2131102082;
        public static int secondary_text_default_material_light = 2131102084;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165328;
        public static int compat_button_inset_vertical_material = 2131165329;
        public static int compat_button_padding_horizontal_material = 2131165330;
        public static int compat_button_padding_vertical_material = 2131165331;
        public static int compat_control_corner_material = 2131165332;
        public static int compat_notification_large_icon_max_height = 2131165333;
        public static int compat_notification_large_icon_max_width = 2131165334;
        public static int notification_action_icon_size = 2131170025;
        public static int notification_action_text_size = 2131170026;
        public static int notification_big_circle_margin = 2131170027;
        public static int notification_content_margin_start = 2131170028;
        public static int notification_large_icon_height = 2131170029;
        public static int notification_large_icon_width = 2131170030;
        public static int notification_main_column_padding_top = 2131170031;
        public static int notification_media_narrow_margin = 2131170032;
        public static int notification_right_icon_size = 2131170033;
        public static int notification_right_side_padding_top = 2131170034;
        public static int notification_small_icon_background_padding = 2131170035;
        public static int notification_small_icon_size_as_large = 2131170036;
        public static int notification_subtext_size = 2131170037;
        public static int notification_top_pad = 2131170038;
        public static int notification_top_pad_large_text = 2131170039;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131232333;
        public static int notification_bg = 2131232334;
        public static int notification_bg_low = 2131232335;
        public static int notification_bg_low_normal = 2131232336;
        public static int notification_bg_low_pressed = 2131232337;
        public static int notification_bg_normal = 2131232338;
        public static int notification_bg_normal_pressed = 2131232339;
        public static int notification_icon_background = 2131232340;
        public static int notification_template_icon_bg = 2131232342;
        public static int notification_template_icon_low_bg = 2131232343;
        public static int notification_tile_bg = 2131232344;
        public static int notify_panel_notification_icon_bg = 2131232345;

        private drawable() {
        }
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131361814;
        public static int accessibility_custom_action_0 = 2131361815;
        public static int accessibility_custom_action_1 = 2131361816;
        public static int accessibility_custom_action_10 = 2131361817;
        public static int accessibility_custom_action_11 = 2131361818;
        public static int accessibility_custom_action_12 = 2131361819;
        public static int accessibility_custom_action_13 = 2131361820;
        public static int accessibility_custom_action_14 = 2131361821;
        public static int accessibility_custom_action_15 = 2131361822;
        public static int accessibility_custom_action_16 = 2131361823;
        public static int accessibility_custom_action_17 = 2131361824;
        public static int accessibility_custom_action_18 = 2131361825;
        public static int accessibility_custom_action_19 = 2131361826;
        public static int accessibility_custom_action_2 = 2131361827;
        public static int accessibility_custom_action_20 = 2131361828;
        public static int accessibility_custom_action_21 = 2131361829;
        public static int accessibility_custom_action_22 = 2131361830;
        public static int accessibility_custom_action_23 = 2131361831;
        public static int accessibility_custom_action_24 = 2131361832;
        public static int accessibility_custom_action_25 = 2131361833;
        public static int accessibility_custom_action_26 = 2131361834;
        public static int accessibility_custom_action_27 = 2131361835;
        public static int accessibility_custom_action_28 = 2131361836;
        public static int accessibility_custom_action_29 = 2131361837;
        public static int accessibility_custom_action_3 = 2131361838;
        public static int accessibility_custom_action_30 = 2131361839;
        public static int accessibility_custom_action_31 = 2131361840;
        public static int accessibility_custom_action_4 = 2131361841;
        public static int accessibility_custom_action_5 = 2131361842;
        public static int accessibility_custom_action_6 = 2131361843;
        public static int accessibility_custom_action_7 = 2131361844;
        public static int accessibility_custom_action_8 = 2131361845;
        public static int accessibility_custom_action_9 = 2131361846;
        public static int action_container = 2131361880;
        public static int action_divider = 2131361885;
        public static int action_image = 2131361887;
        public static int action_text = 2131361905;
        public static int actions = 2131361906;
        public static int async = 2131361963;
        public static int blocking = 2131361984;
        public static int chronometer = 2131362044;
        public static int dialog_button = 2131362150;
        public static int forever = 2131362244;
        public static int icon = 2131362322;
        public static int icon_group = 2131362324;
        public static int info = 2131362339;
        public static int italic = 2131362348;
        public static int line1 = 2131362408;
        public static int line3 = 2131362409;
        public static int normal = 2131362815;
        public static int notification_background = 2131362817;
        public static int notification_main_column = 2131362818;
        public static int notification_main_column_container = 2131362819;
        public static int right_icon = 2131362944;
        public static int right_side = 2131362945;
        public static int tag_accessibility_actions = 2131363083;
        public static int tag_accessibility_clickable_spans = 2131363084;
        public static int tag_accessibility_heading = 2131363085;
        public static int tag_accessibility_pane_title = 2131363086;
        public static int tag_screen_reader_focusable = 2131363094;
        public static int tag_transition_group = 2131363100;
        public static int tag_unhandled_key_event_manager = 2131363101;
        public static int tag_unhandled_key_listeners = 2131363102;
        public static int text = 2131363104;
        public static int text2 = 2131363105;
        public static int time = 2131363130;
        public static int title = 2131363135;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427429;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 2131558460;
        public static int notification_action = 2131558840;
        public static int notification_action_tombstone = 2131558841;
        public static int notification_template_custom_big = 2131558843;
        public static int notification_template_icon_group = 2131558844;
        public static int notification_template_part_chronometer = 2131558845;
        public static int notification_template_part_time = 2131558846;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131887065;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131952362;
        public static int TextAppearance_Compat_Notification_Info = 2131952363;
        public static int TextAppearance_Compat_Notification_Line2 = 2131952364;
        public static int TextAppearance_Compat_Notification_Time = 2131952365;
        public static int TextAppearance_Compat_Notification_Title = 2131952366;
        public static int Widget_Compat_NotificationActionContainer = 2131952926;
        public static int Widget_Compat_NotificationActionText = 2131952927;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968724, 2130969613};
        public static int[] FontFamily = {2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969440, 2130969450, 2130969451, 2130969452, 2130970638};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
