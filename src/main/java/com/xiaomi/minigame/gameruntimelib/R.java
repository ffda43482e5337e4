package com.xiaomi.minigame.gameruntimelib;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int bottom_in = 2130771993;
        public static int bottom_out = 2130771994;

        private anim() {
        }
    }

    public static final class attr {
        public static int animationDuration = 2130968733;
        public static int notificationIcon = 2130969981;

        private attr() {
        }
    }

    public static final class color {
        public static int color_background_activity = 2131099741;
        public static int color_close_icon = 2131099805;
        public static int color_dialog_bg = 2131099819;
        public static int color_dialog_bg_dark = 2131099820;
        public static int color_guide_line = 2131099852;
        public static int color_popup_window_bg = 2131099880;
        public static int color_recommend_text = 2131099885;
        public static int color_text_black_80 = 2131099892;
        public static int color_text_black_no_dark = 2131099893;
        public static int color_text_title = 2131099894;
        public static int color_text_toast = 2131099895;
        public static int color_toast_bg = 2131099898;

        private color() {
        }
    }

    public static final class dimen {
        public static int auto_notification_view_content_max_width = 2131165312;
        public static int auto_notification_view_content_padding_end = 2131165313;
        public static int badge_awaiting_collection_width = 2131165316;
        public static int badge_margin_start_awaiting_collection = 2131165317;
        public static int badge_margin_start_keep_level = 2131165318;
        public static int badge_margin_start_new = 2131165319;
        public static int badge_margin_start_unread = 2131165320;
        public static int dialog_height_landscape = 2131165399;
        public static int dialog_height_portrait = 2131165400;
        public static int dialog_width_landscape = 2131165410;
        public static int landspace_toast_margin_bottom = 2131168591;
        public static int portrait_toast_margin_bottom = 2131170045;
        public static int recommend_float_view_margin_bottom = 2131170053;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_badge = 2131230974;
        public static int bg_bottom_dialog_is_subscription = 2131230975;
        public static int bg_bottom_dialog_item = 2131230976;
        public static int bg_bottom_dialog_subscription = 2131230977;
        public static int bg_bottom_dialog_subscription_pressed = 2131230978;
        public static int bg_capsule = 2131230982;
        public static int bg_dialog = 2131230986;
        public static int bg_exit_dialog = 2131230989;
        public static int bg_shape_game_center_entry = 2131231031;
        public static int bg_shape_game_menubar_common = 2131231033;
        public static int bg_shape_game_menubar_expand = 2131231034;
        public static int bg_subscription_selector = 2131231039;
        public static int bg_toast_rounded = 2131231040;
        public static int game_center_entry_icon = 2131231123;
        public static int game_floating_mode_icon = 2131231124;
        public static int game_menu_close_light = 2131231125;
        public static int game_menu_dot_light = 2131231126;
        public static int game_message_center_icon = 2131231127;
        public static int go_to_recommend_arrow = 2131231137;
        public static int icon_exit_close = 2131231213;
        public static int icon_marketing_gift = 2131231224;
        public static int icon_recommend = 2131231237;
        public static int menu_circle_red_dot = 2131231272;
        public static int shape_btn_continue = 2131232389;
        public static int shape_btn_exit = 2131232390;
        public static int svg_bottom_dialog_add_to_desk = 2131232409;
        public static int svg_bottom_dialog_apk_install_guide = 2131232410;
        public static int svg_bottom_dialog_bar = 2131232411;
        public static int svg_bottom_dialog_common = 2131232413;
        public static int svg_bottom_dialog_exit = 2131232414;
        public static int svg_bottom_dialog_flating_window = 2131232415;
        public static int svg_bottom_dialog_message_center = 2131232416;
        public static int svg_bottom_dialog_more = 2131232417;
        public static int svg_bottom_dialog_more_game = 2131232418;
        public static int svg_bottom_dialog_personal_center = 2131232419;
        public static int svg_bottom_dialog_reback = 2131232420;
        public static int svg_bottom_dialog_reload = 2131232421;
        public static int svg_bottom_dialog_setting = 2131232422;
        public static int svg_bottom_dialog_subscribed = 2131232423;
        public static int svg_bottom_dialog_welfare_center = 2131232424;
        public static int vector_defult_head_image = 2131232436;

        private drawable() {
        }
    }

    public static final class id {
        public static int auto_notification_view = 2131361972;
        public static int badge_text = 2131361976;
        public static int bg_circle = 2131361983;
        public static int bottom_recycler = 2131361990;
        public static int btn_continue = 2131362001;
        public static int btn_exit = 2131362003;
        public static int buttonGroup = 2131362015;
        public static int container_root_view = 2131362075;
        public static int game_ad_frame_layout = 2131362251;
        public static int game_avatar = 2131362253;
        public static int game_company = 2131362254;
        public static int game_customize_loading_layout = 2131362255;
        public static int game_guide_view = 2131362258;
        public static int game_loading_frame_layout = 2131362261;
        public static int game_name = 2131362262;
        public static int game_name_container = 2131362263;
        public static int game_recommend = 2131362265;
        public static int getInfo = 2131362272;
        public static int guideline2 = 2131362299;
        public static int is_subscription = 2131362347;
        public static int iv_close = 2131362362;
        public static int iv_dialog_item_icon = 2131362363;
        public static int iv_floating = 2131362368;
        public static int iv_game_recommend_arrow = 2131362371;
        public static int iv_icon = 2131362373;
        public static int iv_menu = 2131362376;
        public static int iv_new_point = 2131362377;
        public static int iv_notification_point = 2131362378;
        public static int iv_point = 2131362380;
        public static int ll_menu_container = 2131362422;
        public static int notification_view_object = 2131362820;
        public static int root = 2131362952;
        public static int split_line = 2131363044;
        public static int subscription = 2131363076;
        public static int top_recycler = 2131363147;
        public static int tv_content = 2131363191;
        public static int tv_dialog_item_name = 2131363199;
        public static int tv_title = 2131363253;
        public static int tv_toast_message = 2131363254;

        private id() {
        }
    }

    public static final class layout {
        public static int auto_notification_view_layout = 2131558456;
        public static int bottom_dialog = 2131558457;
        public static int bottom_dialog_item = 2131558458;
        public static int layout_exit_dialog = 2131558522;
        public static int toast_subscription = 2131558892;
        public static int view_capsule = 2131558897;

        private layout() {
        }
    }

    public static final class plurals {
        public static int age_stage = 2131755021;
        public static int game_recommend_menu_bar_count = 2131755024;

        private plurals() {
        }
    }

    public static final class string {
        public static int app_notification_channel_push = 2131886235;
        public static int filings_number_empty = 2131886474;
        public static int game_bottom_dialog_create_home_widget = 2131886542;
        public static int game_bottom_dialog_create_shortcut = 2131886543;
        public static int game_bottom_dialog_create_shortcut_failed = 2131886544;
        public static int game_bottom_dialog_create_shortcut_success = 2131886545;
        public static int game_bottom_dialog_create_widget_failed = 2131886546;
        public static int game_bottom_dialog_desk_already_exists = 2131886547;
        public static int game_bottom_dialog_exit_game = 2131886548;
        public static int game_bottom_dialog_feedback = 2131886549;
        public static int game_bottom_dialog_flating_window = 2131886550;
        public static int game_bottom_dialog_get_game_info_error = 2131886551;
        public static int game_bottom_dialog_install_full_version = 2131886553;
        public static int game_bottom_dialog_message_center = 2131886554;
        public static int game_bottom_dialog_more_game = 2131886555;
        public static int game_bottom_dialog_personal_center = 2131886556;
        public static int game_bottom_dialog_re_entry = 2131886557;
        public static int game_bottom_dialog_setting = 2131886558;
        public static int game_bottom_dialog_subscribed = 2131886559;
        public static int game_bottom_dialog_subscribed_error = 2131886560;
        public static int game_bottom_dialog_subscribed_message = 2131886561;
        public static int game_bottom_dialog_subscribed_success_toast = 2131886562;
        public static int game_bottom_dialog_tip_current_version_too_low = 2131886563;
        public static int game_bottom_dialog_user_agreement = 2131886564;
        public static int game_bottom_dialog_welfare_center = 2131886566;
        public static int game_continue = 2131886568;
        public static int game_exit = 2131886569;
        public static int game_menu_bar_toast_login_notify = 2131886570;
        public static int game_recommend_menu_bar_go_to_recommend = 2131886579;
        public static int game_recommend_menu_bar_recommended = 2131886580;
        public static int game_tip = 2131886594;
        public static int game_tip_landscape = 2131886595;
        public static int game_title_exit = 2131886596;
        public static int keep_level_badge = 2131886619;
        public static int privacy_policy = 2131886965;
        public static int product_introduction = 2131886966;
        public static int rpk_developer = 2131886987;
        public static int rpk_developer_menubar = 2131886988;
        public static int rpk_version = 2131886989;
        public static int small_game_loading = 2131887037;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme_HasStatusBar = 2131951664;
        public static int BottomDialogAnimation = 2131951957;
        public static int BottomDialogStyle = 2131951958;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] AutoNotificationView;
        public static int AutoNotificationView_android_text = 0;
        public static int AutoNotificationView_animationDuration = 1;
        public static int AutoNotificationView_notificationIcon = 2;

        static {
            AutoNotificationView = new int[]{android.R.attr.text, 2130968733, 2130969981};
        }

        private styleable() {
        }
    }
}
