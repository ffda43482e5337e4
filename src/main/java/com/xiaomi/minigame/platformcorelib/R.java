package com.xiaomi.minigame.platformcorelib;

public final class R {
    private R() {}

    public static final class color {
        public static int color_black_trans_20 = 0x7f060095;
        public static int color_black_trans_40 = 0x7f060097;
        public static int color_loading_error_back = 0x7f0600cf;
        public static int color_loading_error_refresh = 0x7f0600d0;
        public static int trial_play_back_color = 0x7f0609a3;
        public static int trial_play_error_text_color = 0x7f0609a4;

        private color() {}
    }

    public static final class drawable {
        public static int bg_shape_game_info = 0x7f080138;
        public static int gradient_progress_yellow = 0x7f0801a2;
        public static int ic_load_fail = 0x7f0801bd;
        public static int ic_no_network = 0x7f0801d4;
        public static int ic_splash_img_1 = 0x7f0801d6;
        public static int ic_splash_img_2 = 0x7f0801d7;
        public static int ic_splash_img_3 = 0x7f0801d8;
        public static int ic_splash_img_4 = 0x7f0801d9;
        public static int ic_subtrack_left_port2 = 0x7f0801da;
        public static int ic_subtract_left_port = 0x7f0801db;
        public static int ic_subtract_right_port = 0x7f0801dc;
        public static int ic_trial_play_error = 0x7f0801de;
        public static int icon_exit = 0x7f0801ec;
        public static int shape_round_button_bg = 0x7f08068c;
        public static int trial_play_back_bg = 0x7f0806b1;
        public static int trial_play_icon_exit = 0x7f0806b2;
        public static int trial_play_label_gray_bg = 0x7f0806b3;

        private drawable() {}
    }

    public static final class id {
        public static int ad_land_splash_parent_layout = 0x7f0a0077;
        public static int game_age = 0x7f0a01cc;
        public static int game_company = 0x7f0a01ce;
        public static int game_filing_number = 0x7f0a01d1;
        public static int game_icon = 0x7f0a01d3;
        public static int game_introduction = 0x7f0a01d4;
        public static int game_privacy_policy = 0x7f0a01d8;
        public static int game_root_view = 0x7f0a01db;
        public static int game_six_element = 0x7f0a01dc;
        public static int game_tip = 0x7f0a01dd;
        public static int game_title = 0x7f0a01de;
        public static int game_version = 0x7f0a01df;
        public static int guide_line_1 = 0x7f0a01f6;
        public static int guide_line_2 = 0x7f0a01f7;
        public static int guide_line_3 = 0x7f0a01f8;
        public static int guide_line_4 = 0x7f0a01f9;
        public static int guide_line_bottom3 = 0x7f0a01fa;
        public static int iv_exit = 0x7f0a023f;
        public static int iv_game_logo = 0x7f0a0242;
        public static int iv_splash_landscape1 = 0x7f0a024f;
        public static int iv_splash_landscape2 = 0x7f0a0250;
        public static int iv_splash_portrait1 = 0x7f0a0251;
        public static int iv_splash_portrait2 = 0x7f0a0252;
        public static int ll_company_info_bar = 0x7f0a0272;
        public static int ll_game_icon_container = 0x7f0a0275;
        public static int loading_progress_bar = 0x7f0a027d;
        public static int loading_progress_number = 0x7f0a027e;
        public static int logo_bg_left = 0x7f0a0283;
        public static int logo_bg_right = 0x7f0a0284;
        public static int split_line = 0x7f0a04e4;
        public static int trial_play_error_page = 0x7f0a055f;
        public static int tv_menu_bar_company_name = 0x7f0a0596;
        public static int tv_six_element = 0x7f0a05ab;
        public static int tv_six_element_another = 0x7f0a05ac;
        public static int tv_trial_play_error_back = 0x7f0a05b7;

        private id() {}
    }

    public static final class integer {
        public static int splash_view_landscape_guide1 = 0x7f0b005d;
        public static int splash_view_landscape_guide2 = 0x7f0b005e;
        public static int splash_view_landscape_guide3 = 0x7f0b005f;
        public static int splash_view_landscape_guide4 = 0x7f0b0060;
        public static int splash_view_portrait_guide1 = 0x7f0b0061;
        public static int splash_view_portrait_guide2 = 0x7f0b0062;
        public static int splash_view_portrait_guide3 = 0x7f0b0063;
        public static int splash_view_portrait_guide4 = 0x7f0b0064;

        private integer() {}
    }

    public static final class layout {
        public static int activity_game = 0x7f0d0029;
        public static int ad_land_splash_parent_layout = 0x7f0d0036;
        public static int layout_loading_trialplay = 0x7f0d0085;
        public static int layout_splash_view = 0x7f0d008d;
        public static int layout_trial_play_error = 0x7f0d008e;

        private layout() {}
    }

    public static final class plurals {
        public static int age_stage = 0x7f10000d;

        private plurals() {}
    }

    public static final class string {
        public static int app_name = 0x7f12009a;
        public static int filings_number_empty = 0x7f12018a;
        public static int game_tip = 0x7f120202;
        public static int game_tip_landscape = 0x7f120203;
        public static int loading_fail_message_install_error = 0x7f12021d;
        public static int loading_fail_message_no_network = 0x7f12021e;
        public static int loading_fail_refresh = 0x7f12021f;
        public static int loading_info = 0x7f120221;
        public static int privacy_policy = 0x7f120375;
        public static int product_introduction = 0x7f120376;
        public static int rpk_developer = 0x7f12038b;
        public static int rpk_developer_menubar = 0x7f12038c;
        public static int rpk_version = 0x7f12038d;
        public static int small_game_loading = 0x7f1203bd;
        public static int trial_play_back = 0x7f120415;
        public static int trial_play_back_press_tip = 0x7f120416;
        public static int trial_play_introduction = 0x7f120417;
        public static int trial_play_load_error = 0x7f120418;
        public static int trial_play_loading_text = 0x7f120419;
        public static int trial_play_mimo_label = 0x7f12041a;
        public static int trial_play_privacy = 0x7f12041b;

        private string() {}
    }

    public static final class style {
        public static int DispatcherTheme = 0x7f130164;
        public static int RuntimeGameTheme = 0x7f130273;

        private style() {}
    }
}
