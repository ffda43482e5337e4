package com.xiaomi.minigame.gamefeaturelib;

public final class R {
    private R() {}

    public static final class anim {
        public static int bottom_in = 2130771993;
        public static int bottom_out = 2130771994;
        public static int menubar_enter = 2130772056;
        public static int menubar_exit = 2130772057;
        public static int slide_in_right = 2130772084;
        public static int slide_out_right = 2130772085;

        private anim() {}
    }

    public static final class array {
        public static int item_preview = 2130903059;

        private array() {}
    }

    public static final class attr {
        public static int tagBackground = 2130970446;
        public static int tagHorizontalGap = 2130970447;
        public static int tagMinHeight = 2130970448;
        public static int tagPaddingBottom = 2130970449;
        public static int tagPaddingLeft = 2130970450;
        public static int tagPaddingRight = 2130970451;
        public static int tagPaddingTop = 2130970452;
        public static int tagTextColor = 2130970453;
        public static int tagTextSize = 2130970454;
        public static int tagVerticalGap = 2130970455;

        private attr() {}
    }

    public static final class color {
        public static int bg_btn_normal_color = 2131099715;
        public static int bg_btn_suggest_color = 2131099716;
        public static int btn_bg_normal_pressed_color = 2131099726;
        public static int btn_bg_suggest_pressed_color = 2131099727;
        public static int button_text_color_guide_disabled_light = 2131099730;
        public static int button_text_color_guide_light = 2131099731;
        public static int button_text_color_guide_normal_light = 2131099732;
        public static int color_background_activity = 2131099741;
        public static int color_close_icon = 2131099805;
        public static int color_dialog_bg = 2131099819;
        public static int color_dialog_bg_dark = 2131099820;
        public static int color_guide_line = 2131099852;
        public static int color_permission_title = 2131099879;
        public static int color_popup_window_bg = 2131099880;
        public static int color_recommend_btn_normal = 2131099884;
        public static int color_text_black_80 = 2131099892;
        public static int color_text_black_no_dark = 2131099893;
        public static int color_text_title = 2131099894;
        public static int customize_loading_default_progress_bg = 2131099948;
        public static int dialog_message_text_color = 2131099991;
        public static int dialog_text_color = 2131099992;
        public static int dialog_title_text_color = 2131099993;
        public static int dlg_btn_user_permission_normal = 2131100000;
        public static int dlg_btn_user_permission_press = 2131100001;
        public static int perm_icon_color = 2131102053;
        public static int prompt_loading_color = 2131102075;
        public static int prompt_loading_view_bg_color = 2131102076;
        public static int result_text = 2131102079;
        public static int suggest_color_text = 2131102100;
        public static int video_contorls_retry_bg_color = 2131102117;
        public static int video_pg_background_color = 2131102118;
        public static int video_primary_color = 2131102119;
        public static int video_secondary_color = 2131102120;
        public static int video_secondary_pressed_color = 2131102121;

        private color() {}
    }

    public static final class dimen {
        public static int dialog_btn_bg_corner = 2131165389;
        public static int dialog_btn_height_size = 2131165390;
        public static int dialog_btn_text_size = 2131165391;
        public static int dialog_btn_vertical_group_top_margin = 2131165392;
        public static int dialog_btn_vertical_top_margin = 2131165393;
        public static int dialog_checkbox_horizontal_padding = 2131165394;
        public static int dialog_checkbox_vertical_padding = 2131165395;
        public static int dialog_content_diff_margin = 2131165396;
        public static int dialog_custom_horizontal_padding = 2131165397;
        public static int dialog_custom_vertical_padding = 2131165398;
        public static int dialog_icon_drawable_padding = 2131165401;
        public static int dialog_message_horizontal_padding = 2131165405;
        public static int dialog_message_vertical_padding = 2131165406;
        public static int dialog_text_size = 2131165407;
        public static int dialog_title_horizontal_padding = 2131165408;
        public static int dialog_title_vertical_padding = 2131165409;
        public static int permission_item_title = 2131170040;
        public static int recommend_float_view_margin_bottom = 2131170053;
        public static int text_size_indicator = 2131170322;
        public static int video_controls_height = 2131170334;
        public static int video_controls_restry_bg_radius = 2131170335;
        public static int video_controls_seekbar_height = 2131170336;
        public static int video_default_padding = 2131170337;
        public static int video_default_text_size = 2131170338;
        public static int video_dialog_bg_radius = 2131170339;
        public static int video_dialog_height = 2131170340;
        public static int video_dialog_pg_height = 2131170341;
        public static int video_dialog_progress_height = 2131170342;
        public static int video_dialog_progress_radius = 2131170343;
        public static int video_dialog_width = 2131170344;
        public static int video_error_text_padding = 2131170345;
        public static int video_error_text_size = 2131170346;
        public static int video_title_text_size = 2131170347;
        public static int viewpager_indicator_margin = 2131175181;
        public static int viewpager_page_margin = 2131175182;

        private dimen() {}
    }

    public static final class drawable {
        public static int bg_btn_normal = 2131230980;
        public static int bg_btn_suggest = 2131230981;
        public static int bg_controller_progress_drawable = 2131230983;
        public static int bg_custom_loading_default = 2131230985;
        public static int bg_guide_close_btn = 2131230990;
        public static int bg_guide_close_btn_first = 2131230991;
        public static int bg_guide_close_dialog = 2131230992;
        public static int bg_guide_continue_game_black_btn = 2131230993;
        public static int bg_guide_continue_game_btn = 2131230994;
        public static int bg_guide_floating_close = 2131230995;
        public static int bg_guide_floating_close_black = 2131230996;
        public static int bg_guide_full_close = 2131230997;
        public static int bg_guide_install_apk_btn = 2131230998;
        public static int bg_guide_install_apk_btn_floating = 2131230999;
        public static int bg_guide_no_ask = 2131231000;
        public static int bg_guide_no_ask_selected = 2131231001;
        public static int bg_guide_no_ask_unselected = 2131231002;
        public static int bg_guide_style_floating = 2131231003;
        public static int bg_guide_style_floating_black = 2131231004;
        public static int bg_guide_style_full = 2131231005;
        public static int bg_guide_style_full_black = 2131231006;
        public static int bg_guide_style_half = 2131231007;
        public static int bg_guide_style_half_black = 2131231008;
        public static int bg_recommend_checkbox = 2131231016;
        public static int bg_recommend_floating = 2131231017;
        public static int bg_recommend_side_view_confirm_btn = 2131231018;
        public static int bg_recommend_side_view_normal_btn = 2131231019;
        public static int bg_round_image = 2131231030;
        public static int btn_bg_dialog_first = 2131231042;
        public static int btn_bg_dialog_first_normal_light = 2131231043;
        public static int btn_bg_dialog_first_pressed_light = 2131231044;
        public static int btn_bg_dialog_last = 2131231045;
        public static int btn_bg_dialog_last_normal_light = 2131231046;
        public static int btn_bg_dialog_last_pressed_light = 2131231047;
        public static int btn_bg_dialog_middle = 2131231048;
        public static int btn_bg_dialog_middle_normal_light = 2131231049;
        public static int btn_bg_dialog_middle_pressed_light = 2131231050;
        public static int btn_bg_dialog_single = 2131231051;
        public static int btn_bg_dialog_single_normal_light = 2131231052;
        public static int btn_bg_dialog_single_pressed_light = 2131231053;
        public static int btn_bg_normal_pressed = 2131231054;
        public static int btn_bg_normal_selector = 2131231055;
        public static int btn_bg_suggest_pressed = 2131231062;
        public static int btn_bg_suggest_selector = 2131231063;
        public static int btn_checkbox_dialog_light = 2131231066;
        public static int btn_checkbox_dialog_off_disabled_light = 2131231067;
        public static int btn_checkbox_dialog_off_normal_light = 2131231068;
        public static int btn_checkbox_dialog_on_disabled_light = 2131231069;
        public static int btn_checkbox_dialog_on_normal_light = 2131231070;
        public static int btn_media_controls_retry_bg = 2131231073;
        public static int customize_loading_default_bg = 2131231081;
        public static int customize_loading_progress_style = 2131231082;
        public static int dialog_button_bar_bg = 2131231090;
        public static int dlg_user_permission_bg = 2131231096;
        public static int dlg_user_permission_btn_bg = 2131231097;
        public static int flag_guide = 2131231121;
        public static int ic_media_back = 2131231170;
        public static int ic_media_controls_bg = 2131231171;
        public static int ic_media_dialog_add_volume = 2131231172;
        public static int ic_media_dialog_backward = 2131231173;
        public static int ic_media_dialog_brightness = 2131231174;
        public static int ic_media_dialog_close_volume = 2131231175;
        public static int ic_media_dialog_forward = 2131231176;
        public static int ic_media_enter_fullscreen = 2131231177;
        public static int ic_media_exit_fullscreen = 2131231178;
        public static int ic_media_loading_bg = 2131231179;
        public static int ic_media_pause = 2131231180;
        public static int ic_media_play = 2131231181;
        public static int ic_media_star_video = 2131231182;
        public static int ic_menu_close = 2131231183;
        public static int ic_type_file = 2131231199;
        public static int ic_type_folder = 2131231200;
        public static int ic_underage_limit = 2131231201;
        public static int icon_controller_progress_thumb = 2131231209;
        public static int icon_flag = 2131231215;
        public static int icon_flag_for_mi_market = 2131231216;
        public static int icon_game_media_close = 2131231217;
        public static int icon_game_video_mute = 2131231218;
        public static int icon_game_video_pause = 2131231219;
        public static int icon_game_video_play = 2131231220;
        public static int icon_game_video_volume = 2131231221;
        public static int media_dialog_bg = 2131231271;
        public static int perm_activity_recognition_icon = 2131232347;
        public static int pg_media_dialog_progress = 2131232366;
        public static int pg_media_loading = 2131232367;
        public static int progress_indeterminate_circle = 2131232373;
        public static int progressbar_indeterminate_circle = 2131232374;
        public static int shape_media_title_background = 2131232395;
        public static int shortcut_button_default_icon = 2131232397;
        public static int shortcut_button_divider = 2131232398;
        public static int skb_media_contorls_progress = 2131232399;
        public static int skb_media_contorls_thumb_normal = 2131232400;
        public static int skb_media_contorls_thumb_pressed = 2131232401;
        public static int skb_media_controls_thumb = 2131232402;
        public static int tag_guide_bg = 2131232428;

        private drawable() {}
    }

    public static final class id {
        public static int alertTitle = 2131361918;
        public static int app_logo = 2131361939;
        public static int app_name = 2131361940;
        public static int back_arrow = 2131361975;
        public static int bottom_container = 2131361988;
        public static int brightness_progressbar = 2131361995;
        public static int btn_allow = 2131361996;
        public static int btn_cancel = 2131361997;
        public static int btn_close = 2131361998;
        public static int btn_confirm = 2131361999;
        public static int btn_container = 2131362000;
        public static int btn_never = 2131362005;
        public static int btn_once = 2131362006;
        public static int btn_play = 2131362007;
        public static int btn_recommend_confirm = 2131362008;
        public static int btn_recommend_later = 2131362009;
        public static int btn_recommend_reject = 2131362010;
        public static int btn_retry = 2131362011;
        public static int btn_volume = 2131362013;
        public static int buttonGroup = 2131362015;
        public static int buttonPanel = 2131362016;
        public static int checkbox = 2131362036;
        public static int checkboxPanel = 2131362037;
        public static int close = 2131362053;
        public static int close_container = 2131362054;
        public static int container = 2131362073;
        public static int container_media = 2131362074;
        public static int contentPanel = 2131362077;
        public static int continue_game = 2131362086;
        public static int controller_layout = 2131362091;
        public static int controller_progress = 2131362092;
        public static int controls_layout = 2131362093;
        public static int customPanel = 2131362110;
        public static int dialog_root = 2131362153;
        public static int disable_checkbox = 2131362161;
        public static int duration_image_tip = 2131362175;
        public static int duration_progressbar = 2131362176;
        public static int edit_text = 2131362186;
        public static int edit_text_input = 2131362188;
        public static int error_layout = 2131362201;
        public static int error_msg = 2131362202;
        public static int flag = 2131362236;
        public static int full_screen = 2131362249;
        public static int game_customize_loading_layout = 2131362255;
        public static int game_desc = 2131362256;
        public static int game_guide_view = 2131362258;
        public static int game_icon = 2131362259;
        public static int game_loading_frame_layout = 2131362261;
        public static int game_name = 2131362262;
        public static int game_version = 2131362271;
        public static int header = 2131362302;
        public static int header_control_line = 2131362303;
        public static int hs_dynamic_container = 2131362320;
        public static int icon = 2131362322;
        public static int id_shortcut_button_layout = 2131362325;
        public static int info_bar = 2131362340;
        public static int install_apk = 2131362341;
        public static int ivMedia = 2131362353;
        public static int iv_close = 2131362362;
        public static int ll_btn_container = 2131362417;
        public static int loading_layout = 2131362427;
        public static int loading_progress_bar = 2131362429;
        public static int loading_text_view = 2131362432;
        public static int mediacontroller_progress = 2131362483;
        public static int message = 2131362490;
        public static int no_ask_container = 2131362810;
        public static int no_ask_img = 2131362811;
        public static int parentPanel = 2131362864;
        public static int pause = 2131362870;
        public static int pb_customize_loading = 2131362871;
        public static int permission_message = 2131362875;
        public static int pkg_size = 2131362880;
        public static int play_layout = 2131362882;
        public static int poster_layout = 2131362891;
        public static int preview_img_bg = 2131362903;
        public static int preview_item_pre_photo_view = 2131362904;
        public static int preview_tv_indicator = 2131362905;
        public static int preview_vp_image = 2131362906;
        public static int privacy_policy = 2131362907;
        public static int recommend_float_root = 2131362924;
        public static int recyclerViewMedia = 2131362926;
        public static int root_view = 2131362956;
        public static int scrollArea = 2131362974;
        public static int scrollView = 2131362977;
        public static int scroll_content = 2131362978;
        public static int status_bar_bg = 2131363062;
        public static int stub_controller_layout = 2131363066;
        public static int stub_error_layout = 2131363067;
        public static int stub_loading_layout = 2131363068;
        public static int stub_play_layout = 2131363069;
        public static int stub_poster_layout = 2131363070;
        public static int stub_texture_view_layout = 2131363071;
        public static int tag_flow = 2131363089;
        public static int texture_view_layout = 2131363129;
        public static int time = 2131363130;
        public static int time_current = 2131363133;
        public static int title = 2131363135;
        public static int title_bar_container = 2131363138;
        public static int title_container = 2131363139;
        public static int topPanel = 2131363145;
        public static int tv_brightness = 2131363172;
        public static int tv_current = 2131363194;
        public static int tv_customize_progress = 2131363195;
        public static int tv_dialog_title = 2131363200;
        public static int tv_duration = 2131363201;
        public static int tv_guide_title = 2131363218;
        public static int tv_time_current = 2131363250;
        public static int tv_time_total = 2131363252;
        public static int tv_title = 2131363253;
        public static int tv_volume = 2131363261;
        public static int videoView = 2131363275;
        public static int view_pager = 2131363284;
        public static int volume_image_tip = 2131363296;
        public static int volume_progressbar = 2131363297;

        private id() {}
    }

    public static final class layout {
        public static int activity_game_media_full_screen = 2131558442;
        public static int alert_dialog = 2131558455;
        public static int customize_loading_layout = 2131558461;
        public static int dialog_edit_view = 2131558478;
        public static int dialog_guide_close = 2131558479;
        public static int dialog_preview = 2131558483;
        public static int dialog_recommend = 2131558484;
        public static int dialog_user_permission_layout = 2131558486;
        public static int game_video_preview_controller = 2131558499;
        public static int item_media_container = 2131558507;
        public static int item_media_preview = 2131558508;
        public static int item_preview_photo = 2131558511;
        public static int keyboard_input = 2131558515;
        public static int layout_media_dialog_text = 2131558534;
        public static int media_controller = 2131558565;
        public static int media_dialog_brightness = 2131558566;
        public static int media_dialog_progress = 2131558567;
        public static int media_dialog_volume = 2131558568;
        public static int prompt_loading_layout = 2131558876;
        public static int recommend_side_guide = 2131558878;
        public static int select_dialog_item = 2131558881;
        public static int shortcut_dialog = 2131558885;
        public static int shortcut_dialog_content = 2131558886;
        public static int video_error_msg_layout = 2131558895;
        public static int video_layout = 2131558896;
        public static int view_guide_header = 2131558898;
        public static int view_guide_style_floating = 2131558899;
        public static int view_guide_style_full = 2131558900;
        public static int view_guide_style_full_land = 2131558901;
        public static int view_guide_style_half = 2131558902;
        public static int view_guide_style_half_land = 2131558903;

        private layout() {}
    }

    public static final class plurals {
        public static int features_picker_activity_item_folder_detail = 2131755022;
        public static int features_picker_activity_label_multi = 2131755023;

        private plurals() {}
    }

    public static final class string {
        public static int customize_loading_text = 2131886367;
        public static int customize_loading_text_prefix = 2131886368;
        public static int customize_loading_text_suffix = 2131886369;
        public static int default_permission_description = 2131886379;
        public static int dlg_btn_cancel = 2131886394;
        public static int dlg_btn_user_info_permission_allow = 2131886395;
        public static int dlg_btn_user_info_permission_cancel = 2131886396;
        public static int dlg_permission_user_info = 2131886397;
        public static int dlg_restart_message = 2131886398;
        public static int dlg_restart_ok = 2131886399;
        public static int dlg_restart_title = 2131886400;
        public static int dlg_shortcut_cancel = 2131886401;
        public static int dlg_shortcut_ok = 2131886402;
        public static int dlg_shortcut_silent = 2131886403;
        public static int feature_login_confirm = 2131886443;
        public static int feature_login_failed_hint_cta_error = 2131886444;
        public static int feature_login_failed_hint_game_register = 2131886445;
        public static int feature_login_failed_hint_generic = 2131886446;
        public static int feature_login_failed_hint_logout_user = 2131886447;
        public static int feature_login_failed_hint_net_error = 2131886448;
        public static int feature_login_failed_hint_version_low = 2131886449;
        public static int feature_login_failed_title = 2131886450;
        public static int feature_login_retry = 2131886451;
        public static int feature_underage_limit_exit_app = 2131886452;
        public static int feature_underage_limit_real_name = 2131886453;
        public static int feature_underage_limit_tip_message = 2131886454;
        public static int feature_underage_limit_tip_title = 2131886455;
        public static int features_dlg_shortcut_cancel = 2131886456;
        public static int features_dlg_shortcut_message = 2131886457;
        public static int features_dlg_shortcut_ok = 2131886458;
        public static int features_dlg_shortcut_title = 2131886459;
        public static int features_keyboard_confirm_done = 2131886460;
        public static int features_keyboard_confirm_go = 2131886461;
        public static int features_keyboard_confirm_next = 2131886462;
        public static int features_keyboard_confirm_search = 2131886463;
        public static int features_keyboard_confirm_send = 2131886464;
        public static int features_notification_channel_audio = 2131886465;
        public static int features_notification_channel_default = 2131886466;
        public static int features_picker_activity_button_cancel = 2131886467;
        public static int features_picker_activity_button_confirm = 2131886468;
        public static int features_picker_activity_label_single = 2131886469;
        public static int game_apk_install_guide_close_cancel = 2131886531;
        public static int game_apk_install_guide_close_no_longer_requires_inquiries = 2131886532;
        public static int game_apk_install_guide_close_only_this_time = 2131886533;
        public static int game_apk_install_guide_close_title = 2131886534;
        public static int game_apk_install_guide_continue_game = 2131886535;
        public static int game_apk_install_guide_game_pkg_size = 2131886536;
        public static int game_apk_install_guide_game_privacy_policy = 2131886537;
        public static int game_apk_install_guide_game_version = 2131886538;
        public static int game_apk_install_guide_install_full_version = 2131886539;
        public static int game_apk_install_guide_no_longer_requires_inquiries = 2131886540;
        public static int game_apk_install_guide_open_full_version = 2131886541;
        public static int game_recommend_confirm = 2131886573;
        public static int game_recommend_dialog_button_confirm = 2131886574;
        public static int game_recommend_dialog_button_later = 2131886575;
        public static int game_recommend_dialog_button_reject = 2131886576;
        public static int game_recommend_dialog_close_title = 2131886577;
        public static int game_recommend_dialog_title = 2131886578;
        public static int game_recommend_rerate = 2131886581;
        public static int game_recommend_result_fail = 2131886582;
        public static int game_recommend_result_success = 2131886583;
        public static int game_recommend_result_title_not_recommend = 2131886584;
        public static int game_recommend_result_title_recommend = 2131886585;
        public static int loading_hint = 2131886624;
        public static int media_camera = 2131886667;
        public static int media_contorls_retry = 2131886668;
        public static int media_gallery = 2131886669;
        public static int notification_creating_shortcut_for = 2131886867;
        public static int permission_dialog_message = 2131886917;
        public static int platform_notification_channel_service = 2131886957;
        public static int preview_save_failed = 2131886961;
        public static int preview_save_successfully = 2131886962;
        public static int preview_share_failed = 2131886963;
        public static int preview_share_to = 2131886964;
        public static int resident_notification_channel_name = 2131886984;
        public static int shortcut_add_tip_non_miui = 2131887029;
        public static int shortcut_button_title = 2131887030;

        private string() {}
    }

    public static final class style {
        public static int AppTextAppearance_Dialog = 2131951659;
        public static int AppTextAppearance_Dialog_Medium = 2131951660;
        public static int AppTheme_FullScreen = 2131951663;
        public static int AppWidget = 2131951666;
        public static int AppWidget_ButtonBar = 2131951669;
        public static int AppWidget_Button_Dialog = 2131951667;
        public static int AppWidget_Button_Dialog_Highlight = 2131951668;
        public static int AppWidget_DialogTitle = 2131951670;
        public static int GuideDialogAnimation = 2131951988;
        public static int GuideDialogStyle = 2131951989;
        public static int HapTheme = 2131951990;
        public static int HapTheme_Dialog = 2131951991;
        public static int Media_Dialog_Progress = 2131952032;
        public static int MenubarAnimationDialog = 2131952033;
        public static int Widget_EditText_Hybrid = 2131952975;
        public static int dialog_btn_vertical_group = 2131953431;
        public static int dialog_content_text_group = 2131953432;
        public static int dialog_suggest_vertical_btn = 2131953433;
        public static int dialog_vertical_btn = 2131953434;

        private style() {}
    }

    public static final class styleable {
        public static int TagFlowLayout_tagBackground = 0;
        public static int TagFlowLayout_tagHorizontalGap = 1;
        public static int TagFlowLayout_tagMinHeight = 2;
        public static int TagFlowLayout_tagPaddingBottom = 3;
        public static int TagFlowLayout_tagPaddingLeft = 4;
        public static int TagFlowLayout_tagPaddingRight = 5;
        public static int TagFlowLayout_tagPaddingTop = 6;
        public static int TagFlowLayout_tagTextColor = 7;
        public static int TagFlowLayout_tagTextSize = 8;
        public static int TagFlowLayout_tagVerticalGap = 9;
        public static int[] TagFlowLayout = {2130970446, 2130970447, 2130970448, 2130970449, 2130970450,
                2130970451, 2130970452, 2130970453, 2130970454, 2130970455};

        private styleable() {}
    }
}
