package com.xiaomi.minigame.gamead;

public final class R {

    public static final class anim {
        public static int ad_slide_in_bottom = 2130771990;
        public static int ad_slide_in_right = 2130771991;
        public static int ad_slide_out_bottom = 2130771992;

        private anim() {
        }
    }

    public static final class color {
        public static int ad_app_tag_bg_color = 2131099675;
        public static int ad_app_tag_text_color = 2131099676;
        public static int ad_banner_bg_20_3_color = 2131099677;
        public static int ad_base_press_color = 2131099678;
        public static int ad_bg_btn_normal_color = 2131099679;
        public static int ad_bg_btn_suggest_color = 2131099680;
        public static int ad_black_10 = 2131099681;
        public static int ad_black_100 = 2131099682;
        public static int ad_black_40 = 2131099683;
        public static int ad_black_50 = 2131099684;
        public static int ad_black_90 = 2131099685;
        public static int ad_btn_bg_normal_pressed_color = 2131099686;
        public static int ad_btn_bg_suggest_pressed_color = 2131099687;
        public static int ad_complete_horizontal_bg = 2131099688;
        public static int ad_dialog_bg_color = 2131099689;
        public static int ad_dialog_message_color = 2131099690;
        public static int ad_dialog_message_text_color = 2131099691;
        public static int ad_dialog_text_color = 2131099692;
        public static int ad_dialog_title_color = 2131099693;
        public static int ad_privacy_color_dark = 2131099694;
        public static int ad_privacy_color_light = 2131099695;
        public static int ad_reward_award_color = 2131099696;
        public static int ad_reward_bg_normal_color = 2131099697;
        public static int ad_reward_btn_dl_bg_color = 2131099698;
        public static int ad_reward_btn_normal_color = 2131099699;
        public static int ad_suggest_color_text = 2131099700;
        public static int ad_video_play_background_color = 2131099701;
        public static int ad_white_100 = 2131099702;
        public static int ad_white_50 = 2131099703;
        public static int ad_white_60 = 2131099704;
        public static int ad_white_90 = 2131099705;
        public static int default_img = 2131099949;
        public static int default_padding_color = 2131099950;
        public static int ff151515 = 2131100025;
        public static int ff1c1d1c = 2131100026;
        public static int ff5a5d5a = 2131100027;
        public static int ff747674 = 2131100028;
        public static int ff9d9e9d = 2131100029;

        private color() {
        }
    }

    public static final class dimen {
        public static int ad_banner_summary_size = 2131165268;
        public static int ad_control_divider_padding = 2131165269;
        public static int ad_control_horizontal_padding = 2131165270;
        public static int ad_control_text_Size = 2131165271;
        public static int ad_control_vertical_padding = 2131165272;
        public static int ad_detail_bar_btn_height = 2131165273;
        public static int ad_detail_bar_btn_width = 2131165274;
        public static int ad_dialog_btn_bg_corner = 2131165275;
        public static int ad_dialog_btn_group_top_margin = 2131165276;
        public static int ad_dialog_btn_height_size = 2131165277;
        public static int ad_dialog_btn_text_size = 2131165278;
        public static int ad_dialog_btn_vertical_group_top_margin = 2131165279;
        public static int ad_dialog_btn_vertical_top_margin = 2131165280;
        public static int ad_dialog_content_diff_margin = 2131165281;
        public static int ad_divider_size = 2131165282;
        public static int ad_mark_size = 2131165283;
        public static int ad_open_confirm_isLandscape = 2131165284;
        public static int ad_rating_spacing = 2131165285;
        public static int ad_rating_star_size = 2131165286;
        public static int ad_rating_text_size = 2131165287;
        public static int ad_reward_btn_radius = 2131165288;
        public static int ad_reward_btn_radius_mid = 2131165289;
        public static int ad_reward_close_bg_radius = 2131165290;
        public static int ad_reward_detail_bg_radius = 2131165291;
        public static int ad_tags_corner_radius = 2131165292;
        public static int ad_tags_horizontal_padding = 2131165293;
        public static int ad_tags_spacing = 2131165294;
        public static int ad_tags_text_size = 2131165295;
        public static int ad_tags_vertical_padding = 2131165296;
        public static int ad_webactivity_back_height = 2131165297;
        public static int ad_webactivity_back_padding = 2131165298;
        public static int ad_webactivity_back_width = 2131165299;
        public static int ad_webactivity_error_back_bg_radius = 2131165300;
        public static int ad_webactivity_error_back_height = 2131165301;
        public static int ad_webactivity_error_back_size = 2131165302;
        public static int ad_webactivity_error_back_width = 2131165303;
        public static int ad_webactivity_error_icon_width = 2131165304;
        public static int ad_webactivity_error_tip_margin_vertical = 2131165305;
        public static int ad_webactivity_error_tip_size = 2131165306;
        public static int ad_webactivity_title_horizontal_margin = 2131165307;
        public static int ad_webactivity_title_size = 2131165308;
        public static int ad_webactivity_titlebar_height = 2131165309;
        public static int ad_webactivity_titlebar_horizontal_padding = 2131165310;
        public static int background_mark_padding = 2131165314;
        public static int background_padding = 2131165315;
        public static int fifteen_dp = 2131165419;
        public static int five_dp = 2131165422;
        public static int sixty_dp = 2131170061;
        public static int text_font_size_16 = 2131170139;
        public static int text_font_size_17 = 2131170151;
        public static int text_font_size_18 = 2131170163;
        public static int text_font_size_19 = 2131170175;
        public static int text_font_size_20 = 2131170182;
        public static int text_font_size_21 = 2131170184;
        public static int text_font_size_22 = 2131170186;
        public static int text_font_size_23 = 2131170188;
        public static int text_font_size_24 = 2131170190;
        public static int text_font_size_26 = 2131170194;
        public static int text_font_size_32 = 2131170208;
        public static int text_font_size_34 = 2131170212;
        public static int text_font_size_36 = 2131170216;
        public static int text_font_size_37 = 2131170218;
        public static int text_font_size_38 = 2131170220;
        public static int text_font_size_39 = 2131170222;
        public static int text_font_size_40 = 2131170226;
        public static int text_font_size_41 = 2131170228;
        public static int text_font_size_42 = 2131170230;
        public static int text_font_size_46 = 2131170238;
        public static int text_font_size_48 = 2131170242;
        public static int view_dimen_0 = 2131170348;
        public static int view_dimen_1 = 2131170351;
        public static int view_dimen_10 = 2131170352;
        public static int view_dimen_100 = 2131170353;
        public static int view_dimen_11 = 2131170491;
        public static int view_dimen_112 = 2131170518;
        public static int view_dimen_115 = 2131170557;
        public static int view_dimen_12 = 2131170627;
        public static int view_dimen_13 = 2131170763;
        public static int view_dimen_132 = 2131170790;
        public static int view_dimen_14 = 2131170899;
        public static int view_dimen_140 = 2131170900;
        public static int view_dimen_146 = 2131170978;
        public static int view_dimen_15 = 2131171035;
        public static int view_dimen_150 = 2131171036;
        public static int view_dimen_16 = 2131171171;
        public static int view_dimen_17 = 2131171307;
        public static int view_dimen_18 = 2131171443;
        public static int view_dimen_180 = 2131171444;
        public static int view_dimen_19 = 2131171579;
        public static int view_dimen_192 = 2131171606;
        public static int view_dimen_2 = 2131171720;
        public static int view_dimen_20 = 2131171721;
        public static int view_dimen_21 = 2131171857;
        public static int view_dimen_22 = 2131171993;
        public static int view_dimen_220 = 2131171994;
        public static int view_dimen_23 = 2131172129;
        public static int view_dimen_24 = 2131172265;
        public static int view_dimen_25 = 2131172401;
        public static int view_dimen_26 = 2131172458;
        public static int view_dimen_260 = 2131172459;
        public static int view_dimen_27 = 2131172494;
        public static int view_dimen_28 = 2131172530;
        public static int view_dimen_29 = 2131172566;
        public static int view_dimen_294 = 2131172579;
        public static int view_dimen_3 = 2131172607;
        public static int view_dimen_30 = 2131172608;
        public static int view_dimen_31 = 2131172644;
        public static int view_dimen_32 = 2131172680;
        public static int view_dimen_320 = 2131172681;
        public static int view_dimen_36 = 2131172824;
        public static int view_dimen_37 = 2131172860;
        public static int view_dimen_38 = 2131172896;
        public static int view_dimen_39 = 2131172932;
        public static int view_dimen_4 = 2131172973;
        public static int view_dimen_40 = 2131172974;
        public static int view_dimen_41 = 2131173010;
        public static int view_dimen_42 = 2131173046;
        public static int view_dimen_481 = 2131173266;
        public static int view_dimen_5 = 2131173339;
        public static int view_dimen_50 = 2131173340;
        public static int view_dimen_51 = 2131173376;
        public static int view_dimen_52 = 2131173412;
        public static int view_dimen_6 = 2131173705;
        public static int view_dimen_60 = 2131173706;
        public static int view_dimen_7 = 2131174071;
        public static int view_dimen_78 = 2131174360;
        public static int view_dimen_8 = 2131174437;
        public static int view_dimen_86 = 2131174654;
        public static int view_dimen_9 = 2131174803;
        public static int view_dimen_90 = 2131174804;
        public static int zero_five_dp = 2131175190;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ad_banner_action_btn = 2131230938;
        public static int ad_banner_bg = 2131230939;
        public static int ad_banner_bg_20_3 = 2131230940;
        public static int ad_banner_close = 2131230941;
        public static int ad_banner_mark_bg = 2131230942;
        public static int ad_bg_btn_normal = 2131230943;
        public static int ad_bg_btn_suggest = 2131230944;
        public static int ad_bg_open_confirm_dialog = 2131230945;
        public static int ad_btn_bg_normal_pressed = 2131230946;
        public static int ad_btn_bg_normal_selector = 2131230947;
        public static int ad_btn_bg_suggest_pressed = 2131230948;
        public static int ad_btn_bg_suggest_selector = 2131230949;
        public static int ad_close_tip_bg = 2131230950;
        public static int ad_combine_install_button_bg = 2131230951;
        public static int ad_interstitial_bg = 2131230952;
        public static int ad_interstitial_close = 2131230953;
        public static int ad_picture_jump_bg = 2131230954;
        public static int ad_picture_mark_bg = 2131230955;
        public static int ad_reward_complete_vertical_gameinfo_bg = 2131230956;
        public static int ad_reward_control_bg = 2131230957;
        public static int ad_reward_control_muted_bg = 2131230958;
        public static int ad_reward_detail_bar_bg = 2131230959;
        public static int ad_reward_skip_bg = 2131230960;
        public static int ad_reward_video_silent = 2131230961;
        public static int ad_reward_video_sound = 2131230962;
        public static int ad_video_close = 2131230963;
        public static int ad_video_close_vertical = 2131230964;
        public static int ad_video_install_button_bg = 2131230965;
        public static int ad_video_install_button_bg_mid = 2131230966;
        public static int ad_video_mark_bg = 2131230967;
        public static int ad_web_error_back_bg = 2131230968;
        public static int ic_ad_banner_close = 2131231140;
        public static int ic_ad_close = 2131231141;
        public static int ic_ad_close_circle = 2131231142;
        public static int ic_ad_logo_all = 2131231143;
        public static int ic_ad_logo_grey = 2131231144;
        public static int ic_ad_star = 2131231145;
        public static int ic_ad_star_empty = 2131231146;
        public static int ic_ad_video_gift = 2131231147;
        public static int ic_adweb_back = 2131231148;
        public static int ic_adweb_http_error = 2131231149;
        public static int webprogress_head = 2131232458;
        public static int webprogress_highlight = 2131232459;
        public static int webprogress_tail = 2131232460;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_banner_parent_layout = 2131361908;
        public static int ad_click_area = 2131361909;
        public static int ad_game_custom_parent_layout = 2131361910;
        public static int ad_registered_dom_listener = 2131361912;
        public static int app_icon = 2131361937;
        public static int app_name = 2131361940;
        public static int awv_web = 2131361974;
        public static int button_allow = 2131362017;
        public static int button_deny = 2131362018;
        public static int game_ad_frame_layout = 2131362251;
        public static int iv_back = 2131362359;
        public static int ll_error = 2131362420;
        public static int permission_with_three = 2131362876;
        public static int title = 2131363135;
        public static int tv_error_back = 2131363203;
        public static int tv_error_desc = 2131363204;
        public static int tv_error_title = 2131363205;
        public static int tv_title = 2131363253;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_adweb = 2131558430;
        public static int ad_banner_parent_layout = 2131558452;
        public static int ad_game_custom_parent_layout = 2131558453;
        public static int dialog_ad_open_confirm = 2131558477;

        private layout() {
        }
    }

    public static final class string {
        public static int ad_allow = 2131886140;
        public static int ad_button_download = 2131886141;
        public static int ad_button_open = 2131886142;
        public static int ad_button_view_details = 2131886143;
        public static int ad_deny = 2131886144;
        public static int ad_download_continue = 2131886145;
        public static int ad_downloading = 2131886146;
        public static int ad_error_in_background_msg = 2131886147;
        public static int ad_installing = 2131886148;
        public static int ad_other_app = 2131886149;
        public static int ad_url_permission_title = 2131886150;
        public static int ad_web_error_back = 2131886151;
        public static int ad_web_error_code_desc_400 = 2131886152;
        public static int ad_web_error_code_desc_401 = 2131886153;
        public static int ad_web_error_code_desc_403 = 2131886154;
        public static int ad_web_error_code_desc_404 = 2131886155;
        public static int ad_web_error_code_desc_405 = 2131886156;
        public static int ad_web_error_code_desc_406 = 2131886157;
        public static int ad_web_error_code_desc_407 = 2131886158;
        public static int ad_web_error_code_desc_408 = 2131886159;
        public static int ad_web_error_code_desc_409 = 2131886160;
        public static int ad_web_error_code_desc_410 = 2131886161;
        public static int ad_web_error_code_desc_411 = 2131886162;
        public static int ad_web_error_code_desc_412 = 2131886163;
        public static int ad_web_error_code_desc_413 = 2131886164;
        public static int ad_web_error_code_desc_414 = 2131886165;
        public static int ad_web_error_code_desc_415 = 2131886166;
        public static int ad_web_error_code_desc_416 = 2131886167;
        public static int ad_web_error_code_desc_417 = 2131886168;
        public static int ad_web_error_code_desc_500 = 2131886169;
        public static int ad_web_error_code_desc_501 = 2131886170;
        public static int ad_web_error_code_desc_502 = 2131886171;
        public static int ad_web_error_code_desc_503 = 2131886172;
        public static int ad_web_error_code_desc_504 = 2131886173;
        public static int ad_web_error_code_desc_505 = 2131886174;
        public static int ad_web_error_code_desc_other = 2131886175;
        public static int ad_web_error_tip = 2131886176;
        public static int ad_web_error_tip_desc = 2131886177;

        private string() {
        }
    }

    public static final class style {
        public static int AdComplianceStyle = 2131951619;
        public static int MimoRewardAdTheme = 2131952037;
        public static int MimoWebViewActivityTheme = 2131952038;
        public static int MiuiAdWebTheme = 2131952040;
        public static int RewardVideoAdActivityMiniGameTheme = 2131952224;
        public static int RewardVideoAdActivityNewPETheme = 2131952225;
        public static int ad_bottom_dialog_animation = 2131953426;
        public static int ad_dialog_btn_vertical_group = 2131953427;
        public static int ad_dialog_suggest_vertical_btn = 2131953428;
        public static int ad_dialog_vertical_btn = 2131953429;
        public static int mimo_reward_ad_anim = 2131953439;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 2132082703;
        public static int network_security_config = 2132082705;

        private xml() {
        }
    }

    private R() {
    }
}
