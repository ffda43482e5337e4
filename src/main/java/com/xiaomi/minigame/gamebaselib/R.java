package com.xiaomi.minigame.gamebaselib;

public final class R {
    private R() {
    }
    public static final class attr {
        private attr() {
        }

        public static int riv_border_color = 2130970178;
        public static int riv_border_width = 2130970179;
        public static int riv_corner_radius = 2130970180;
    }

    public static final class color {
        private color() {
        }

        public static int bg_btn_normal_color = 2131099715;
        public static int bg_btn_suggest_color = 2131099716;
        public static int bg_permission_icon_color = 2131099717;
        public static int btn_bg_normal_pressed_color = 2131099726;
        public static int btn_bg_suggest_pressed_color = 2131099727;
        public static int color_F7F7F7 = 2131099739;
        public static int color_arrow = 2131099740;
        public static int color_base_title_color = 2131099742;
        public static int color_black = 2131099747;
        public static int color_black_10 = 2131099748;
        public static int color_black_100 = 2131099749;
        public static int color_black_100_dn = 2131099750;
        public static int color_black_10_dn = 2131099751;
        public static int color_black_12 = 2131099752;
        public static int color_black_12_dn = 2131099753;
        public static int color_black_15 = 2131099754;
        public static int color_black_15_dn = 2131099755;
        public static int color_black_20 = 2131099756;
        public static int color_black_20_dn = 2131099757;
        public static int color_black_25 = 2131099758;
        public static int color_black_25_dn = 2131099759;
        public static int color_black_30 = 2131099760;
        public static int color_black_30_dn = 2131099761;
        public static int color_black_35 = 2131099762;
        public static int color_black_35_dn = 2131099763;
        public static int color_black_3_dn = 2131099764;
        public static int color_black_4 = 2131099765;
        public static int color_black_40 = 2131099766;
        public static int color_black_40_dn = 2131099767;
        public static int color_black_45 = 2131099768;
        public static int color_black_45_dn = 2131099769;
        public static int color_black_4_dn = 2131099770;
        public static int color_black_5 = 2131099771;
        public static int color_black_50 = 2131099772;
        public static int color_black_50_dn = 2131099773;
        public static int color_black_5_dn = 2131099774;
        public static int color_black_60 = 2131099776;
        public static int color_black_60_dn = 2131099777;
        public static int color_black_6_dn = 2131099778;
        public static int color_black_7 = 2131099779;
        public static int color_black_70 = 2131099780;
        public static int color_black_70_dn = 2131099781;
        public static int color_black_75 = 2131099782;
        public static int color_black_75_dn = 2131099783;
        public static int color_black_7_dn = 2131099784;
        public static int color_black_80 = 2131099785;
        public static int color_black_80_dn = 2131099786;
        public static int color_black_85 = 2131099788;
        public static int color_black_85_dn = 2131099789;
        public static int color_black_90 = 2131099790;
        public static int color_black_90_dn = 2131099791;
        public static int color_black_95_dn = 2131099792;
        public static int color_black_trans_60 = 2131099801;
        public static int color_black_trans_80 = 2131099802;
        public static int color_common_bg = 2131099806;
        public static int color_common_black_3_bg = 2131099807;
        public static int color_common_btn_bg = 2131099808;
        public static int color_common_card_bg = 2131099809;
        public static int color_common_search_bg = 2131099810;
        public static int color_common_title_bar_arrow = 2131099811;
        public static int color_common_title_bar_bg = 2131099812;
        public static int color_common_title_bar_text = 2131099813;
        public static int color_content_black_100_dn = 2131099814;
        public static int color_content_black_90_dn = 2131099815;
        public static int color_dim = 2131099840;
        public static int color_disable_text = 2131099841;
        public static int color_edit_background_bg = 2131099842;
        public static int color_edit_text = 2131099843;
        public static int color_empty_view_button_normal = 2131099844;
        public static int color_empty_view_button_pressed = 2131099845;
        public static int color_error_hint = 2131099846;
        public static int color_fcdf49 = 2131099847;
        public static int color_fee43a = 2131099848;
        public static int color_ff9b25 = 2131099849;
        public static int color_ffcd4f = 2131099850;
        public static int color_main_btn_text = 2131099857;
        public static int color_main_text = 2131099858;
        public static int color_normal_hint = 2131099872;
        public static int color_primary = 2131099881;
        public static int color_primary_10 = 2131099882;
        public static int color_primary_50 = 2131099883;
        public static int color_recycler_card_bg = 2131099886;
        public static int color_search_text = 2131099887;
        public static int color_secondary_text = 2131099888;
        public static int color_secondary_window_bg = 2131099889;
        public static int color_splash_dn = 2131099890;
        public static int color_success_hint = 2131099891;
        public static int color_text_toast = 2131099895;
        public static int color_title_window_bg = 2131099897;
        public static int color_toast_bg = 2131099898;
        public static int color_transparent = 2131099899;
        public static int color_warn_hint = 2131099900;
        public static int color_white_10 = 2131099902;
        public static int color_white_100 = 2131099903;
        public static int color_white_100_dn = 2131099904;
        public static int color_white_10_dn = 2131099905;
        public static int color_white_12 = 2131099906;
        public static int color_white_12_dn = 2131099907;
        public static int color_white_15 = 2131099908;
        public static int color_white_15_dn = 2131099909;
        public static int color_white_20 = 2131099910;
        public static int color_white_20_dn = 2131099911;
        public static int color_white_25 = 2131099912;
        public static int color_white_25_dn = 2131099913;
        public static int color_white_30 = 2131099914;
        public static int color_white_30_dn = 2131099915;
        public static int color_white_35 = 2131099916;
        public static int color_white_35_dn = 2131099917;
        public static int color_white_4 = 2131099918;
        public static int color_white_40 = 2131099919;
        public static int color_white_40_dn = 2131099920;
        public static int color_white_45 = 2131099921;
        public static int color_white_45_dn = 2131099922;
        public static int color_white_4_dn = 2131099923;
        public static int color_white_5 = 2131099924;
        public static int color_white_50 = 2131099925;
        public static int color_white_50_dn = 2131099926;
        public static int color_white_5_dn = 2131099927;
        public static int color_white_60 = 2131099928;
        public static int color_white_60_dn = 2131099929;
        public static int color_white_7 = 2131099930;
        public static int color_white_70 = 2131099931;
        public static int color_white_70_dn = 2131099932;
        public static int color_white_75 = 2131099933;
        public static int color_white_75_dn = 2131099934;
        public static int color_white_7_dn = 2131099935;
        public static int color_white_80 = 2131099936;
        public static int color_white_80_dn = 2131099937;
        public static int color_white_85 = 2131099938;
        public static int color_white_85_dn = 2131099939;
        public static int color_white_90 = 2131099940;
        public static int color_white_90_dn = 2131099941;
        public static int color_white_dn = 2131099942;
        public static int color_white_dn_1 = 2131099943;
        public static int color_white_dn_2 = 2131099944;
        public static int color_window_bg = 2131099945;
        public static int cta_page_bg = 2131099946;
        public static int cta_page_purpose_color = 2131099947;
        public static int link_text_color = 2131100073;
        public static int perm_icon_color = 2131102053;
        public static int permission_icon_main_color = 2131102054;
        public static int system_permission_desc = 2131102107;
    }

    public static final class dimen {
        // Dimens the render views use that the merged pieces lacked: view_dimen_24 carries the id that
        // other R classes give it, the rest take free ids between their neighbours.
        public static int view_dimen_24 = 0x7f071ba9;
        public static int view_dimen_12dp = 0x7f071544;
        public static int view_dimen_264 = 0x7f071c6c;
        public static int view_dimen_25dp = 0x7f071c32;
        public static int view_dimen_63dp = 0x7f07220c;
        public static int view_dimen_71dp = 0x7f07230c;
        public static int base_design_width = 2131165321;
        public static int text_font_size_0 = 2131170064;
        public static int text_font_size_0sp = 2131170065;
        public static int text_font_size_1 = 2131170066;
        public static int text_font_size_10 = 2131170067;
        public static int text_font_size_100 = 2131170068;
        public static int text_font_size_101 = 2131170069;
        public static int text_font_size_102 = 2131170070;
        public static int text_font_size_103 = 2131170071;
        public static int text_font_size_104 = 2131170072;
        public static int text_font_size_105 = 2131170073;
        public static int text_font_size_106 = 2131170074;
        public static int text_font_size_107 = 2131170075;
        public static int text_font_size_108 = 2131170076;
        public static int text_font_size_109 = 2131170077;
        public static int text_font_size_10sp = 2131170078;
        public static int text_font_size_11 = 2131170079;
        public static int text_font_size_110 = 2131170080;
        public static int text_font_size_111 = 2131170081;
        public static int text_font_size_112 = 2131170082;
        public static int text_font_size_113 = 2131170083;
        public static int text_font_size_114 = 2131170084;
        public static int text_font_size_115 = 2131170085;
        public static int text_font_size_116 = 2131170086;
        public static int text_font_size_117 = 2131170087;
        public static int text_font_size_118 = 2131170088;
        public static int text_font_size_119 = 2131170089;
        public static int text_font_size_11sp = 2131170090;
        public static int text_font_size_12 = 2131170091;
        public static int text_font_size_120 = 2131170092;
        public static int text_font_size_121 = 2131170093;
        public static int text_font_size_122 = 2131170094;
        public static int text_font_size_123 = 2131170095;
        public static int text_font_size_124 = 2131170096;
        public static int text_font_size_125 = 2131170097;
        public static int text_font_size_126 = 2131170098;
        public static int text_font_size_127 = 2131170099;
        public static int text_font_size_128 = 2131170100;
        public static int text_font_size_129 = 2131170101;
        public static int text_font_size_12sp = 2131170102;
        public static int text_font_size_13 = 2131170103;
        public static int text_font_size_130 = 2131170104;
        public static int text_font_size_131 = 2131170105;
        public static int text_font_size_132 = 2131170106;
        public static int text_font_size_133 = 2131170107;
        public static int text_font_size_134 = 2131170108;
        public static int text_font_size_135 = 2131170109;
        public static int text_font_size_136 = 2131170110;
        public static int text_font_size_137 = 2131170111;
        public static int text_font_size_138 = 2131170112;
        public static int text_font_size_139 = 2131170113;
        public static int text_font_size_13sp = 2131170114;
        public static int text_font_size_14 = 2131170115;
        public static int text_font_size_140 = 2131170116;
        public static int text_font_size_141 = 2131170117;
        public static int text_font_size_142 = 2131170118;
        public static int text_font_size_143 = 2131170119;
        public static int text_font_size_144 = 2131170120;
        public static int text_font_size_145 = 2131170121;
        public static int text_font_size_146 = 2131170122;
        public static int text_font_size_147 = 2131170123;
        public static int text_font_size_148 = 2131170124;
        public static int text_font_size_149 = 2131170125;
        public static int text_font_size_14sp = 2131170126;
        public static int text_font_size_15 = 2131170127;
        public static int text_font_size_150 = 2131170128;
        public static int text_font_size_151 = 2131170129;
        public static int text_font_size_152 = 2131170130;
        public static int text_font_size_153 = 2131170131;
        public static int text_font_size_154 = 2131170132;
        public static int text_font_size_155 = 2131170133;
        public static int text_font_size_156 = 2131170134;
        public static int text_font_size_157 = 2131170135;
        public static int text_font_size_158 = 2131170136;
        public static int text_font_size_159 = 2131170137;
        public static int text_font_size_15sp = 2131170138;
        public static int text_font_size_16 = 2131170139;
        public static int text_font_size_160 = 2131170140;
        public static int text_font_size_161 = 2131170141;
        public static int text_font_size_162 = 2131170142;
        public static int text_font_size_163 = 2131170143;
        public static int text_font_size_164 = 2131170144;
        public static int text_font_size_165 = 2131170145;
        public static int text_font_size_166 = 2131170146;
        public static int text_font_size_167 = 2131170147;
        public static int text_font_size_168 = 2131170148;
        public static int text_font_size_169 = 2131170149;
        public static int text_font_size_16sp = 2131170150;
        public static int text_font_size_17 = 2131170151;
        public static int text_font_size_170 = 2131170152;
        public static int text_font_size_171 = 2131170153;
        public static int text_font_size_172 = 2131170154;
        public static int text_font_size_173 = 2131170155;
        public static int text_font_size_174 = 2131170156;
        public static int text_font_size_175 = 2131170157;
        public static int text_font_size_176 = 2131170158;
        public static int text_font_size_177 = 2131170159;
        public static int text_font_size_178 = 2131170160;
        public static int text_font_size_179 = 2131170161;
        public static int text_font_size_17sp = 2131170162;
        public static int text_font_size_18 = 2131170163;
        public static int text_font_size_180 = 2131170164;
        public static int text_font_size_181 = 2131170165;
        public static int text_font_size_182 = 2131170166;
        public static int text_font_size_183 = 2131170167;
        public static int text_font_size_184 = 2131170168;
        public static int text_font_size_185 = 2131170169;
        public static int text_font_size_186 = 2131170170;
        public static int text_font_size_187 = 2131170171;
        public static int text_font_size_188 = 2131170172;
        public static int text_font_size_189 = 2131170173;
        public static int text_font_size_18sp = 2131170174;
        public static int text_font_size_19 = 2131170175;
        public static int text_font_size_190 = 2131170176;
        public static int text_font_size_191 = 2131170177;
        public static int text_font_size_192 = 2131170178;
        public static int text_font_size_19sp = 2131170179;
        public static int text_font_size_1sp = 2131170180;
        public static int text_font_size_2 = 2131170181;
        public static int text_font_size_20 = 2131170182;
        public static int text_font_size_20sp = 2131170183;
        public static int text_font_size_21 = 2131170184;
        public static int text_font_size_21sp = 2131170185;
        public static int text_font_size_22 = 2131170186;
        public static int text_font_size_22sp = 2131170187;
        public static int text_font_size_23 = 2131170188;
        public static int text_font_size_23sp = 2131170189;
        public static int text_font_size_24 = 2131170190;
        public static int text_font_size_24sp = 2131170191;
        public static int text_font_size_25 = 2131170192;
        public static int text_font_size_25sp = 2131170193;
        public static int text_font_size_26 = 2131170194;
        public static int text_font_size_26sp = 2131170195;
        public static int text_font_size_27 = 2131170196;
        public static int text_font_size_27sp = 2131170197;
        public static int text_font_size_28 = 2131170198;
        public static int text_font_size_28sp = 2131170199;
        public static int text_font_size_29 = 2131170200;
        public static int text_font_size_29sp = 2131170201;
        public static int text_font_size_2sp = 2131170202;
        public static int text_font_size_3 = 2131170203;
        public static int text_font_size_30 = 2131170204;
        public static int text_font_size_30sp = 2131170205;
        public static int text_font_size_31 = 2131170206;
        public static int text_font_size_31sp = 2131170207;
        public static int text_font_size_32 = 2131170208;
        public static int text_font_size_32sp = 2131170209;
        public static int text_font_size_33 = 2131170210;
        public static int text_font_size_33sp = 2131170211;
        public static int text_font_size_34 = 2131170212;
        public static int text_font_size_34sp = 2131170213;
        public static int text_font_size_35 = 2131170214;
        public static int text_font_size_35sp = 2131170215;
        public static int text_font_size_36 = 2131170216;
        public static int text_font_size_36sp = 2131170217;
        public static int text_font_size_37 = 2131170218;
        public static int text_font_size_37sp = 2131170219;
        public static int text_font_size_38 = 2131170220;
        public static int text_font_size_38sp = 2131170221;
        public static int text_font_size_39 = 2131170222;
        public static int text_font_size_39sp = 2131170223;
        public static int text_font_size_3sp = 2131170224;
        public static int text_font_size_4 = 2131170225;
        public static int text_font_size_40 = 2131170226;
        public static int text_font_size_40sp = 2131170227;
        public static int text_font_size_41 = 2131170228;
        public static int text_font_size_41sp = 2131170229;
        public static int text_font_size_42 = 2131170230;
        public static int text_font_size_42sp = 2131170231;
        public static int text_font_size_43 = 2131170232;
        public static int text_font_size_43sp = 2131170233;
        public static int text_font_size_44 = 2131170234;
        public static int text_font_size_44sp = 2131170235;
        public static int text_font_size_45 = 2131170236;
        public static int text_font_size_45sp = 2131170237;
        public static int text_font_size_46 = 2131170238;
        public static int text_font_size_46sp = 2131170239;
        public static int text_font_size_47 = 2131170240;
        public static int text_font_size_47sp = 2131170241;
        public static int text_font_size_48 = 2131170242;
        public static int text_font_size_48sp = 2131170243;
        public static int text_font_size_49 = 2131170244;
        public static int text_font_size_49sp = 2131170245;
        public static int text_font_size_4sp = 2131170246;
        public static int text_font_size_5 = 2131170247;
        public static int text_font_size_50 = 2131170248;
        public static int text_font_size_50sp = 2131170249;
        public static int text_font_size_51 = 2131170250;
        public static int text_font_size_51sp = 2131170251;
        public static int text_font_size_52 = 2131170252;
        public static int text_font_size_52sp = 2131170253;
        public static int text_font_size_53 = 2131170254;
        public static int text_font_size_53sp = 2131170255;
        public static int text_font_size_54 = 2131170256;
        public static int text_font_size_54sp = 2131170257;
        public static int text_font_size_55 = 2131170258;
        public static int text_font_size_55sp = 2131170259;
        public static int text_font_size_56 = 2131170260;
        public static int text_font_size_56sp = 2131170261;
        public static int text_font_size_57 = 2131170262;
        public static int text_font_size_57sp = 2131170263;
        public static int text_font_size_58 = 2131170264;
        public static int text_font_size_58sp = 2131170265;
        public static int text_font_size_59 = 2131170266;
        public static int text_font_size_59sp = 2131170267;
        public static int text_font_size_5sp = 2131170268;
        public static int text_font_size_6 = 2131170269;
        public static int text_font_size_60 = 2131170270;
        public static int text_font_size_60sp = 2131170271;
        public static int text_font_size_61 = 2131170272;
        public static int text_font_size_61sp = 2131170273;
        public static int text_font_size_62 = 2131170274;
        public static int text_font_size_62sp = 2131170275;
        public static int text_font_size_63 = 2131170276;
        public static int text_font_size_63sp = 2131170277;
        public static int text_font_size_64 = 2131170278;
        public static int text_font_size_64sp = 2131170279;
        public static int text_font_size_65 = 2131170280;
        public static int text_font_size_66 = 2131170281;
        public static int text_font_size_67 = 2131170282;
        public static int text_font_size_68 = 2131170283;
        public static int text_font_size_69 = 2131170284;
        public static int text_font_size_6sp = 2131170285;
        public static int text_font_size_7 = 2131170286;
        public static int text_font_size_70 = 2131170287;
        public static int text_font_size_71 = 2131170288;
        public static int text_font_size_72 = 2131170289;
        public static int text_font_size_73 = 2131170290;
        public static int text_font_size_74 = 2131170291;
        public static int text_font_size_75 = 2131170292;
        public static int text_font_size_76 = 2131170293;
        public static int text_font_size_77 = 2131170294;
        public static int text_font_size_78 = 2131170295;
        public static int text_font_size_79 = 2131170296;
        public static int text_font_size_7sp = 2131170297;
        public static int text_font_size_8 = 2131170298;
        public static int text_font_size_80 = 2131170299;
        public static int text_font_size_81 = 2131170300;
        public static int text_font_size_82 = 2131170301;
        public static int text_font_size_83 = 2131170302;
        public static int text_font_size_84 = 2131170303;
        public static int text_font_size_85 = 2131170304;
        public static int text_font_size_86 = 2131170305;
        public static int text_font_size_87 = 2131170306;
        public static int text_font_size_88 = 2131170307;
        public static int text_font_size_89 = 2131170308;
        public static int text_font_size_8sp = 2131170309;
        public static int text_font_size_9 = 2131170310;
        public static int text_font_size_90 = 2131170311;
        public static int text_font_size_91 = 2131170312;
        public static int text_font_size_92 = 2131170313;
        public static int text_font_size_93 = 2131170314;
        public static int text_font_size_94 = 2131170315;
        public static int text_font_size_95 = 2131170316;
        public static int text_font_size_96 = 2131170317;
        public static int text_font_size_97 = 2131170318;
        public static int text_font_size_98 = 2131170319;
        public static int text_font_size_99 = 2131170320;
        public static int text_font_size_9sp = 2131170321;
        public static int view_dimen_0 = 2131170348;
        public static int view_dimen_0_5dp = 2131170349;
        public static int view_dimen_0dp = 2131170350;
        public static int view_dimen_1 = 2131170351;
        public static int view_dimen_10 = 2131170352;
        public static int view_dimen_100 = 2131170353;
        public static int view_dimen_1000 = 2131170354;
        public static int view_dimen_1001 = 2131170355;
        public static int view_dimen_1002 = 2131170356;
        public static int view_dimen_1003 = 2131170357;
        public static int view_dimen_1004 = 2131170358;
        public static int view_dimen_1005 = 2131170359;
        public static int view_dimen_1006 = 2131170360;
        public static int view_dimen_1007 = 2131170361;
        public static int view_dimen_1008 = 2131170362;
        public static int view_dimen_1009 = 2131170363;
        public static int view_dimen_100_5dp = 2131170364;
        public static int view_dimen_100_5dp_opposite = 2131170365;
        public static int view_dimen_100_opposite = 2131170366;
        public static int view_dimen_100dp = 2131170367;
        public static int view_dimen_100dp_opposite = 2131170368;
        public static int view_dimen_101 = 2131170369;
        public static int view_dimen_1010 = 2131170370;
        public static int view_dimen_1011 = 2131170371;
        public static int view_dimen_1012 = 2131170372;
        public static int view_dimen_1013 = 2131170373;
        public static int view_dimen_1014 = 2131170374;
        public static int view_dimen_1015 = 2131170375;
        public static int view_dimen_1016 = 2131170376;
        public static int view_dimen_1017 = 2131170377;
        public static int view_dimen_1018 = 2131170378;
        public static int view_dimen_1019 = 2131170379;
        public static int view_dimen_101_5dp = 2131170380;
        public static int view_dimen_101dp = 2131170381;
        public static int view_dimen_102 = 2131170382;
        public static int view_dimen_1020 = 2131170383;
        public static int view_dimen_1021 = 2131170384;
        public static int view_dimen_1022 = 2131170385;
        public static int view_dimen_1333=0x7f0715f7;
        public static int view_dimen_1334=0x7f0715f8;
        public static int view_dimen_1335=0x7f0715f9;
        public static int view_dimen_1336=0x7f0715fa;
        public static int view_dimen_1337=0x7f0715fb;
        public static int view_dimen_1338=0x7f0715fc;
        public static int view_dimen_1339=0x7f0715fd;
        public static int view_dimen_133_5dp=0x7f0715fe;
        public static int view_dimen_133dp=0x7f0715ff;
        public static int view_dimen_134=0x7f071600;
        public static int view_dimen_1340=0x7f071601;
        public static int view_dimen_1341=0x7f071602;
        public static int view_dimen_1342=0x7f071603;
        public static int view_dimen_1343=0x7f071604;
        public static int view_dimen_1344=0x7f071605;
        public static int view_dimen_1345=0x7f071606;
        public static int view_dimen_1346=0x7f071607;
        public static int view_dimen_1347=0x7f071608;
        public static int view_dimen_1348=0x7f071609;
        public static int view_dimen_1349=0x7f07160a;
        public static int view_dimen_134_5dp=0x7f07160b;
        public static int view_dimen_134dp=0x7f07160c;
        public static int view_dimen_135=0x7f07160d;
        public static int view_dimen_1350=0x7f07160e;
        public static int view_dimen_1351=0x7f07160f;
        public static int view_dimen_1352=0x7f071610;
        public static int view_dimen_1353=0x7f071611;
        public static int view_dimen_1354=0x7f071612;
        public static int view_dimen_1355=0x7f071613;
        public static int view_dimen_1356=0x7f071614;
        public static int view_dimen_1357=0x7f071615;
        public static int view_dimen_1358=0x7f071616;
        public static int view_dimen_1359=0x7f071617;
        public static int view_dimen_135_5dp=0x7f071618;
        public static int view_dimen_135dp=0x7f071619;
        public static int view_dimen_136=0x7f07161a;
        public static int view_dimen_1360=0x7f07161b;
        public static int view_dimen_1361=0x7f07161c;
        public static int view_dimen_1362=0x7f07161d;
        public static int view_dimen_1363=0x7f07161e;
        public static int view_dimen_1364=0x7f07161f;
        public static int view_dimen_1365=0x7f071620;
        public static int view_dimen_1366=0x7f071621;
        public static int view_dimen_1367=0x7f071622;
        public static int view_dimen_1368=0x7f071623;
        public static int view_dimen_1369=0x7f071624;
        public static int view_dimen_136_5dp=0x7f071625;
        public static int view_dimen_136dp=0x7f071626;
        public static int view_dimen_137=0x7f071627;
        public static int view_dimen_1370=0x7f071628;
        public static int view_dimen_1371=0x7f071629;
        public static int view_dimen_1372=0x7f07162a;
        public static int view_dimen_1373=0x7f07162b;
        public static int view_dimen_1374=0x7f07162c;
        public static int view_dimen_1375=0x7f07162d;
        public static int view_dimen_1376=0x7f07162e;
        public static int view_dimen_1377=0x7f07162f;
        public static int view_dimen_1378=0x7f071630;
        public static int view_dimen_1379=0x7f071631;
        public static int view_dimen_137_5dp=0x7f071632;
        public static int view_dimen_137dp=0x7f071633;
        public static int view_dimen_138=0x7f071634;
        public static int view_dimen_1380=0x7f071635;
        public static int view_dimen_1381=0x7f071636;
        public static int view_dimen_1382=0x7f071637;
        public static int view_dimen_1383=0x7f071638;
        public static int view_dimen_1384=0x7f071639;
        public static int view_dimen_1385=0x7f07163a;
        public static int view_dimen_1386=0x7f07163b;
        public static int view_dimen_1387=0x7f07163c;
        public static int view_dimen_1388=0x7f07163d;
        public static int view_dimen_1389=0x7f07163e;
        public static int view_dimen_138_5dp=0x7f07163f;
        public static int view_dimen_138dp=0x7f071640;
        public static int view_dimen_139=0x7f071641;
        public static int view_dimen_1390=0x7f071642;
        public static int view_dimen_1391=0x7f071643;
        public static int view_dimen_1392=0x7f071644;
        public static int view_dimen_1393=0x7f071645;
        public static int view_dimen_1394=0x7f071646;
        public static int view_dimen_1395=0x7f071647;
        public static int view_dimen_1396=0x7f071648;
        public static int view_dimen_1397=0x7f071649;
        public static int view_dimen_1398=0x7f07164a;
        public static int view_dimen_1399=0x7f07164b;
        public static int view_dimen_139_5dp=0x7f07164c;
        public static int view_dimen_139dp=0x7f07164d;
        public static int view_dimen_13_5dp=0x7f07164e;
        public static int view_dimen_13_5dp_opposite=0x7f07164f;
        public static int view_dimen_13_opposite=0x7f071650;
        public static int view_dimen_13dp=0x7f071651;
        public static int view_dimen_13dp_opposite=0x7f071652;
        public static int view_dimen_14=0x7f071653;
        public static int view_dimen_140=0x7f071654;
        public static int view_dimen_1400=0x7f071655;
        public static int view_dimen_1401=0x7f071656;
        public static int view_dimen_1402=0x7f071657;
        public static int view_dimen_1403=0x7f071658;
        public static int view_dimen_1404=0x7f071659;
        public static int view_dimen_1405=0x7f07165a;
        public static int view_dimen_1406=0x7f07165b;
        public static int view_dimen_1407=0x7f07165c;
        public static int view_dimen_1408=0x7f07165d;
        public static int view_dimen_1409=0x7f07165e;
        public static int view_dimen_140_5dp=0x7f07165f;
        public static int view_dimen_140dp=0x7f071660;
        public static int view_dimen_141=0x7f071661;
        public static int view_dimen_1410=0x7f071662;
        public static int view_dimen_1411=0x7f071663;
        public static int view_dimen_1412=0x7f071664;
        public static int view_dimen_1413=0x7f071665;
        public static int view_dimen_1414=0x7f071666;
        public static int view_dimen_1415=0x7f071667;
        public static int view_dimen_1416=0x7f071668;
        public static int view_dimen_1417=0x7f071669;
        public static int view_dimen_1418=0x7f07166a;
        public static int view_dimen_1419=0x7f07166b;
        public static int view_dimen_141_5dp=0x7f07166c;
        public static int view_dimen_141dp=0x7f07166d;
        public static int view_dimen_142=0x7f07166e;
        public static int view_dimen_1420=0x7f07166f;
        public static int view_dimen_1421=0x7f071670;
        public static int view_dimen_1422=0x7f071671;
        public static int view_dimen_1423=0x7f071672;
        public static int view_dimen_1424=0x7f071673;
        public static int view_dimen_1425=0x7f071674;
        public static int view_dimen_1426=0x7f071675;
        public static int view_dimen_1427=0x7f071676;
        public static int view_dimen_1428=0x7f071677;
        public static int view_dimen_1429=0x7f071678;
        public static int view_dimen_142_5dp=0x7f071679;
        public static int view_dimen_142dp=0x7f07167a;
        public static int view_dimen_143=0x7f07167b;
        public static int view_dimen_1430=0x7f07167c;
        public static int view_dimen_1431=0x7f07167d;
        public static int view_dimen_1432=0x7f07167e;
        public static int view_dimen_1433=0x7f07167f;
        public static int view_dimen_1434=0x7f071680;
        public static int view_dimen_1435=0x7f071681;
        public static int view_dimen_1436=0x7f071682;
        public static int view_dimen_1437=0x7f071683;
        public static int view_dimen_1438=0x7f071684;
        public static int view_dimen_1439=0x7f071685;
        public static int view_dimen_143_5dp=0x7f071686;
        public static int view_dimen_143dp=0x7f071687;
        public static int view_dimen_144=0x7f071688;
        public static int view_dimen_1440=0x7f071689;
        public static int view_dimen_1441=0x7f07168a;
        public static int view_dimen_1442=0x7f07168b;
        public static int view_dimen_1443=0x7f07168c;
        public static int view_dimen_1444=0x7f07168d;
        public static int view_dimen_1445=0x7f07168e;
        public static int view_dimen_1446=0x7f07168f;
        public static int view_dimen_1447=0x7f071690;
        public static int view_dimen_1448=0x7f071691;
        public static int view_dimen_1449=0x7f071692;
        public static int view_dimen_144_5dp=0x7f071693;
        public static int view_dimen_144dp=0x7f071694;
        public static int view_dimen_145=0x7f071695;
        public static int view_dimen_1450=0x7f071696;
        public static int view_dimen_1451=0x7f071697;
        public static int view_dimen_1452=0x7f071698;
        public static int view_dimen_1453=0x7f071699;
        public static int view_dimen_1454=0x7f07169a;
        public static int view_dimen_1455=0x7f07169b;
        public static int view_dimen_1456=0x7f07169c;
        public static int view_dimen_1457=0x7f07169d;
        public static int view_dimen_1458=0x7f07169e;
        public static int view_dimen_1459=0x7f07169f;
        public static int view_dimen_145_5dp=0x7f0716a0;
        public static int view_dimen_145dp=0x7f0716a1;
        public static int view_dimen_146=0x7f0716a2;
        public static int view_dimen_1460=0x7f0716a3;
        public static int view_dimen_1461=0x7f0716a4;
        public static int view_dimen_1462=0x7f0716a5;
        public static int view_dimen_1463=0x7f0716a6;
        public static int view_dimen_1464=0x7f0716a7;
        public static int view_dimen_1465=0x7f0716a8;
        public static int view_dimen_1466=0x7f0716a9;
        public static int view_dimen_1467=0x7f0716aa;
        public static int view_dimen_1468=0x7f0716ab;
        public static int view_dimen_1469=0x7f0716ac;
        public static int view_dimen_146_5dp=0x7f0716ad;
        public static int view_dimen_146dp=0x7f0716ae;
        public static int view_dimen_147=0x7f0716af;
        public static int view_dimen_1470=0x7f0716b0;
        public static int view_dimen_1471=0x7f0716b1;
        public static int view_dimen_1472=0x7f0716b2;
        public static int view_dimen_1473=0x7f0716b3;
        public static int view_dimen_1474=0x7f0716b4;
        public static int view_dimen_1475=0x7f0716b5;
        public static int view_dimen_1476=0x7f0716b6;
        public static int view_dimen_1477=0x7f0716b7;
        public static int view_dimen_1478=0x7f0716b8;
        public static int view_dimen_1479=0x7f0716b9;
        public static int view_dimen_147_5dp=0x7f0716ba;
        public static int view_dimen_147dp=0x7f0716bb;
        public static int view_dimen_148=0x7f0716bc;
        public static int view_dimen_1480=0x7f0716bd;
        public static int view_dimen_1481=0x7f0716be;
        public static int view_dimen_1482=0x7f0716bf;
        public static int view_dimen_1483=0x7f0716c0;
        public static int view_dimen_1484=0x7f0716c1;
        public static int view_dimen_1485=0x7f0716c2;
        public static int view_dimen_1486=0x7f0716c3;
        public static int view_dimen_1487=0x7f0716c4;
        public static int view_dimen_1488=0x7f0716c5;
        public static int view_dimen_1489=0x7f0716c6;
        public static int view_dimen_148_5dp=0x7f0716c7;
        public static int view_dimen_148dp=0x7f0716c8;
        public static int view_dimen_149=0x7f0716c9;
        public static int view_dimen_1490=0x7f0716ca;
        public static int view_dimen_1491=0x7f0716cb;
        public static int view_dimen_1492=0x7f0716cc;
        public static int view_dimen_1493=0x7f0716cd;
        public static int view_dimen_1494=0x7f0716ce;
        public static int view_dimen_1495=0x7f0716cf;
        public static int view_dimen_1496=0x7f0716d0;
        public static int view_dimen_1497=0x7f0716d1;
        public static int view_dimen_1498=0x7f0716d2;
        public static int view_dimen_1499=0x7f0716d3;
        public static int view_dimen_149_5dp=0x7f0716d4;
        public static int view_dimen_149dp=0x7f0716d5;
        public static int view_dimen_14_5dp=0x7f0716d6;
        public static int view_dimen_14_5dp_opposite=0x7f0716d7;
        public static int view_dimen_14_opposite=0x7f0716d8;
        public static int view_dimen_14dp=0x7f0716d9;
        public static int view_dimen_14dp_opposite=0x7f0716da;
        public static int view_dimen_15=0x7f0716db;
        public static int view_dimen_150=0x7f0716dc;
        public static int view_dimen_1500=0x7f0716dd;
        public static int view_dimen_1501=0x7f0716de;
        public static int view_dimen_1502=0x7f0716df;
        public static int view_dimen_1503=0x7f0716e0;
        public static int view_dimen_1504=0x7f0716e1;
        public static int view_dimen_1505=0x7f0716e2;
        public static int view_dimen_1506=0x7f0716e3;
        public static int view_dimen_1507=0x7f0716e4;
        public static int view_dimen_1508=0x7f0716e5;
        public static int view_dimen_1509=0x7f0716e6;
        public static int view_dimen_150_5dp=0x7f0716e7;
        public static int view_dimen_150dp=0x7f0716e8;
        public static int view_dimen_151=0x7f0716e9;
        public static int view_dimen_1510=0x7f0716ea;
        public static int view_dimen_1511=0x7f0716eb;
        public static int view_dimen_1512=0x7f0716ec;
        public static int view_dimen_1513=0x7f0716ed;
        public static int view_dimen_1514=0x7f0716ee;
        public static int view_dimen_1515=0x7f0716ef;
        public static int view_dimen_1516=0x7f0716f0;
        public static int view_dimen_1517=0x7f0716f1;
        public static int view_dimen_1518=0x7f0716f2;
        public static int view_dimen_1519=0x7f0716f3;
        public static int view_dimen_151_5dp=0x7f0716f4;
        public static int view_dimen_151dp=0x7f0716f5;
        public static int view_dimen_152=0x7f0716f6;
        public static int view_dimen_1520=0x7f0716f7;
        public static int view_dimen_1521=0x7f0716f8;
        public static int view_dimen_1522=0x7f0716f9;
        public static int view_dimen_1523=0x7f0716fa;
        public static int view_dimen_1524=0x7f0716fb;
        public static int view_dimen_1525=0x7f0716fc;
        public static int view_dimen_1526=0x7f0716fd;
        public static int view_dimen_1527=0x7f0716fe;
        public static int view_dimen_1528=0x7f0716ff;
        public static int view_dimen_1529=0x7f071700;
        public static int view_dimen_152_5dp=0x7f071701;
        public static int view_dimen_152dp=0x7f071702;
        public static int view_dimen_153=0x7f071703;
        public static int view_dimen_1530=0x7f071704;
        public static int view_dimen_1531=0x7f071705;
        public static int view_dimen_1532=0x7f071706;
        public static int view_dimen_1533=0x7f071707;
        public static int view_dimen_1534=0x7f071708;
        public static int view_dimen_1535=0x7f071709;
        public static int view_dimen_1536=0x7f07170a;
        public static int view_dimen_1537=0x7f07170b;
        public static int view_dimen_1538=0x7f07170c;
        public static int view_dimen_1539=0x7f07170d;
        public static int view_dimen_153_5dp=0x7f07170e;
        public static int view_dimen_153dp=0x7f07170f;
        public static int view_dimen_154=0x7f071710;
        public static int view_dimen_1540=0x7f071711;
        public static int view_dimen_1541=0x7f071712;
        public static int view_dimen_1542=0x7f071713;
        public static int view_dimen_1543=0x7f071714;
        public static int view_dimen_1544=0x7f071715;
        public static int view_dimen_1545=0x7f071716;
        public static int view_dimen_1546=0x7f071717;
        public static int view_dimen_1547=0x7f071718;
        public static int view_dimen_1548=0x7f071719;
        public static int view_dimen_1549=0x7f07171a;
        public static int view_dimen_154_5dp=0x7f07171b;
        public static int view_dimen_154dp=0x7f07171c;
        public static int view_dimen_155=0x7f07171d;
        public static int view_dimen_1550=0x7f07171e;
        public static int view_dimen_1551=0x7f07171f;
        public static int view_dimen_1552=0x7f071720;
        public static int view_dimen_1553=0x7f071721;
        public static int view_dimen_1554=0x7f071722;
        public static int view_dimen_1555=0x7f071723;
        public static int view_dimen_1556=0x7f071724;
        public static int view_dimen_1557=0x7f071725;
        public static int view_dimen_1558=0x7f071726;
        public static int view_dimen_1559=0x7f071727;
        public static int view_dimen_155_5dp=0x7f071728;
        public static int view_dimen_155dp=0x7f071729;
        public static int view_dimen_156=0x7f07172a;
        public static int view_dimen_1560=0x7f07172b;
        public static int view_dimen_1561=0x7f07172c;
        public static int view_dimen_1562=0x7f07172d;
        public static int view_dimen_1563=0x7f07172e;
        public static int view_dimen_1564=0x7f07172f;
        public static int view_dimen_1565=0x7f071730;
        public static int view_dimen_1566=0x7f071731;
        public static int view_dimen_1567=0x7f071732;
        public static int view_dimen_1568=0x7f071733;
        public static int view_dimen_1569=0x7f071734;
        public static int view_dimen_156_5dp=0x7f071735;
        public static int view_dimen_156dp=0x7f071736;
        public static int view_dimen_157=0x7f071737;
        public static int view_dimen_1570=0x7f071738;
        public static int view_dimen_1571=0x7f071739;
        public static int view_dimen_1572=0x7f07173a;
        public static int view_dimen_1573=0x7f07173b;
        public static int view_dimen_1574=0x7f07173c;
        public static int view_dimen_1575=0x7f07173d;
        public static int view_dimen_1576=0x7f07173e;
        public static int view_dimen_1577=0x7f07173f;
        public static int view_dimen_1578=0x7f071740;
        public static int view_dimen_1579=0x7f071741;
        public static int view_dimen_157_5dp=0x7f071742;
        public static int view_dimen_157dp=0x7f071743;
        public static int view_dimen_158=0x7f071744;
        public static int view_dimen_1580=0x7f071745;
        public static int view_dimen_1581=0x7f071746;
        public static int view_dimen_1582=0x7f071747;
        public static int view_dimen_1583=0x7f071748;
        public static int view_dimen_1584=0x7f071749;
        public static int view_dimen_1585=0x7f07174a;
        public static int view_dimen_1586=0x7f07174b;
        public static int view_dimen_1587=0x7f07174c;
        public static int view_dimen_1588=0x7f07174d;
        public static int view_dimen_1589=0x7f07174e;
        public static int view_dimen_158_5dp=0x7f07174f;
        public static int view_dimen_158dp=0x7f071750;
        public static int view_dimen_159=0x7f071751;
        public static int view_dimen_1590=0x7f071752;
        public static int view_dimen_1591=0x7f071753;
        public static int view_dimen_1592=0x7f071754;
        public static int view_dimen_1593=0x7f071755;
        public static int view_dimen_1594=0x7f071756;
        public static int view_dimen_1595=0x7f071757;
        public static int view_dimen_1596=0x7f071758;
        public static int view_dimen_1597=0x7f071759;
        public static int view_dimen_1598=0x7f07175a;
        public static int view_dimen_1599=0x7f07175b;
        public static int view_dimen_159_5dp=0x7f07175c;
        public static int view_dimen_159dp=0x7f07175d;
        public static int view_dimen_15_5dp=0x7f07175e;
        public static int view_dimen_15_5dp_opposite=0x7f07175f;
        public static int view_dimen_15_opposite=0x7f071760;
        public static int view_dimen_15dp=0x7f071761;
        public static int view_dimen_15dp_opposite=0x7f071762;
        public static int view_dimen_16=0x7f071763;
        public static int view_dimen_160=0x7f071764;
        public static int view_dimen_1600=0x7f071765;
        public static int view_dimen_1601=0x7f071766;
        public static int view_dimen_1602=0x7f071767;
        public static int view_dimen_1603=0x7f071768;
        public static int view_dimen_1604=0x7f071769;
        public static int view_dimen_1605=0x7f07176a;
        public static int view_dimen_1606=0x7f07176b;
        public static int view_dimen_1607=0x7f07176c;
        public static int view_dimen_1608=0x7f07176d;
        public static int view_dimen_1609=0x7f07176e;
        public static int view_dimen_160_5dp=0x7f07176f;
        public static int view_dimen_160dp=0x7f071770;
        public static int view_dimen_161=0x7f071771;
        public static int view_dimen_1610=0x7f071772;
        public static int view_dimen_1611=0x7f071773;
        public static int view_dimen_1612=0x7f071774;
        public static int view_dimen_1613=0x7f071775;
        public static int view_dimen_1614=0x7f071776;
        public static int view_dimen_1615=0x7f071777;
        public static int view_dimen_1616=0x7f071778;
        public static int view_dimen_1617=0x7f071779;
        public static int view_dimen_1618=0x7f07177a;
        public static int view_dimen_1619=0x7f07177b;
        public static int view_dimen_161_5dp=0x7f07177c;
        public static int view_dimen_161dp=0x7f07177d;
        public static int view_dimen_162=0x7f07177e;
        public static int view_dimen_1620=0x7f07177f;
        public static int view_dimen_1621=0x7f071780;
        public static int view_dimen_1622=0x7f071781;
        public static int view_dimen_1623=0x7f071782;
        public static int view_dimen_1624=0x7f071783;
        public static int view_dimen_1625=0x7f071784;
        public static int view_dimen_1626=0x7f071785;
        public static int view_dimen_1627=0x7f071786;
        public static int view_dimen_1628=0x7f071787;
        public static int view_dimen_1629=0x7f071788;
        public static int view_dimen_162_5dp=0x7f071789;
        public static int view_dimen_162dp=0x7f07178a;
        public static int view_dimen_163=0x7f07178b;
        public static int view_dimen_1630=0x7f07178c;
        public static int view_dimen_1631=0x7f07178d;
        public static int view_dimen_1632=0x7f07178e;
        public static int view_dimen_1633=0x7f07178f;
        public static int view_dimen_1634=0x7f071790;
        public static int view_dimen_1635=0x7f071791;
        public static int view_dimen_1636=0x7f071792;
        public static int view_dimen_1637=0x7f071793;
        public static int view_dimen_1638=0x7f071794;
        public static int view_dimen_1639=0x7f071795;
        public static int view_dimen_163_5dp=0x7f071796;
        public static int view_dimen_163dp=0x7f071797;
        public static int view_dimen_164=0x7f071798;
        public static int view_dimen_1640=0x7f071799;
        public static int view_dimen_1641=0x7f07179a;
        public static int view_dimen_1642=0x7f07179b;
        public static int view_dimen_1643=0x7f07179c;
        public static int view_dimen_1644=0x7f07179d;
        public static int view_dimen_1645=0x7f07179e;
        public static int view_dimen_1646=0x7f07179f;
        public static int view_dimen_1647=0x7f0717a0;
        public static int view_dimen_1648=0x7f0717a1;
        public static int view_dimen_1649=0x7f0717a2;
        public static int view_dimen_164_5dp=0x7f0717a3;
        public static int view_dimen_164dp=0x7f0717a4;
        public static int view_dimen_165=0x7f0717a5;
        public static int view_dimen_1650=0x7f0717a6;
        public static int view_dimen_1651=0x7f0717a7;
        public static int view_dimen_1652=0x7f0717a8;
        public static int view_dimen_1653=0x7f0717a9;
        public static int view_dimen_1654=0x7f0717aa;
        public static int view_dimen_1655=0x7f0717ab;
        public static int view_dimen_1656=0x7f0717ac;
        public static int view_dimen_1657=0x7f0717ad;
        public static int view_dimen_1658=0x7f0717ae;
        public static int view_dimen_1659=0x7f0717af;
        public static int view_dimen_165_5dp=0x7f0717b0;
        public static int view_dimen_165dp=0x7f0717b1;
        public static int view_dimen_166=0x7f0717b2;
        public static int view_dimen_1660=0x7f0717b3;
        public static int view_dimen_1661=0x7f0717b4;
        public static int view_dimen_1662=0x7f0717b5;
        public static int view_dimen_1663=0x7f0717b6;
        public static int view_dimen_1664=0x7f0717b7;
        public static int view_dimen_1665=0x7f0717b8;
        public static int view_dimen_1666=0x7f0717b9;
        public static int view_dimen_1667=0x7f0717ba;
        public static int view_dimen_1668=0x7f0717bb;
        public static int view_dimen_1669=0x7f0717bc;
        public static int view_dimen_166_5dp=0x7f0717bd;
        public static int view_dimen_166dp=0x7f0717be;
        public static int view_dimen_167=0x7f0717bf;
        public static int view_dimen_1670=0x7f0717c0;
        public static int view_dimen_1671=0x7f0717c1;
        public static int view_dimen_1672=0x7f0717c2;
        public static int view_dimen_1673=0x7f0717c3;
        public static int view_dimen_1674=0x7f0717c4;
        public static int view_dimen_1675=0x7f0717c5;
        public static int view_dimen_1676=0x7f0717c6;
        public static int view_dimen_1677=0x7f0717c7;
        public static int view_dimen_1678=0x7f0717c8;
        public static int view_dimen_1679=0x7f0717c9;
        public static int view_dimen_167_5dp=0x7f0717ca;
        public static int view_dimen_167dp=0x7f0717cb;
        public static int view_dimen_168=0x7f0717cc;
        public static int view_dimen_1680=0x7f0717cd;
        public static int view_dimen_1681=0x7f0717ce;
        public static int view_dimen_1682=0x7f0717cf;
        public static int view_dimen_1683=0x7f0717d0;
        public static int view_dimen_1684=0x7f0717d1;
        public static int view_dimen_1685=0x7f0717d2;
        public static int view_dimen_1686=0x7f0717d3;
        public static int view_dimen_1687=0x7f0717d4;
        public static int view_dimen_1688=0x7f0717d5;
        public static int view_dimen_1689=0x7f0717d6;
        public static int view_dimen_168_5dp=0x7f0717d7;
        public static int view_dimen_168dp=0x7f0717d8;
        public static int view_dimen_169=0x7f0717d9;
        public static int view_dimen_1690=0x7f0717da;
        public static int view_dimen_1691=0x7f0717db;
        public static int view_dimen_1692=0x7f0717dc;
        public static int view_dimen_1693=0x7f0717dd;
        public static int view_dimen_1694=0x7f0717de;
        public static int view_dimen_1695=0x7f0717df;
        public static int view_dimen_1696=0x7f0717e0;
        public static int view_dimen_1697=0x7f0717e1;
        public static int view_dimen_1698=0x7f0717e2;
        public static int view_dimen_1699=0x7f0717e3;
        public static int view_dimen_169_5dp=0x7f0717e4;
        public static int view_dimen_169dp=0x7f0717e5;
        public static int view_dimen_16_5dp=0x7f0717e6;
        public static int view_dimen_16_5dp_opposite=0x7f0717e7;
        public static int view_dimen_16_opposite=0x7f0717e8;
        public static int view_dimen_16dp=0x7f0717e9;
        public static int view_dimen_16dp_opposite=0x7f0717ea;
        public static int view_dimen_17=0x7f0717eb;
        public static int view_dimen_170=0x7f0717ec;
        public static int view_dimen_1700=0x7f0717ed;
        public static int view_dimen_1701=0x7f0717ee;
        public static int view_dimen_1702=0x7f0717ef;
        public static int view_dimen_1703=0x7f0717f0;
        public static int view_dimen_1704=0x7f0717f1;
        public static int view_dimen_1705=0x7f0717f2;
        public static int view_dimen_1706=0x7f0717f3;
        public static int view_dimen_1707=0x7f0717f4;
        public static int view_dimen_1708=0x7f0717f5;
        public static int view_dimen_1709=0x7f0717f6;
        public static int view_dimen_170_5dp=0x7f0717f7;
        public static int view_dimen_170dp=0x7f0717f8;
        public static int view_dimen_171=0x7f0717f9;
        public static int view_dimen_1710=0x7f0717fa;
        public static int view_dimen_1711=0x7f0717fb;
        public static int view_dimen_1712=0x7f0717fc;
        public static int view_dimen_1713=0x7f0717fd;
        public static int view_dimen_1714=0x7f0717fe;
        public static int view_dimen_1715=0x7f0717ff;
        public static int view_dimen_1716=0x7f071800;
        public static int view_dimen_1717=0x7f071801;
        public static int view_dimen_1718=0x7f071802;
        public static int view_dimen_1719=0x7f071803;
        public static int view_dimen_171_5dp=0x7f071804;
        public static int view_dimen_171dp=0x7f071805;
        public static int view_dimen_172=0x7f071806;
        public static int view_dimen_1720=0x7f071807;
        public static int view_dimen_1721=0x7f071808;
        public static int view_dimen_1722=0x7f071809;
        public static int view_dimen_1723=0x7f07180a;
        public static int view_dimen_1724=0x7f07180b;
        public static int view_dimen_1725=0x7f07180c;
        public static int view_dimen_1726=0x7f07180d;
        public static int view_dimen_1727=0x7f07180e;
        public static int view_dimen_1728=0x7f07180f;
        public static int view_dimen_1729=0x7f071810;
        public static int view_dimen_172_5dp=0x7f071811;
        public static int view_dimen_172dp=0x7f071812;
        public static int view_dimen_173=0x7f071813;
        public static int view_dimen_1730=0x7f071814;
        public static int view_dimen_1731=0x7f071815;
        public static int view_dimen_1732=0x7f071816;
        public static int view_dimen_1733=0x7f071817;
        public static int view_dimen_1734=0x7f071818;
        public static int view_dimen_1735=0x7f071819;
        public static int view_dimen_1736=0x7f07181a;
        public static int view_dimen_1737=0x7f07181b;
        public static int view_dimen_1738=0x7f07181c;
        public static int view_dimen_1739=0x7f07181d;
        public static int view_dimen_173_5dp=0x7f07181e;
        public static int view_dimen_173dp=0x7f07181f;
        public static int view_dimen_174=0x7f071820;
        public static int view_dimen_1740=0x7f071821;
        public static int view_dimen_1741=0x7f071822;
        public static int view_dimen_1742=0x7f071823;
        public static int view_dimen_1743=0x7f071824;
        public static int view_dimen_1744=0x7f071825;
        public static int view_dimen_1745=0x7f071826;
        public static int view_dimen_1746=0x7f071827;
        public static int view_dimen_1747=0x7f071828;
        public static int view_dimen_1748=0x7f071829;
        public static int view_dimen_1749=0x7f07182a;
        public static int view_dimen_174_5dp=0x7f07182b;
        public static int view_dimen_174dp=0x7f07182c;
        public static int view_dimen_175=0x7f07182d;
        public static int view_dimen_1750=0x7f07182e;
        public static int view_dimen_1751=0x7f07182f;
        public static int view_dimen_1752=0x7f071830;
        public static int view_dimen_1753=0x7f071831;
        public static int view_dimen_1754=0x7f071832;
        public static int view_dimen_1755=0x7f071833;
        public static int view_dimen_1756=0x7f071834;
        public static int view_dimen_1757=0x7f071835;
        public static int view_dimen_1758=0x7f071836;
        public static int view_dimen_1759=0x7f071837;
        public static int view_dimen_175_5dp=0x7f071838;
        public static int view_dimen_175dp=0x7f071839;
        public static int view_dimen_176=0x7f07183a;
        public static int view_dimen_1760=0x7f07183b;
        public static int view_dimen_1761=0x7f07183c;
        public static int view_dimen_1762=0x7f07183d;
        public static int view_dimen_1763=0x7f07183e;
        public static int view_dimen_1764=0x7f07183f;
        public static int view_dimen_1765=0x7f071840;
        public static int view_dimen_1766=0x7f071841;
        public static int view_dimen_1767=0x7f071842;
        public static int view_dimen_1768=0x7f071843;
        public static int view_dimen_1769=0x7f071844;
        public static int view_dimen_176_5dp=0x7f071845;
        public static int view_dimen_176dp=0x7f071846;
        public static int view_dimen_177=0x7f071847;
        public static int view_dimen_1770=0x7f071848;
        public static int view_dimen_1771=0x7f071849;
        public static int view_dimen_1772=0x7f07184a;
        public static int view_dimen_1773=0x7f07184b;
        public static int view_dimen_1774=0x7f07184c;
        public static int view_dimen_1775=0x7f07184d;
        public static int view_dimen_1776=0x7f07184e;
        public static int view_dimen_1777=0x7f07184f;
        public static int view_dimen_1778=0x7f071850;
        public static int view_dimen_1779=0x7f071851;
        public static int view_dimen_177_5dp=0x7f071852;
        public static int view_dimen_177dp=0x7f071853;
        public static int view_dimen_178=0x7f071854;
        public static int view_dimen_1780=0x7f071855;
        public static int view_dimen_1781=0x7f071856;
        public static int view_dimen_1782=0x7f071857;
        public static int view_dimen_1783=0x7f071858;
        public static int view_dimen_1784=0x7f071859;
        public static int view_dimen_1785=0x7f07185a;
        public static int view_dimen_1786=0x7f07185b;
        public static int view_dimen_1787=0x7f07185c;
        public static int view_dimen_1788=0x7f07185d;
        public static int view_dimen_1789=0x7f07185e;
        public static int view_dimen_178_5dp=0x7f07185f;
        public static int view_dimen_178dp=0x7f071860;
        public static int view_dimen_179=0x7f071861;
        public static int view_dimen_1790=0x7f071862;
        public static int view_dimen_1791=0x7f071863;
        public static int view_dimen_1792=0x7f071864;
        public static int view_dimen_1793=0x7f071865;
        public static int view_dimen_1794=0x7f071866;
        public static int view_dimen_1795=0x7f071867;
        public static int view_dimen_1796=0x7f071868;
        public static int view_dimen_1797=0x7f071869;
        public static int view_dimen_1798=0x7f07186a;
        public static int view_dimen_1799=0x7f07186b;
        public static int view_dimen_179_5dp=0x7f07186c;
        public static int view_dimen_179dp=0x7f07186d;
        public static int view_dimen_17_5dp=0x7f07186e;
        public static int view_dimen_17_5dp_opposite=0x7f07186f;
        public static int view_dimen_17_opposite=0x7f071870;
        public static int view_dimen_17dp=0x7f071871;
        public static int view_dimen_17dp_opposite=0x7f071872;
        public static int view_dimen_18=0x7f071873;
        public static int view_dimen_180=0x7f071874;
        public static int view_dimen_1800=0x7f071875;
        public static int view_dimen_1801=0x7f071876;
        public static int view_dimen_1802=0x7f071877;
        public static int view_dimen_1803=0x7f071878;
        public static int view_dimen_1804=0x7f071879;
        public static int view_dimen_1805=0x7f07187a;
        public static int view_dimen_1806=0x7f07187b;
        public static int view_dimen_1807=0x7f07187c;
        public static int view_dimen_1808=0x7f07187d;
        public static int view_dimen_1809=0x7f07187e;
        public static int view_dimen_180_5dp=0x7f07187f;
        public static int view_dimen_180dp=0x7f071880;
        public static int view_dimen_181=0x7f071881;
        public static int view_dimen_1810=0x7f071882;
        public static int view_dimen_1811=0x7f071883;
        public static int view_dimen_1812=0x7f071884;
        public static int view_dimen_1813=0x7f071885;
        public static int view_dimen_1814=0x7f071886;
        public static int view_dimen_1815=0x7f071887;
        public static int view_dimen_1816=0x7f071888;
        public static int view_dimen_1817=0x7f071889;
        public static int view_dimen_1818=0x7f07188a;
        public static int view_dimen_1819=0x7f07188b;
        public static int view_dimen_181_5dp=0x7f07188c;
        public static int view_dimen_181dp=0x7f07188d;
        public static int view_dimen_182=0x7f07188e;
        public static int view_dimen_1820=0x7f07188f;
        public static int view_dimen_1821=0x7f071890;
        public static int view_dimen_1822=0x7f071891;
        public static int view_dimen_1823=0x7f071892;
        public static int view_dimen_1824=0x7f071893;
        public static int view_dimen_1825=0x7f071894;
        public static int view_dimen_1826=0x7f071895;
        public static int view_dimen_1827=0x7f071896;
        public static int view_dimen_1828=0x7f071897;
        public static int view_dimen_1829=0x7f071898;
        public static int view_dimen_182_5dp=0x7f071899;
        public static int view_dimen_182dp=0x7f07189a;
        public static int view_dimen_183=0x7f07189b;
        public static int view_dimen_1830=0x7f07189c;
        public static int view_dimen_1831=0x7f07189d;
        public static int view_dimen_1832=0x7f07189e;
        public static int view_dimen_1833=0x7f07189f;
        public static int view_dimen_1834=0x7f0718a0;
        public static int view_dimen_1835=0x7f0718a1;
        public static int view_dimen_1836=0x7f0718a2;
        public static int view_dimen_1837=0x7f0718a3;
        public static int view_dimen_1838=0x7f0718a4;
        public static int view_dimen_1839=0x7f0718a5;
        public static int view_dimen_183_5dp=0x7f0718a6;
        public static int view_dimen_183dp=0x7f0718a7;
        public static int view_dimen_184=0x7f0718a8;
        public static int view_dimen_1840=0x7f0718a9;
        public static int view_dimen_1841=0x7f0718aa;
        public static int view_dimen_1842=0x7f0718ab;
        public static int view_dimen_1843=0x7f0718ac;
        public static int view_dimen_1844=0x7f0718ad;
        public static int view_dimen_1845=0x7f0718ae;
        public static int view_dimen_1846=0x7f0718af;
        public static int view_dimen_1847=0x7f0718b0;
        public static int view_dimen_1848=0x7f0718b1;
        public static int view_dimen_1849=0x7f0718b2;
        public static int view_dimen_184_5dp=0x7f0718b3;
        public static int view_dimen_184dp=0x7f0718b4;
        public static int view_dimen_185=0x7f0718b5;
        public static int view_dimen_1850=0x7f0718b6;
        public static int view_dimen_1851=0x7f0718b7;
        public static int view_dimen_1852=0x7f0718b8;
        public static int view_dimen_1853=0x7f0718b9;
        public static int view_dimen_1854=0x7f0718ba;
        public static int view_dimen_1855=0x7f0718bb;
        public static int view_dimen_1856=0x7f0718bc;
        public static int view_dimen_1857=0x7f0718bd;
        public static int view_dimen_1858=0x7f0718be;
        public static int view_dimen_1859=0x7f0718bf;
        public static int view_dimen_185_5dp=0x7f0718c0;
        public static int view_dimen_185dp=0x7f0718c1;
        public static int view_dimen_186=0x7f0718c2;
        public static int view_dimen_1860=0x7f0718c3;
        public static int view_dimen_1861=0x7f0718c4;
        public static int view_dimen_1862=0x7f0718c5;
        public static int view_dimen_1863=0x7f0718c6;
        public static int view_dimen_1864=0x7f0718c7;
        public static int view_dimen_1865=0x7f0718c8;
        public static int view_dimen_1866=0x7f0718c9;
        public static int view_dimen_1867=0x7f0718ca;
        public static int view_dimen_1868=0x7f0718cb;
        public static int view_dimen_1869=0x7f0718cc;
        public static int view_dimen_186_5dp=0x7f0718cd;
        public static int view_dimen_186dp=0x7f0718ce;
        public static int view_dimen_187=0x7f0718cf;
        public static int view_dimen_1870=0x7f0718d0;
        public static int view_dimen_1871=0x7f0718d1;
        public static int view_dimen_1872=0x7f0718d2;
        public static int view_dimen_1873=0x7f0718d3;
        public static int view_dimen_1874=0x7f0718d4;
        public static int view_dimen_1875=0x7f0718d5;
        public static int view_dimen_1876=0x7f0718d6;
        public static int view_dimen_1877=0x7f0718d7;
        public static int view_dimen_1878=0x7f0718d8;
        public static int view_dimen_1879=0x7f0718d9;
        public static int view_dimen_187_5dp=0x7f0718da;
        public static int view_dimen_187dp=0x7f0718db;
        public static int view_dimen_188=0x7f0718dc;
        public static int view_dimen_1880=0x7f0718dd;
        public static int view_dimen_1881=0x7f0718de;
        public static int view_dimen_1882=0x7f0718df;
        public static int view_dimen_1883=0x7f0718e0;
        public static int view_dimen_1884=0x7f0718e1;
        public static int view_dimen_1885=0x7f0718e2;
        public static int view_dimen_1886=0x7f0718e3;
        public static int view_dimen_1887=0x7f0718e4;
        public static int view_dimen_1888=0x7f0718e5;
        public static int view_dimen_1889=0x7f0718e6;
        public static int view_dimen_188_5dp=0x7f0718e7;
        public static int view_dimen_188dp=0x7f0718e8;
        public static int view_dimen_189=0x7f0718e9;
        public static int view_dimen_1890=0x7f0718ea;
        public static int view_dimen_1891=0x7f0718eb;
        public static int view_dimen_1892=0x7f0718ec;
        public static int view_dimen_1893=0x7f0718ed;
        public static int view_dimen_1894=0x7f0718ee;
        public static int view_dimen_1895=0x7f0718ef;
        public static int view_dimen_1896=0x7f0718f0;
        public static int view_dimen_1897=0x7f0718f1;
        public static int view_dimen_1898=0x7f0718f2;
        public static int view_dimen_1899=0x7f0718f3;
        public static int view_dimen_189_5dp=0x7f0718f4;
        public static int view_dimen_189dp=0x7f0718f5;
        public static int view_dimen_18_5dp=0x7f0718f6;
        public static int view_dimen_18_5dp_opposite=0x7f0718f7;
        public static int view_dimen_18_opposite=0x7f0718f8;
        public static int view_dimen_18dp=0x7f0718f9;
        public static int view_dimen_18dp_opposite=0x7f0718fa;
        public static int view_dimen_19=0x7f0718fb;
        public static int view_dimen_190=0x7f0718fc;
        public static int view_dimen_1900=0x7f0718fd;
        public static int view_dimen_1901=0x7f0718fe;
        public static int view_dimen_1902=0x7f0718ff;
        public static int view_dimen_1903=0x7f071900;
        public static int view_dimen_1904=0x7f071901;
        public static int view_dimen_1905=0x7f071902;
        public static int view_dimen_1906=0x7f071903;
        public static int view_dimen_1907=0x7f071904;
        public static int view_dimen_1908=0x7f071905;
        public static int view_dimen_1909=0x7f071906;
        public static int view_dimen_190_5dp=0x7f071907;
        public static int view_dimen_190dp=0x7f071908;
        public static int view_dimen_191=0x7f071909;
        public static int view_dimen_1910=0x7f07190a;
        public static int view_dimen_1911=0x7f07190b;
        public static int view_dimen_1912=0x7f07190c;
        public static int view_dimen_1913=0x7f07190d;
        public static int view_dimen_1914=0x7f07190e;
        public static int view_dimen_1915=0x7f07190f;
        public static int view_dimen_1916=0x7f071910;
        public static int view_dimen_1917=0x7f071911;
        public static int view_dimen_1918=0x7f071912;
        public static int view_dimen_1919=0x7f071913;
        public static int view_dimen_191_5dp=0x7f071914;
        public static int view_dimen_191dp=0x7f071915;
        public static int view_dimen_192=0x7f071916;
        public static int view_dimen_1920=0x7f071917;
        public static int view_dimen_1921=0x7f071918;
        public static int view_dimen_1922=0x7f071919;
        public static int view_dimen_1923=0x7f07191a;
        public static int view_dimen_1924=0x7f07191b;
        public static int view_dimen_1925=0x7f07191c;
        public static int view_dimen_1926=0x7f07191d;
        public static int view_dimen_1927=0x7f07191e;
        public static int view_dimen_1928=0x7f07191f;
        public static int view_dimen_1929=0x7f071920;
        public static int view_dimen_192_5dp=0x7f071921;
        public static int view_dimen_192dp=0x7f071922;
        public static int view_dimen_193=0x7f071923;
        public static int view_dimen_1930=0x7f071924;
        public static int view_dimen_1931=0x7f071925;
        public static int view_dimen_1932=0x7f071926;
        public static int view_dimen_1933=0x7f071927;
        public static int view_dimen_1934=0x7f071928;
        public static int view_dimen_1935=0x7f071929;
        public static int view_dimen_1936=0x7f07192a;
        public static int view_dimen_1937=0x7f07192b;
        public static int view_dimen_1938=0x7f07192c;
        public static int view_dimen_1939=0x7f07192d;
        public static int view_dimen_193_5dp=0x7f07192e;
        public static int view_dimen_193dp=0x7f07192f;
        public static int view_dimen_194=0x7f071930;
        public static int view_dimen_1940=0x7f071931;
        public static int view_dimen_1941=0x7f071932;
        public static int view_dimen_1942=0x7f071933;
        public static int view_dimen_1943=0x7f071934;
        public static int view_dimen_1944=0x7f071935;
        public static int view_dimen_1945=0x7f071936;
        public static int view_dimen_1946=0x7f071937;
        public static int view_dimen_1947=0x7f071938;
        public static int view_dimen_1948=0x7f071939;
        public static int view_dimen_1949=0x7f07193a;
        public static int view_dimen_194_5dp=0x7f07193b;
        public static int view_dimen_194dp=0x7f07193c;
        public static int view_dimen_195=0x7f07193d;
        public static int view_dimen_1950=0x7f07193e;
        public static int view_dimen_1951=0x7f07193f;
        public static int view_dimen_1952=0x7f071940;
        public static int view_dimen_44_5dp_opposite=0x7f071f1e;
        public static int view_dimen_44_opposite=0x7f071f1f;
        public static int view_dimen_44dp=0x7f071f20;
        public static int view_dimen_44dp_opposite=0x7f071f21;
        public static int view_dimen_45=0x7f071f22;
        public static int view_dimen_450=0x7f071f23;
        public static int view_dimen_450_5dp=0x7f071f24;
        public static int view_dimen_450dp=0x7f071f25;
        public static int view_dimen_451=0x7f071f26;
        public static int view_dimen_451_5dp=0x7f071f27;
        public static int view_dimen_451dp=0x7f071f28;
        public static int view_dimen_452=0x7f071f29;
        public static int view_dimen_452_5dp=0x7f071f2a;
        public static int view_dimen_452dp=0x7f071f2b;
        public static int view_dimen_453=0x7f071f2c;
        public static int view_dimen_453_5dp=0x7f071f2d;
        public static int view_dimen_453dp=0x7f071f2e;
        public static int view_dimen_454=0x7f071f2f;
        public static int view_dimen_454_5dp=0x7f071f30;
        public static int view_dimen_454dp=0x7f071f31;
        public static int view_dimen_455=0x7f071f32;
        public static int view_dimen_455_5dp=0x7f071f33;
        public static int view_dimen_455dp=0x7f071f34;
        public static int view_dimen_456=0x7f071f35;
        public static int view_dimen_456_5dp=0x7f071f36;
        public static int view_dimen_456dp=0x7f071f37;
        public static int view_dimen_457=0x7f071f38;
        public static int view_dimen_457_5dp=0x7f071f39;
        public static int view_dimen_457dp=0x7f071f3a;
        public static int view_dimen_458=0x7f071f3b;
        public static int view_dimen_458_5dp=0x7f071f3c;
        public static int view_dimen_458dp=0x7f071f3d;
        public static int view_dimen_459=0x7f071f3e;
        public static int view_dimen_459_5dp=0x7f071f3f;
        public static int view_dimen_459dp=0x7f071f40;
        public static int view_dimen_45_5dp=0x7f071f41;
        public static int view_dimen_45_5dp_opposite=0x7f071f42;
        public static int view_dimen_45_opposite=0x7f071f43;
        public static int view_dimen_45dp=0x7f071f44;
        public static int view_dimen_45dp_opposite=0x7f071f45;
        public static int view_dimen_46=0x7f071f46;
        public static int view_dimen_460=0x7f071f47;
        public static int view_dimen_460_5dp=0x7f071f48;
        public static int view_dimen_460dp=0x7f071f49;
        public static int view_dimen_461=0x7f071f4a;
        public static int view_dimen_461_5dp=0x7f071f4b;
        public static int view_dimen_461dp=0x7f071f4c;
        public static int view_dimen_462=0x7f071f4d;
        public static int view_dimen_462_5dp=0x7f071f4e;
        public static int view_dimen_462dp=0x7f071f4f;
        public static int view_dimen_463=0x7f071f50;
        public static int view_dimen_463_5dp=0x7f071f51;
        public static int view_dimen_463dp=0x7f071f52;
        public static int view_dimen_464=0x7f071f53;
        public static int view_dimen_464_5dp=0x7f071f54;
        public static int view_dimen_464dp=0x7f071f55;
        public static int view_dimen_465=0x7f071f56;
        public static int view_dimen_465_5dp=0x7f071f57;
        public static int view_dimen_465dp=0x7f071f58;
        public static int view_dimen_466=0x7f071f59;
        public static int view_dimen_466_5dp=0x7f071f5a;
        public static int view_dimen_466dp=0x7f071f5b;
        public static int view_dimen_467=0x7f071f5c;
        public static int view_dimen_467_5dp=0x7f071f5d;
        public static int view_dimen_467dp=0x7f071f5e;
        public static int view_dimen_468=0x7f071f5f;
        public static int view_dimen_468_5dp=0x7f071f60;
        public static int view_dimen_468dp=0x7f071f61;
        public static int view_dimen_469=0x7f071f62;
        public static int view_dimen_469_5dp=0x7f071f63;
        public static int view_dimen_469dp=0x7f071f64;
        public static int view_dimen_46_5dp=0x7f071f65;
        public static int view_dimen_46_5dp_opposite=0x7f071f66;
        public static int view_dimen_46_opposite=0x7f071f67;
        public static int view_dimen_46dp=0x7f071f68;
        public static int view_dimen_46dp_opposite=0x7f071f69;
        public static int view_dimen_47=0x7f071f6a;
        public static int view_dimen_470=0x7f071f6b;
        public static int view_dimen_470_5dp=0x7f071f6c;
        public static int view_dimen_470dp=0x7f071f6d;
        public static int view_dimen_471=0x7f071f6e;
        public static int view_dimen_471_5dp=0x7f071f6f;
        public static int view_dimen_471dp=0x7f071f70;
        public static int view_dimen_472=0x7f071f71;
        public static int view_dimen_472_5dp=0x7f071f72;
        public static int view_dimen_472dp=0x7f071f73;
        public static int view_dimen_473=0x7f071f74;
        public static int view_dimen_473_5dp=0x7f071f75;
        public static int view_dimen_473dp=0x7f071f76;
        public static int view_dimen_474=0x7f071f77;
        public static int view_dimen_474_5dp=0x7f071f78;
        public static int view_dimen_474dp=0x7f071f79;
        public static int view_dimen_475=0x7f071f7a;
        public static int view_dimen_475_5dp=0x7f071f7b;
        public static int view_dimen_475dp=0x7f071f7c;
        public static int view_dimen_476=0x7f071f7d;
        public static int view_dimen_476_5dp=0x7f071f7e;
        public static int view_dimen_476dp=0x7f071f7f;
        public static int view_dimen_477=0x7f071f80;
        public static int view_dimen_477_5dp=0x7f071f81;
        public static int view_dimen_477dp=0x7f071f82;
        public static int view_dimen_478=0x7f071f83;
        public static int view_dimen_478_5dp=0x7f071f84;
        public static int view_dimen_478dp=0x7f071f85;
        public static int view_dimen_479=0x7f071f86;
        public static int view_dimen_479_5dp=0x7f071f87;
        public static int view_dimen_479dp=0x7f071f88;
        public static int view_dimen_47_5dp=0x7f071f89;
        public static int view_dimen_47_5dp_opposite=0x7f071f8a;
        public static int view_dimen_47_opposite=0x7f071f8b;
        public static int view_dimen_47dp=0x7f071f8c;
        public static int view_dimen_47dp_opposite=0x7f071f8d;
        public static int view_dimen_48=0x7f071f8e;
        public static int view_dimen_480=0x7f071f8f;
        public static int view_dimen_480_5dp=0x7f071f90;
        public static int view_dimen_480dp=0x7f071f91;
        public static int view_dimen_481=0x7f071f92;
        public static int view_dimen_481_5dp=0x7f071f93;
        public static int view_dimen_481dp=0x7f071f94;
        public static int view_dimen_482=0x7f071f95;
        public static int view_dimen_482_5dp=0x7f071f96;
        public static int view_dimen_482dp=0x7f071f97;
        public static int view_dimen_483=0x7f071f98;
        public static int view_dimen_483_5dp=0x7f071f99;
        public static int view_dimen_483dp=0x7f071f9a;
        public static int view_dimen_484=0x7f071f9b;
        public static int view_dimen_484_5dp=0x7f071f9c;
        public static int view_dimen_484dp=0x7f071f9d;
        public static int view_dimen_485=0x7f071f9e;
        public static int view_dimen_485_5dp=0x7f071f9f;
        public static int view_dimen_485dp=0x7f071fa0;
        public static int view_dimen_486=0x7f071fa1;
        public static int view_dimen_486_5dp=0x7f071fa2;
        public static int view_dimen_486dp=0x7f071fa3;
        public static int view_dimen_487=0x7f071fa4;
        public static int view_dimen_487_5dp=0x7f071fa5;
        public static int view_dimen_487dp=0x7f071fa6;
        public static int view_dimen_488=0x7f071fa7;
        public static int view_dimen_488_5dp=0x7f071fa8;
        public static int view_dimen_488dp=0x7f071fa9;
        public static int view_dimen_489=0x7f071faa;
        public static int view_dimen_489_5dp=0x7f071fab;
        public static int view_dimen_489dp=0x7f071fac;
        public static int view_dimen_48_5dp=0x7f071fad;
        public static int view_dimen_48_5dp_opposite=0x7f071fae;
        public static int view_dimen_48_opposite=0x7f071faf;
        public static int view_dimen_48dp=0x7f071fb0;
        public static int view_dimen_48dp_opposite=0x7f071fb1;
        public static int view_dimen_49=0x7f071fb2;
        public static int view_dimen_490=0x7f071fb3;
        public static int view_dimen_490_5dp=0x7f071fb4;
        public static int view_dimen_490dp=0x7f071fb5;
        public static int view_dimen_491=0x7f071fb6;
        public static int view_dimen_491_5dp=0x7f071fb7;
        public static int view_dimen_491dp=0x7f071fb8;
        public static int view_dimen_492=0x7f071fb9;
        public static int view_dimen_492_5dp=0x7f071fba;
        public static int view_dimen_492dp=0x7f071fbb;
        public static int view_dimen_493=0x7f071fbc;
        public static int view_dimen_493_5dp=0x7f071fbd;
        public static int view_dimen_493dp=0x7f071fbe;
        public static int view_dimen_494=0x7f071fbf;
        public static int view_dimen_494_5dp=0x7f071fc0;
        public static int view_dimen_381_5dp=0x7f071e25;
        public static int view_dimen_381dp=0x7f071e26;
        public static int view_dimen_382=0x7f071e27;
        public static int view_dimen_382_5dp=0x7f071e28;
        public static int view_dimen_382dp=0x7f071e29;
        public static int view_dimen_383=0x7f071e2a;
        public static int view_dimen_383_5dp=0x7f071e2b;
        public static int view_dimen_383dp=0x7f071e2c;
        public static int view_dimen_384=0x7f071e2d;
        public static int view_dimen_384_5dp=0x7f071e2e;
        public static int view_dimen_384dp=0x7f071e2f;
        public static int view_dimen_385=0x7f071e30;
        public static int view_dimen_385_5dp=0x7f071e31;
        public static int view_dimen_385dp=0x7f071e32;
        public static int view_dimen_386=0x7f071e33;
        public static int view_dimen_386_5dp=0x7f071e34;
        public static int view_dimen_386dp=0x7f071e35;
        public static int view_dimen_387=0x7f071e36;
        public static int view_dimen_387_5dp=0x7f071e37;
        public static int view_dimen_387dp=0x7f071e38;
        public static int view_dimen_388=0x7f071e39;
        public static int view_dimen_388_5dp=0x7f071e3a;
        public static int view_dimen_388dp=0x7f071e3b;
        public static int view_dimen_389=0x7f071e3c;
        public static int view_dimen_389_5dp=0x7f071e3d;
        public static int view_dimen_389dp=0x7f071e3e;
        public static int view_dimen_38_5dp=0x7f071e3f;
        public static int view_dimen_38_5dp_opposite=0x7f071e40;
        public static int view_dimen_38_opposite=0x7f071e41;
        public static int view_dimen_38dp=0x7f071e42;
        public static int view_dimen_38dp_opposite=0x7f071e43;
        public static int view_dimen_39=0x7f071e44;
        public static int view_dimen_390=0x7f071e45;
        public static int view_dimen_390_5dp=0x7f071e46;
        public static int view_dimen_390dp=0x7f071e47;
        public static int view_dimen_391=0x7f071e48;
        public static int view_dimen_391_5dp=0x7f071e49;
        public static int view_dimen_391dp=0x7f071e4a;
        public static int view_dimen_392=0x7f071e4b;
        public static int view_dimen_392_5dp=0x7f071e4c;
        public static int view_dimen_392dp=0x7f071e4d;
        public static int view_dimen_393=0x7f071e4e;
        public static int view_dimen_393_5dp=0x7f071e4f;
        public static int view_dimen_393dp=0x7f071e50;
        public static int view_dimen_394=0x7f071e51;
        public static int view_dimen_394_5dp=0x7f071e52;
        public static int view_dimen_394dp=0x7f071e53;
        public static int view_dimen_395=0x7f071e54;
        public static int view_dimen_395_5dp=0x7f071e55;
        public static int view_dimen_395dp=0x7f071e56;
        public static int view_dimen_396=0x7f071e57;
        public static int view_dimen_396_5dp=0x7f071e58;
        public static int view_dimen_396dp=0x7f071e59;
        public static int view_dimen_397=0x7f071e5a;
        public static int view_dimen_397_5dp=0x7f071e5b;
        public static int view_dimen_397dp=0x7f071e5c;
        public static int view_dimen_398=0x7f071e5d;
        public static int view_dimen_398_5dp=0x7f071e5e;
        public static int view_dimen_398dp=0x7f071e5f;
        public static int view_dimen_399=0x7f071e60;
        public static int view_dimen_399_5dp=0x7f071e61;
        public static int view_dimen_399dp=0x7f071e62;
        public static int view_dimen_39_5dp=0x7f071e63;
        public static int view_dimen_39_5dp_opposite=0x7f071e64;
        public static int view_dimen_39_opposite=0x7f071e65;
        public static int view_dimen_39dp=0x7f071e66;
        public static int view_dimen_39dp_opposite=0x7f071e67;
        public static int view_dimen_3_5dp=0x7f071e68;
        public static int view_dimen_3_5dp_opposite=0x7f071e69;
        public static int view_dimen_3_opposite=0x7f071e6a;
        public static int view_dimen_3dp=0x7f071e6b;
        public static int view_dimen_3dp_opposite=0x7f071e6c;
        public static int view_dimen_4=0x7f071e6d;
        public static int view_dimen_40=0x7f071e6e;
        public static int view_dimen_400=0x7f071e6f;
        public static int view_dimen_400_5dp=0x7f071e70;
        public static int view_dimen_400dp=0x7f071e71;
        public static int view_dimen_401=0x7f071e72;
        public static int view_dimen_401_5dp=0x7f071e73;
        public static int view_dimen_401dp=0x7f071e74;
        public static int view_dimen_402=0x7f071e75;
        public static int view_dimen_402_5dp=0x7f071e76;
        public static int view_dimen_402dp=0x7f071e77;
        public static int view_dimen_403=0x7f071e78;
        public static int view_dimen_403_5dp=0x7f071e79;
        public static int view_dimen_403dp=0x7f071e7a;
        public static int view_dimen_404=0x7f071e7b;
        public static int view_dimen_404_5dp=0x7f071e7c;
        public static int view_dimen_404dp=0x7f071e7d;
        public static int view_dimen_405=0x7f071e7e;
        public static int view_dimen_405_5dp=0x7f071e7f;
        public static int view_dimen_405dp=0x7f071e80;
        public static int view_dimen_406=0x7f071e81;
        public static int view_dimen_406_5dp=0x7f071e82;
        public static int view_dimen_406dp=0x7f071e83;
        public static int view_dimen_407=0x7f071e84;
        public static int view_dimen_407_5dp=0x7f071e85;
        public static int view_dimen_407dp=0x7f071e86;
        public static int view_dimen_408=0x7f071e87;
        public static int view_dimen_408_5dp=0x7f071e88;
        public static int view_dimen_408dp=0x7f071e89;
        public static int view_dimen_409=0x7f071e8a;
        public static int view_dimen_409_5dp=0x7f071e8b;
        public static int view_dimen_409dp=0x7f071e8c;
        public static int view_dimen_40_5dp=0x7f071e8d;
        public static int view_dimen_40_5dp_opposite=0x7f071e8e;
        public static int view_dimen_40_opposite=0x7f071e8f;
        public static int view_dimen_40dp=0x7f071e90;
        public static int view_dimen_40dp_opposite=0x7f071e91;
        public static int view_dimen_41=0x7f071e92;
        public static int view_dimen_410=0x7f071e93;
        public static int view_dimen_410_5dp=0x7f071e94;
        public static int view_dimen_410dp=0x7f071e95;
        public static int view_dimen_411=0x7f071e96;
        public static int view_dimen_411_5dp=0x7f071e97;
        public static int view_dimen_411dp=0x7f071e98;
        public static int view_dimen_412=0x7f071e99;
        public static int view_dimen_412_5dp=0x7f071e9a;
        public static int view_dimen_412dp=0x7f071e9b;
        public static int view_dimen_413=0x7f071e9c;
        public static int view_dimen_413_5dp=0x7f071e9d;
        public static int view_dimen_413dp=0x7f071e9e;
        public static int view_dimen_414=0x7f071e9f;
        public static int view_dimen_414_5dp=0x7f071ea0;
        public static int view_dimen_414dp=0x7f071ea1;
        public static int view_dimen_415=0x7f071ea2;
        public static int view_dimen_415_5dp=0x7f071ea3;
        public static int view_dimen_415dp=0x7f071ea4;
        public static int view_dimen_416=0x7f071ea5;
        public static int view_dimen_416_5dp=0x7f071ea6;
        public static int view_dimen_416dp=0x7f071ea7;
        public static int view_dimen_417=0x7f071ea8;
        public static int view_dimen_417_5dp=0x7f071ea9;
        public static int view_dimen_417dp=0x7f071eaa;
        public static int view_dimen_418=0x7f071eab;
        public static int view_dimen_418_5dp=0x7f071eac;
        public static int view_dimen_418dp=0x7f071ead;
        public static int view_dimen_419=0x7f071eae;
        public static int view_dimen_419_5dp=0x7f071eaf;
        public static int view_dimen_419dp=0x7f071eb0;
        public static int view_dimen_41_5dp=0x7f071eb1;
        public static int view_dimen_41_5dp_opposite=0x7f071eb2;
        public static int view_dimen_41_opposite=0x7f071eb3;
        public static int view_dimen_41dp=0x7f071eb4;
        public static int view_dimen_41dp_opposite=0x7f071eb5;
        public static int view_dimen_42=0x7f071eb6;
        public static int view_dimen_420=0x7f071eb7;
        public static int view_dimen_420_5dp=0x7f071eb8;
        public static int view_dimen_420dp=0x7f071eb9;
        public static int view_dimen_421=0x7f071eba;
        public static int view_dimen_421_5dp=0x7f071ebb;
        public static int view_dimen_421dp=0x7f071ebc;
        public static int view_dimen_422=0x7f071ebd;
        public static int view_dimen_422_5dp=0x7f071ebe;
        public static int view_dimen_422dp=0x7f071ebf;
        public static int view_dimen_423=0x7f071ec0;
        public static int view_dimen_423_5dp=0x7f071ec1;
        public static int view_dimen_423dp=0x7f071ec2;
        public static int view_dimen_424=0x7f071ec3;
        public static int view_dimen_424_5dp=0x7f071ec4;
        public static int view_dimen_424dp=0x7f071ec5;
        public static int view_dimen_425=0x7f071ec6;
        public static int view_dimen_425_5dp=0x7f071ec7;
        public static int view_dimen_425dp=0x7f071ec8;
        public static int view_dimen_426=0x7f071ec9;
        public static int view_dimen_426_5dp=0x7f071eca;
        public static int view_dimen_426dp=0x7f071ecb;
        public static int view_dimen_427=0x7f071ecc;
        public static int view_dimen_427_5dp=0x7f071ecd;
        public static int view_dimen_427dp=0x7f071ece;
        public static int view_dimen_428=0x7f071ecf;
        public static int view_dimen_428_5dp=0x7f071ed0;
        public static int view_dimen_428dp=0x7f071ed1;
        public static int view_dimen_429=0x7f071ed2;
        public static int view_dimen_429_5dp=0x7f071ed3;
        public static int view_dimen_429dp=0x7f071ed4;
        public static int view_dimen_42_5dp=0x7f071ed5;
        public static int view_dimen_42_5dp_opposite=0x7f071ed6;
        public static int view_dimen_42_opposite=0x7f071ed7;
        public static int view_dimen_42dp=0x7f071ed8;
        public static int view_dimen_42dp_opposite=0x7f071ed9;
        public static int view_dimen_43=0x7f071eda;
        public static int view_dimen_430=0x7f071edb;
        public static int view_dimen_430_5dp=0x7f071edc;
        public static int view_dimen_430dp=0x7f071edd;
        public static int view_dimen_431=0x7f071ede;
        public static int view_dimen_431_5dp=0x7f071edf;
        public static int view_dimen_431dp=0x7f071ee0;
        public static int view_dimen_432=0x7f071ee1;
        public static int view_dimen_432_5dp=0x7f071ee2;
        public static int view_dimen_432dp=0x7f071ee3;
        public static int view_dimen_433=0x7f071ee4;
        public static int view_dimen_433_5dp=0x7f071ee5;
        public static int view_dimen_433dp=0x7f071ee6;
        public static int view_dimen_434=0x7f071ee7;
        public static int view_dimen_434_5dp=0x7f071ee8;
        public static int view_dimen_434dp=0x7f071ee9;
        public static int view_dimen_435=0x7f071eea;
        public static int view_dimen_435_5dp=0x7f071eeb;
        public static int view_dimen_435dp=0x7f071eec;
        public static int view_dimen_436=0x7f071eed;
        public static int view_dimen_436_5dp=0x7f071eee;
        public static int view_dimen_436dp=0x7f071eef;
        public static int view_dimen_437=0x7f071ef0;
        public static int view_dimen_437_5dp=0x7f071ef1;
        public static int view_dimen_437dp=0x7f071ef2;
        public static int view_dimen_438=0x7f071ef3;
        public static int view_dimen_438_5dp=0x7f071ef4;
        public static int view_dimen_438dp=0x7f071ef5;
        public static int view_dimen_439=0x7f071ef6;
        public static int view_dimen_439_5dp=0x7f071ef7;
        public static int view_dimen_439dp=0x7f071ef8;
        public static int view_dimen_43_5dp=0x7f071ef9;
        public static int view_dimen_43_5dp_opposite=0x7f071efa;
        public static int view_dimen_43_opposite=0x7f071efb;
        public static int view_dimen_43dp=0x7f071efc;
        public static int view_dimen_43dp_opposite=0x7f071efd;
        public static int view_dimen_44=0x7f071efe;
        public static int view_dimen_440=0x7f071eff;
        public static int view_dimen_440_5dp=0x7f071f00;
        public static int view_dimen_440dp=0x7f071f01;
        public static int view_dimen_441=0x7f071f02;
        public static int view_dimen_441_5dp=0x7f071f03;
        public static int view_dimen_441dp=0x7f071f04;
        public static int view_dimen_442=0x7f071f05;
        public static int view_dimen_442_5dp=0x7f071f06;
        public static int view_dimen_442dp=0x7f071f07;
        public static int view_dimen_443=0x7f071f08;
        public static int view_dimen_443_5dp=0x7f071f09;
        public static int view_dimen_443dp=0x7f071f0a;
        public static int view_dimen_444=0x7f071f0b;
        public static int view_dimen_444_5dp=0x7f071f0c;
        public static int view_dimen_444dp=0x7f071f0d;
        public static int view_dimen_445=0x7f071f0e;
        public static int view_dimen_445_5dp=0x7f071f0f;
        public static int view_dimen_445dp=0x7f071f10;
        public static int view_dimen_446=0x7f071f11;
        public static int view_dimen_446_5dp=0x7f071f12;
        public static int view_dimen_446dp=0x7f071f13;
        public static int view_dimen_447=0x7f071f14;
        public static int view_dimen_447_5dp=0x7f071f15;
        public static int view_dimen_447dp=0x7f071f16;
        public static int view_dimen_448=0x7f071f17;
        public static int view_dimen_448_5dp=0x7f071f18;
        public static int view_dimen_448dp=0x7f071f19;
        public static int view_dimen_449=0x7f071f1a;
        public static int view_dimen_449_5dp=0x7f071f1b;
        public static int view_dimen_449dp=0x7f071f1c;
        public static int view_dimen_44_5dp=0x7f071f1d;
        public static int view_dimen_494dp = 0x7f071fc1;
        public static int view_dimen_495 = 0x7f071fc2;

        public static int view_dimen_495_5dp = 0x7f071fc3;

        public static int view_dimen_495dp = 0x7f071fc4;

        public static int view_dimen_496 = 0x7f071fc5;

        public static int view_dimen_496_5dp = 0x7f071fc6;

        public static int view_dimen_496dp = 0x7f071fc7;

        public static int view_dimen_497 = 0x7f071fc8;

        public static int view_dimen_497_5dp = 0x7f071fc9;

        public static int view_dimen_497dp = 0x7f071fca;

        public static int view_dimen_498 = 0x7f071fcb;

        public static int view_dimen_498_5dp = 0x7f071fcc;

        public static int view_dimen_498dp = 0x7f071fcd;

        public static int view_dimen_499 = 0x7f071fce;

        public static int view_dimen_499_5dp = 0x7f071fcf;

        public static int view_dimen_499dp = 0x7f071fd0;

        public static int view_dimen_49_5dp = 0x7f071fd1;

        public static int view_dimen_49_5dp_opposite = 0x7f071fd2;

        public static int view_dimen_49_opposite = 0x7f071fd3;

        public static int view_dimen_49dp = 0x7f071fd4;

        public static int view_dimen_49dp_opposite = 0x7f071fd5;

        public static int view_dimen_4_5dp = 0x7f071fd6;

        public static int view_dimen_4_5dp_opposite = 0x7f071fd7;

        public static int view_dimen_4_opposite = 0x7f071fd8;

        public static int view_dimen_4dp = 0x7f071fd9;

        public static int view_dimen_4dp_opposite = 0x7f071fda;

        public static int view_dimen_5 = 0x7f071fdb;

        public static int view_dimen_50 = 0x7f071fdc;

        public static int view_dimen_500 = 0x7f071fdd;

        public static int view_dimen_500_5dp = 0x7f071fde;

        public static int view_dimen_500dp = 0x7f071fdf;

        public static int view_dimen_501 = 0x7f071fe0;

        public static int view_dimen_501_5dp = 0x7f071fe1;

        public static int view_dimen_501dp = 0x7f071fe2;

        public static int view_dimen_502 = 0x7f071fe3;

        public static int view_dimen_502_5dp = 0x7f071fe4;

        public static int view_dimen_502dp = 0x7f071fe5;

        public static int view_dimen_503 = 0x7f071fe6;

        public static int view_dimen_503_5dp = 0x7f071fe7;

        public static int view_dimen_503dp = 0x7f071fe8;

        public static int view_dimen_504 = 0x7f071fe9;

        public static int view_dimen_504_5dp = 0x7f071fea;

        public static int view_dimen_504dp = 0x7f071feb;

        public static int view_dimen_505 = 0x7f071fec;

        public static int view_dimen_505_5dp = 0x7f071fed;

        public static int view_dimen_505dp = 0x7f071fee;

        public static int view_dimen_506 = 0x7f071fef;

        public static int view_dimen_506_5dp = 0x7f071ff0;

        public static int view_dimen_506dp = 0x7f071ff1;

        public static int view_dimen_507 = 0x7f071ff2;

        public static int view_dimen_507_5dp = 0x7f071ff3;

        public static int view_dimen_507dp = 0x7f071ff4;

        public static int view_dimen_508 = 0x7f071ff5;

        public static int view_dimen_508_5dp = 0x7f071ff6;

        public static int view_dimen_508dp = 0x7f071ff7;

        public static int view_dimen_509 = 0x7f071ff8;

        public static int view_dimen_509_5dp = 0x7f071ff9;

        public static int view_dimen_509dp = 0x7f071ffa;

        public static int view_dimen_50_5dp = 0x7f071ffb;

        public static int view_dimen_50_5dp_opposite = 0x7f071ffc;

        public static int view_dimen_50_opposite = 0x7f071ffd;

        public static int view_dimen_50dp = 0x7f071ffe;

        public static int view_dimen_50dp_opposite = 0x7f071fff;

        public static int view_dimen_51 = 0x7f072000;

        public static int view_dimen_510 = 0x7f072001;

        public static int view_dimen_510_5dp = 0x7f072002;

        public static int view_dimen_510dp = 0x7f072003;

        public static int view_dimen_511 = 0x7f072004;

        public static int view_dimen_511_5dp = 0x7f072005;

        public static int view_dimen_511dp = 0x7f072006;

        public static int view_dimen_512 = 0x7f072007;

        public static int view_dimen_512_5dp = 0x7f072008;

        public static int view_dimen_512dp = 0x7f072009;

        public static int view_dimen_513 = 0x7f07200a;

        public static int view_dimen_513_5dp = 0x7f07200b;

        public static int view_dimen_513dp = 0x7f07200c;

        public static int view_dimen_514 = 0x7f07200d;

        public static int view_dimen_514_5dp = 0x7f07200e;

        public static int view_dimen_514dp = 0x7f07200f;

        public static int view_dimen_515 = 0x7f072010;

        public static int view_dimen_515_5dp = 0x7f072011;

        public static int view_dimen_515dp = 0x7f072012;

        public static int view_dimen_516 = 0x7f072013;

        public static int view_dimen_516_5dp = 0x7f072014;

        public static int view_dimen_516dp = 0x7f072015;

        public static int view_dimen_517 = 0x7f072016;

        public static int view_dimen_517_5dp = 0x7f072017;

        public static int view_dimen_517dp = 0x7f072018;

        public static int view_dimen_518 = 0x7f072019;

        public static int view_dimen_518_5dp = 0x7f07201a;

        public static int view_dimen_518dp = 0x7f07201b;

        public static int view_dimen_519 = 0x7f07201c;

        public static int view_dimen_519_5dp = 0x7f07201d;

        public static int view_dimen_519dp = 0x7f07201e;

        public static int view_dimen_51_5dp = 0x7f07201f;

        public static int view_dimen_51_5dp_opposite = 0x7f072020;

        public static int view_dimen_51_opposite = 0x7f072021;

        public static int view_dimen_51dp = 0x7f072022;

        public static int view_dimen_51dp_opposite = 0x7f072023;

        public static int view_dimen_52 = 0x7f072024;

        public static int view_dimen_520 = 0x7f072025;

        public static int view_dimen_520_5dp = 0x7f072026;

        public static int view_dimen_520dp = 0x7f072027;

        public static int view_dimen_521 = 0x7f072028;

        public static int view_dimen_521_5dp = 0x7f072029;

        public static int view_dimen_521dp = 0x7f07202a;

        public static int view_dimen_522 = 0x7f07202b;

        public static int view_dimen_522_5dp = 0x7f07202c;

        public static int view_dimen_522dp = 0x7f07202d;

        public static int view_dimen_523 = 0x7f07202e;

        public static int view_dimen_523_5dp = 0x7f07202f;

        public static int view_dimen_523dp = 0x7f072030;

        public static int view_dimen_524 = 0x7f072031;

        public static int view_dimen_524_5dp = 0x7f072032;

        public static int view_dimen_524dp = 0x7f072033;

        public static int view_dimen_525 = 0x7f072034;

        public static int view_dimen_525_5dp = 0x7f072035;

        public static int view_dimen_525dp = 0x7f072036;

        public static int view_dimen_526 = 0x7f072037;

        public static int view_dimen_526_5dp = 0x7f072038;

        public static int view_dimen_526dp = 0x7f072039;

        public static int view_dimen_527 = 0x7f07203a;

        public static int view_dimen_527_5dp = 0x7f07203b;

        public static int view_dimen_527dp = 0x7f07203c;

        public static int view_dimen_528 = 0x7f07203d;

        public static int view_dimen_528_5dp = 0x7f07203e;

        public static int view_dimen_528dp = 0x7f07203f;

        public static int view_dimen_529 = 0x7f072040;

        public static int view_dimen_529_5dp = 0x7f072041;

        public static int view_dimen_529dp = 0x7f072042;

        public static int view_dimen_52_5dp = 0x7f072043;

        public static int view_dimen_52_5dp_opposite = 0x7f072044;

        public static int view_dimen_52_opposite = 0x7f072045;

        public static int view_dimen_52dp = 0x7f072046;

        public static int view_dimen_52dp_opposite = 0x7f072047;

        public static int view_dimen_53 = 0x7f072048;

        public static int view_dimen_530 = 0x7f072049;

        public static int view_dimen_530_5dp = 0x7f07204a;

        public static int view_dimen_530dp = 0x7f07204b;

        public static int view_dimen_531 = 0x7f07204c;

        public static int view_dimen_531_5dp = 0x7f07204d;

        public static int view_dimen_531dp = 0x7f07204e;

        public static int view_dimen_532 = 0x7f07204f;

        public static int view_dimen_532_5dp = 0x7f072050;

        public static int view_dimen_532dp = 0x7f072051;

        public static int view_dimen_533 = 0x7f072052;

        public static int view_dimen_533_5dp = 0x7f072053;

        public static int view_dimen_533dp = 0x7f072054;

        public static int view_dimen_534 = 0x7f072055;

        public static int view_dimen_534_5dp = 0x7f072056;

        public static int view_dimen_534dp = 0x7f072057;

        public static int view_dimen_535 = 0x7f072058;

        public static int view_dimen_535_5dp = 0x7f072059;

        public static int view_dimen_535dp = 0x7f07205a;

        public static int view_dimen_536 = 0x7f07205b;

        public static int view_dimen_536_5dp = 0x7f07205c;

        public static int view_dimen_536dp = 0x7f07205d;

        public static int view_dimen_537 = 0x7f07205e;

        public static int view_dimen_537_5dp = 0x7f07205f;

        public static int view_dimen_537dp = 0x7f072060;

        public static int view_dimen_538 = 0x7f072061;

        public static int view_dimen_538_5dp = 0x7f072062;

        public static int view_dimen_538dp = 0x7f072063;

        public static int view_dimen_539 = 0x7f072064;

        public static int view_dimen_539_5dp = 0x7f072065;

        public static int view_dimen_539dp = 0x7f072066;

        public static int view_dimen_53_5dp = 0x7f072067;

        public static int view_dimen_53_5dp_opposite = 0x7f072068;

        public static int view_dimen_53_opposite = 0x7f072069;

        public static int view_dimen_53dp = 0x7f07206a;

        public static int view_dimen_53dp_opposite = 0x7f07206b;

        public static int view_dimen_54 = 0x7f07206c;

        public static int view_dimen_540 = 0x7f07206d;

        public static int view_dimen_540_5dp = 0x7f07206e;

        public static int view_dimen_540dp = 0x7f07206f;

        public static int view_dimen_541 = 0x7f072070;

        public static int view_dimen_541_5dp = 0x7f072071;

        public static int view_dimen_541dp = 0x7f072072;

        public static int view_dimen_542 = 0x7f072073;

        public static int view_dimen_542_5dp = 0x7f072074;

        public static int view_dimen_542dp = 0x7f072075;

        public static int view_dimen_543 = 0x7f072076;

        public static int view_dimen_543_5dp = 0x7f072077;

        public static int view_dimen_543dp = 0x7f072078;

        public static int view_dimen_544 = 0x7f072079;

        public static int view_dimen_544_5dp = 0x7f07207a;

        public static int view_dimen_544dp = 0x7f07207b;

        public static int view_dimen_545 = 0x7f07207c;

        public static int view_dimen_545_5dp = 0x7f07207d;

        public static int view_dimen_545dp = 0x7f07207e;

        public static int view_dimen_546 = 0x7f07207f;

        public static int view_dimen_546_5dp = 0x7f072080;

        public static int view_dimen_546dp = 0x7f072081;

        public static int view_dimen_547 = 0x7f072082;

        public static int view_dimen_547_5dp = 0x7f072083;

        public static int view_dimen_547dp = 0x7f072084;

        public static int view_dimen_548 = 0x7f072085;

        public static int view_dimen_548_5dp = 0x7f072086;

        public static int view_dimen_548dp = 0x7f072087;

        public static int view_dimen_549 = 0x7f072088;

        public static int view_dimen_549_5dp = 0x7f072089;

        public static int view_dimen_549dp = 0x7f07208a;

        public static int view_dimen_54_5dp = 0x7f07208b;

        public static int view_dimen_54_5dp_opposite = 0x7f07208c;

        public static int view_dimen_54_opposite = 0x7f07208d;

        public static int view_dimen_54dp = 0x7f07208e;

        public static int view_dimen_54dp_opposite = 0x7f07208f;

        public static int view_dimen_55 = 0x7f072090;

        public static int view_dimen_550 = 0x7f072091;

        public static int view_dimen_550_5dp = 0x7f072092;

        public static int view_dimen_550dp = 0x7f072093;

        public static int view_dimen_551 = 0x7f072094;

        public static int view_dimen_551_5dp = 0x7f072095;

        public static int view_dimen_551dp = 0x7f072096;

        public static int view_dimen_552 = 0x7f072097;

        public static int view_dimen_552_5dp = 0x7f072098;

        public static int view_dimen_552dp = 0x7f072099;

        public static int view_dimen_553 = 0x7f07209a;

        public static int view_dimen_553_5dp = 0x7f07209b;

        public static int view_dimen_553dp = 0x7f07209c;

        public static int view_dimen_554 = 0x7f07209d;

        public static int view_dimen_554_5dp = 0x7f07209e;

        public static int view_dimen_554dp = 0x7f07209f;

        public static int view_dimen_555 = 0x7f0720a0;

        public static int view_dimen_555_5dp = 0x7f0720a1;

        public static int view_dimen_555dp = 0x7f0720a2;

        public static int view_dimen_556 = 0x7f0720a3;

        public static int view_dimen_556_5dp = 0x7f0720a4;

        public static int view_dimen_556dp = 0x7f0720a5;

        public static int view_dimen_557 = 0x7f0720a6;

        public static int view_dimen_557_5dp = 0x7f0720a7;

        public static int view_dimen_557dp = 0x7f0720a8;

        public static int view_dimen_558 = 0x7f0720a9;

        public static int view_dimen_558_5dp = 0x7f0720aa;

        public static int view_dimen_558dp = 0x7f0720ab;

        public static int view_dimen_559 = 0x7f0720ac;

        public static int view_dimen_559_5dp = 0x7f0720ad;

        public static int view_dimen_559dp = 0x7f0720ae;

        public static int view_dimen_55_5dp = 0x7f0720af;

        public static int view_dimen_55_5dp_opposite = 0x7f0720b0;

        public static int view_dimen_55_opposite = 0x7f0720b1;

        public static int view_dimen_55dp = 0x7f0720b2;

        public static int view_dimen_55dp_opposite = 0x7f0720b3;

        public static int view_dimen_56 = 0x7f0720b4;

        public static int view_dimen_560 = 0x7f0720b5;

        public static int view_dimen_560_5dp = 0x7f0720b6;

        public static int view_dimen_560dp = 0x7f0720b7;

        public static int view_dimen_561 = 0x7f0720b8;

        public static int view_dimen_561_5dp = 0x7f0720b9;

        public static int view_dimen_561dp = 0x7f0720ba;

        public static int view_dimen_562 = 0x7f0720bb;

        public static int view_dimen_562_5dp = 0x7f0720bc;

        public static int view_dimen_562dp = 0x7f0720bd;

        public static int view_dimen_563 = 0x7f0720be;

        public static int view_dimen_563_5dp = 0x7f0720bf;

        public static int view_dimen_563dp = 0x7f0720c0;

        public static int view_dimen_564 = 0x7f0720c1;

        public static int view_dimen_564_5dp = 0x7f0720c2;

        public static int view_dimen_564dp = 0x7f0720c3;

        public static int view_dimen_565 = 0x7f0720c4;

        public static int view_dimen_565_5dp = 0x7f0720c5;

        public static int view_dimen_565dp = 0x7f0720c6;

        public static int view_dimen_566 = 0x7f0720c7;

        public static int view_dimen_566_5dp = 0x7f0720c8;

        public static int view_dimen_566dp = 0x7f0720c9;

        public static int view_dimen_567 = 0x7f0720ca;

        public static int view_dimen_567_5dp = 0x7f0720cb;

        public static int view_dimen_567dp = 0x7f0720cc;

        public static int view_dimen_568 = 0x7f0720cd;

        public static int view_dimen_568_5dp = 0x7f0720ce;

        public static int view_dimen_568dp = 0x7f0720cf;

        public static int view_dimen_569 = 0x7f0720d0;

        public static int view_dimen_569_5dp = 0x7f0720d1;

        public static int view_dimen_569dp = 0x7f0720d2;

        public static int view_dimen_56_5dp = 0x7f0720d3;

        public static int view_dimen_56_5dp_opposite = 0x7f0720d4;

        public static int view_dimen_56_opposite = 0x7f0720d5;

        public static int view_dimen_56dp = 0x7f0720d6;

        public static int view_dimen_56dp_opposite = 0x7f0720d7;

        public static int view_dimen_57 = 0x7f0720d8;

        public static int view_dimen_570 = 0x7f0720d9;

        public static int view_dimen_570_5dp = 0x7f0720da;

        public static int view_dimen_570dp = 0x7f0720db;

        public static int view_dimen_571 = 0x7f0720dc;

        public static int view_dimen_571_5dp = 0x7f0720dd;

        public static int view_dimen_571dp = 0x7f0720de;

        public static int view_dimen_572 = 0x7f0720df;

        public static int view_dimen_572_5dp = 0x7f0720e0;

        public static int view_dimen_572dp = 0x7f0720e1;

        public static int view_dimen_573 = 0x7f0720e2;

        public static int view_dimen_573_5dp = 0x7f0720e3;

        public static int view_dimen_573dp = 0x7f0720e4;

        public static int view_dimen_574 = 0x7f0720e5;

        public static int view_dimen_574_5dp = 0x7f0720e6;

        public static int view_dimen_574dp = 0x7f0720e7;

        public static int view_dimen_575 = 0x7f0720e8;

        public static int view_dimen_575_5dp = 0x7f0720e9;

        public static int view_dimen_575dp = 0x7f0720ea;

        public static int view_dimen_576 = 0x7f0720eb;

        public static int view_dimen_576_5dp = 0x7f0720ec;

        public static int view_dimen_576dp = 0x7f0720ed;

        public static int view_dimen_577 = 0x7f0720ee;

        public static int view_dimen_577_5dp = 0x7f0720ef;

        public static int view_dimen_577dp = 0x7f0720f0;

        public static int view_dimen_578 = 0x7f0720f1;

        public static int view_dimen_578_5dp = 0x7f0720f2;

        public static int view_dimen_578dp = 0x7f0720f3;

        public static int view_dimen_579 = 0x7f0720f4;

        public static int view_dimen_579_5dp = 0x7f0720f5;

        public static int view_dimen_579dp = 0x7f0720f6;

        public static int view_dimen_57_5dp = 0x7f0720f7;

        public static int view_dimen_57_5dp_opposite = 0x7f0720f8;

        public static int view_dimen_57_opposite = 0x7f0720f9;

        public static int view_dimen_57dp = 0x7f0720fa;

        public static int view_dimen_57dp_opposite = 0x7f0720fb;

        public static int view_dimen_58 = 0x7f0720fc;

        public static int view_dimen_580 = 0x7f0720fd;

        public static int view_dimen_580_5dp = 0x7f0720fe;

        public static int view_dimen_580dp = 0x7f0720ff;

        public static int view_dimen_581 = 0x7f072100;

        public static int view_dimen_581_5dp = 0x7f072101;

        public static int view_dimen_581dp = 0x7f072102;

        public static int view_dimen_582 = 0x7f072103;

        public static int view_dimen_582_5dp = 0x7f072104;

        public static int view_dimen_582dp = 0x7f072105;

        public static int view_dimen_583 = 0x7f072106;

        public static int view_dimen_583_5dp = 0x7f072107;

        public static int view_dimen_583dp = 0x7f072108;

        public static int view_dimen_584 = 0x7f072109;

        public static int view_dimen_584_5dp = 0x7f07210a;

        public static int view_dimen_584dp = 0x7f07210b;

        public static int view_dimen_585 = 0x7f07210c;

        public static int view_dimen_585_5dp = 0x7f07210d;

        public static int view_dimen_585dp = 0x7f07210e;

        public static int view_dimen_586 = 0x7f07210f;

        public static int view_dimen_586_5dp = 0x7f072110;

        public static int view_dimen_586dp = 0x7f072111;

        public static int view_dimen_587 = 0x7f072112;

        public static int view_dimen_587_5dp = 0x7f072113;

        public static int view_dimen_587dp = 0x7f072114;

        public static int view_dimen_588 = 0x7f072115;

        public static int view_dimen_588_5dp = 0x7f072116;

        public static int view_dimen_588dp = 0x7f072117;

        public static int view_dimen_589 = 0x7f072118;

        public static int view_dimen_589_5dp = 0x7f072119;

        public static int view_dimen_589dp = 0x7f07211a;

        public static int view_dimen_58_5dp = 0x7f07211b;

        public static int view_dimen_58_5dp_opposite = 0x7f07211c;

        public static int view_dimen_58_opposite = 0x7f07211d;

        public static int view_dimen_58dp = 0x7f07211e;

        public static int view_dimen_58dp_opposite = 0x7f07211f;

        public static int view_dimen_59 = 0x7f072120;

        public static int view_dimen_590 = 0x7f072121;

        public static int view_dimen_590_5dp = 0x7f072122;

        public static int view_dimen_590dp = 0x7f072123;

        public static int view_dimen_591 = 0x7f072124;

        public static int view_dimen_591_5dp = 0x7f072125;

        public static int view_dimen_591dp = 0x7f072126;

        public static int view_dimen_592 = 0x7f072127;

        public static int view_dimen_592_5dp = 0x7f072128;

        public static int view_dimen_592dp = 0x7f072129;

        public static int view_dimen_593 = 0x7f07212a;

        public static int view_dimen_593_5dp = 0x7f07212b;

        public static int view_dimen_593dp = 0x7f07212c;

        public static int view_dimen_594 = 0x7f07212d;

        public static int view_dimen_594_5dp = 0x7f07212e;

        public static int view_dimen_594dp = 0x7f07212f;

        public static int view_dimen_595 = 0x7f072130;

        public static int view_dimen_595_5dp = 0x7f072131;

        public static int view_dimen_595dp = 0x7f072132;

        public static int view_dimen_596 = 0x7f072133;

        public static int view_dimen_596_5dp = 0x7f072134;

        public static int view_dimen_596dp = 0x7f072135;

        public static int view_dimen_597 = 0x7f072136;

        public static int view_dimen_597_5dp = 0x7f072137;

        public static int view_dimen_597dp = 0x7f072138;

        public static int view_dimen_598 = 0x7f072139;

        public static int view_dimen_598_5dp = 0x7f07213a;

        public static int view_dimen_598dp = 0x7f07213b;

        public static int view_dimen_599 = 0x7f07213c;

        public static int view_dimen_599_5dp = 0x7f07213d;

        public static int view_dimen_599dp = 0x7f07213e;

        public static int view_dimen_59_5dp = 0x7f07213f;

        public static int view_dimen_59_5dp_opposite = 0x7f072140;

        public static int view_dimen_59_opposite = 0x7f072141;

        public static int view_dimen_59dp = 0x7f072142;

        public static int view_dimen_59dp_opposite = 0x7f072143;

        public static int view_dimen_5_5dp = 0x7f072144;

        public static int view_dimen_5_5dp_opposite = 0x7f072145;

        public static int view_dimen_5_opposite = 0x7f072146;

        public static int view_dimen_5dp = 0x7f072147;

        public static int view_dimen_5dp_opposite = 0x7f072148;

        public static int view_dimen_6 = 0x7f072149;

        public static int view_dimen_60 = 0x7f07214a;

        public static int view_dimen_600 = 0x7f07214b;

        public static int view_dimen_600_5dp = 0x7f07214c;

        public static int view_dimen_600dp = 0x7f07214d;

        public static int view_dimen_601 = 0x7f07214e;

        public static int view_dimen_601_5dp = 0x7f07214f;

        public static int view_dimen_601dp = 0x7f072150;

        public static int view_dimen_602 = 0x7f072151;

        public static int view_dimen_602_5dp = 0x7f072152;

        public static int view_dimen_602dp = 0x7f072153;

        public static int view_dimen_603 = 0x7f072154;

        public static int view_dimen_603_5dp = 0x7f072155;

        public static int view_dimen_603dp = 0x7f072156;

        public static int view_dimen_604 = 0x7f072157;

        public static int view_dimen_604_5dp = 0x7f072158;

        public static int view_dimen_604dp = 0x7f072159;

        public static int view_dimen_605 = 0x7f07215a;

        public static int view_dimen_605_5dp = 0x7f07215b;

        public static int view_dimen_943_5dp = 0x7F07262F;

        public static int view_dimen_943dp = 0x7F072630;

        public static int view_dimen_944 = 0x7F072631;

        public static int view_dimen_944_5dp = 0x7F072632;

        public static int view_dimen_944dp = 0x7F072633;

        public static int view_dimen_945 = 0x7F072634;

        public static int view_dimen_945_5dp = 0x7F072635;

        public static int view_dimen_945dp = 0x7F072636;

        public static int view_dimen_946 = 0x7F072637;

        public static int view_dimen_946_5dp = 0x7F072638;

        public static int view_dimen_946dp = 0x7F072639;

        public static int view_dimen_947 = 0x7F07263A;

        public static int view_dimen_947_5dp = 0x7F07263B;

        public static int view_dimen_947dp = 0x7F07263C;

        public static int view_dimen_948 = 0x7F07263D;

        public static int view_dimen_948_5dp = 0x7F07263E;

        public static int view_dimen_948dp = 0x7F07263F;

        public static int view_dimen_949 = 0x7F072640;

        public static int view_dimen_949_5dp = 0x7F072641;

        public static int view_dimen_949dp = 0x7F072642;

        public static int view_dimen_94_5dp = 0x7F072643;

        public static int view_dimen_94_5dp_opposite = 0x7F072644;

        public static int view_dimen_94_opposite = 0x7F072645;

        public static int view_dimen_94dp = 0x7F072646;

        public static int view_dimen_94dp_opposite = 0x7F072647;

        public static int view_dimen_95 = 0x7F072648;

        public static int view_dimen_950 = 0x7F072649;

        public static int view_dimen_950_5dp = 0x7F07264A;

        public static int view_dimen_950dp = 0x7F07264B;

        public static int view_dimen_951 = 0x7F07264C;

        public static int view_dimen_951_5dp = 0x7F07264D;

        public static int view_dimen_951dp = 0x7F07264E;

        public static int view_dimen_952 = 0x7F07264F;

        public static int view_dimen_952_5dp = 0x7F072650;

        public static int view_dimen_952dp = 0x7F072651;

        public static int view_dimen_953 = 0x7F072652;

        public static int view_dimen_953_5dp = 0x7F072653;

        public static int view_dimen_953dp = 0x7F072654;

        public static int view_dimen_954 = 0x7F072655;

        public static int view_dimen_954_5dp = 0x7F072656;

        public static int view_dimen_954dp = 0x7F072657;

        public static int view_dimen_955 = 0x7F072658;

        public static int view_dimen_955_5dp = 0x7F072659;

        public static int view_dimen_955dp = 0x7F07265A;

        public static int view_dimen_956 = 0x7F07265B;

        public static int view_dimen_956_5dp = 0x7F07265C;

        public static int view_dimen_956dp = 0x7F07265D;

        public static int view_dimen_957 = 0x7F07265E;

        public static int view_dimen_957_5dp = 0x7F07265F;

        public static int view_dimen_957dp = 0x7F072660;

        public static int view_dimen_958 = 0x7F072661;

        public static int view_dimen_958_5dp = 0x7F072662;

        public static int view_dimen_958dp = 0x7F072663;

        public static int view_dimen_959 = 0x7F072664;

        public static int view_dimen_959_5dp = 0x7F072665;

        public static int view_dimen_959dp = 0x7F072666;

        public static int view_dimen_95_5dp = 0x7F072667;

        public static int view_dimen_95_5dp_opposite = 0x7F072668;

        public static int view_dimen_95_opposite = 0x7F072669;

        public static int view_dimen_95dp = 0x7F07266A;

        public static int view_dimen_95dp_opposite = 0x7F07266B;

        public static int view_dimen_96 = 0x7F07266C;

        public static int view_dimen_960 = 0x7F07266D;

        public static int view_dimen_960_5dp = 0x7F07266E;

        public static int view_dimen_960dp = 0x7F07266F;

        public static int view_dimen_961 = 0x7F072670;

        public static int view_dimen_961_5dp = 0x7F072671;

        public static int view_dimen_961dp = 0x7F072672;

        public static int view_dimen_962 = 0x7F072673;

        public static int view_dimen_962_5dp = 0x7F072674;

        public static int view_dimen_962dp = 0x7F072675;

        public static int view_dimen_963 = 0x7F072676;

        public static int view_dimen_963_5dp = 0x7F072677;

        public static int view_dimen_963dp = 0x7F072678;

        public static int view_dimen_964 = 0x7F072679;

        public static int view_dimen_964_5dp = 0x7F07267A;

        public static int view_dimen_964dp = 0x7F07267B;

        public static int view_dimen_965 = 0x7F07267C;

        public static int view_dimen_965_5dp = 0x7F07267D;

        public static int view_dimen_965dp = 0x7F07267E;

        public static int view_dimen_966 = 0x7F07267F;

        public static int view_dimen_966_5dp = 0x7F072680;

        public static int view_dimen_966dp = 0x7F072681;

        public static int view_dimen_967 = 0x7F072682;

        public static int view_dimen_967_5dp = 0x7F072683;

        public static int view_dimen_967dp = 0x7F072684;

        public static int view_dimen_968 = 0x7F072685;

        public static int view_dimen_968_5dp = 0x7F072686;

        public static int view_dimen_968dp = 0x7F072687;

        public static int view_dimen_969 = 0x7F072688;

        public static int view_dimen_969_5dp = 0x7F072689;

        public static int view_dimen_969dp = 0x7F07268A;

        public static int view_dimen_96_5dp = 0x7F07268B;

        public static int view_dimen_96_5dp_opposite = 0x7F07268C;

        public static int view_dimen_96_opposite = 0x7F07268D;

        public static int view_dimen_96dp = 0x7F07268E;

        public static int view_dimen_96dp_opposite = 0x7F07268F;

        public static int view_dimen_97 = 0x7F072690;

        public static int view_dimen_970 = 0x7F072691;

        public static int view_dimen_970_5dp = 0x7F072692;

        public static int view_dimen_970dp = 0x7F072693;

        public static int view_dimen_971 = 0x7F072694;

        public static int view_dimen_971_5dp = 0x7F072695;

        public static int view_dimen_971dp = 0x7F072696;

        public static int view_dimen_972 = 0x7F072697;

        public static int view_dimen_972_5dp = 0x7F072698;

        public static int view_dimen_972dp = 0x7F072699;

        public static int view_dimen_973 = 0x7F07269A;

        public static int view_dimen_973_5dp = 0x7F07269B;

        public static int view_dimen_973dp = 0x7F07269C;

        public static int view_dimen_974 = 0x7F07269D;

        public static int view_dimen_974_5dp = 0x7F07269E;

        public static int view_dimen_974dp = 0x7F07269F;

        public static int view_dimen_975 = 0x7F0726A0;

        public static int view_dimen_975_5dp = 0x7F0726A1;

        public static int view_dimen_975dp = 0x7F0726A2;

        public static int view_dimen_976 = 0x7F0726A3;

        public static int view_dimen_976_5dp = 0x7F0726A4;

        public static int view_dimen_976dp = 0x7F0726A5;

        public static int view_dimen_977 = 0x7F0726A6;

        public static int view_dimen_977_5dp = 0x7F0726A7;

        public static int view_dimen_977dp = 0x7F0726A8;

        public static int view_dimen_978 = 0x7F0726A9;

        public static int view_dimen_978_5dp = 0x7F0726AA;

        public static int view_dimen_978dp = 0x7F0726AB;

        public static int view_dimen_979 = 0x7F0726AC;

        public static int view_dimen_979_5dp = 0x7F0726AD;

        public static int view_dimen_979dp = 0x7F0726AE;

        public static int view_dimen_97_5dp = 0x7F0726AF;

        public static int view_dimen_97_5dp_opposite = 0x7F0726B0;

        public static int view_dimen_97_opposite = 0x7F0726B1;

        public static int view_dimen_97dp = 0x7F0726B2;

        public static int view_dimen_97dp_opposite = 0x7F0726B3;

        public static int view_dimen_98 = 0x7F0726B4;

        public static int view_dimen_980 = 0x7F0726B5;

        public static int view_dimen_980_5dp = 0x7F0726B6;

        public static int view_dimen_980dp = 0x7F0726B7;

        public static int view_dimen_981 = 0x7F0726B8;

        public static int view_dimen_981_5dp = 0x7F0726B9;

        public static int view_dimen_981dp = 0x7F0726BA;

        public static int view_dimen_982 = 0x7F0726BB;

        public static int view_dimen_982_5dp = 0x7F0726BC;

        public static int view_dimen_982dp = 0x7F0726BD;

        public static int view_dimen_983 = 0x7F0726BE;

        public static int view_dimen_983_5dp = 0x7F0726BF;

        public static int view_dimen_983dp = 0x7F0726C0;

        public static int view_dimen_984 = 0x7F0726C1;

        public static int view_dimen_984_5dp = 0x7F0726C2;

        public static int view_dimen_984dp = 0x7F0726C3;

        public static int view_dimen_985 = 0x7F0726C4;

        public static int view_dimen_985_5dp = 0x7F0726C5;

        public static int view_dimen_985dp = 0x7F0726C6;

        public static int view_dimen_986 = 0x7F0726C7;

        public static int view_dimen_986_5dp = 0x7F0726C8;

        public static int view_dimen_986dp = 0x7F0726C9;

        public static int view_dimen_987 = 0x7F0726CA;

        public static int view_dimen_987_5dp = 0x7F0726CB;

        public static int view_dimen_987dp = 0x7F0726CC;

        public static int view_dimen_988 = 0x7F0726CD;

        public static int view_dimen_988_5dp = 0x7F0726CE;

        public static int view_dimen_988dp = 0x7F0726CF;

        public static int view_dimen_989 = 0x7F0726D0;

        public static int view_dimen_989_5dp = 0x7F0726D1;

        public static int view_dimen_989dp = 0x7F0726D2;

        public static int view_dimen_98_5dp = 0x7F0726D3;

        public static int view_dimen_98_5dp_opposite = 0x7F0726D4;

        public static int view_dimen_98_opposite = 0x7F0726D5;

        public static int view_dimen_98dp = 0x7F0726D6;

        public static int view_dimen_98dp_opposite = 0x7F0726D7;

        public static int view_dimen_99 = 0x7F0726D8;

        public static int view_dimen_990 = 0x7F0726D9;

        public static int view_dimen_990_5dp = 0x7F0726DA;

        public static int view_dimen_990dp = 0x7F0726DB;

        public static int view_dimen_991 = 0x7F0726DC;

        public static int view_dimen_991_5dp = 0x7F0726DD;

        public static int view_dimen_991dp = 0x7F0726DE;

        public static int view_dimen_992 = 0x7F0726DF;

        public static int view_dimen_992_5dp = 0x7F0726E0;

        public static int view_dimen_992dp = 0x7F0726E1;

        public static int view_dimen_993 = 0x7F0726E2;

        public static int view_dimen_993_5dp = 0x7F0726E3;

        public static int view_dimen_993dp = 0x7F0726E4;

        public static int view_dimen_994 = 0x7F0726E5;

        public static int view_dimen_994_5dp = 0x7F0726E6;

        public static int view_dimen_994dp = 0x7F0726E7;

        public static int view_dimen_995 = 0x7F0726E8;

        public static int view_dimen_995_5dp = 0x7F0726E9;

        public static int view_dimen_995dp = 0x7F0726EA;

        public static int view_dimen_996 = 0x7F0726EB;

        public static int view_dimen_996_5dp = 0x7F0726EC;

        public static int view_dimen_996dp = 0x7F0726ED;

        public static int view_dimen_997 = 0x7F0726EE;

        public static int view_dimen_997_5dp = 0x7F0726EF;

        public static int view_dimen_997dp = 0x7F0726F0;

        public static int view_dimen_998 = 0x7F0726F1;

        public static int view_dimen_998_5dp = 0x7F0726F2;

        public static int view_dimen_998dp = 0x7F0726F3;

        public static int view_dimen_999 = 0x7F0726F4;

        public static int view_dimen_999_5dp = 0x7F0726F5;

        public static int view_dimen_999dp = 0x7F0726F6;

        public static int view_dimen_99_5dp = 0x7F0726F7;

        public static int view_dimen_99_5dp_opposite = 0x7F0726F8;

        public static int view_dimen_99_opposite = 0x7F0726F9;

        public static int view_dimen_99dp = 0x7F0726FA;

        public static int view_dimen_99dp_opposite = 0x7F0726FB;

        public static int view_dimen_9_5dp = 0x7F0726FC;

        public static int view_dimen_9_5dp_opposite = 0x7F0726FD;

        public static int view_dimen_9_opposite = 0x7F0726FE;

        public static int view_dimen_9dp = 0x7F0726FF;

        public static int view_dimen_9dp_opposite = 0x7F072700;

        private dimen() {}
    }

    public static final class drawable {
        public static int bg_btn_normal = 0x7F080104;

        public static int bg_btn_suggest = 0x7F080105;

        public static int bg_no_icon_toast = 0x7F080126;

        public static int btn_bg_normal_pressed = 0x7F08014E;

        public static int btn_bg_normal_selector = 0x7F08014F;

        public static int btn_bg_privacy_negative_normal = 0x7F080150;

        public static int btn_bg_privacy_negative_pressed = 0x7F080151;

        public static int btn_bg_privacy_negative_selector = 0x7F080152;

        public static int btn_bg_privacy_positive_normal = 0x7F080153;

        public static int btn_bg_privacy_positive_pressed = 0x7F080154;

        public static int btn_bg_privacy_positive_selector = 0x7F080155;

        public static int btn_bg_suggest_pressed = 0x7F080156;

        public static int btn_bg_suggest_selector = 0x7F080157;

        public static int custom_button = 0x7F080168;

        public static int flag = 0x7F080190;

        public static int icon_personal_center_back_arrow = 0x7F0801FC;

        public static int msg_center_empty_icon = 0x7F080622;

        public static int msg_center_title_back_icon = 0x7F080624;

        public static int perm_account_icon = 0x7F08065A;

        public static int perm_activity_recognition_icon_svg = 0x7F08065C;

        public static int perm_audio_icon = 0x7F08065D;

        public static int perm_bluetooth_icon = 0x7F08065E;

        public static int perm_body_sensor_icon = 0x7F08065F;

        public static int perm_calendar_icon = 0x7F080660;

        public static int perm_calllog_icon = 0x7F080661;

        public static int perm_camera_icon = 0x7F080662;

        public static int perm_contacts_icon = 0x7F080663;

        public static int perm_location_icon = 0x7F080664;

        public static int perm_nfc_icon = 0x7F080665;

        public static int perm_other_icon = 0x7F080666;

        public static int perm_phone_icon = 0x7F080667;

        public static int perm_phoneinfo_icon = 0x7F080668;

        public static int perm_sms_icon = 0x7F080669;

        public static int perm_storage_icon = 0x7F08066A;

        public static int perm_wifi_icon = 0x7F08066B;

        private drawable() {}
    }

    public static final class id {
        public static int content_root = 0x7F0A0122;

        public static int cta_content = 0x7F0A0133;

        public static int cta_negative = 0x7F0A0134;

        public static int cta_pkg_icon = 0x7F0A0135;

        public static int cta_pkg_label = 0x7F0A0136;

        public static int cta_positive = 0x7F0A0137;

        public static int double_link = 0x7F0A0174;

        public static int error_msg = 0x7F0A019A;

        public static int icon = 0x7F0A0212;

        public static int iv_back = 0x7F0A0237;

        public static int iv_empty_icon = 0x7F0A023D;

        public static int ll_right_area = 0x7F0A0277;

        public static int main_purpose = 0x7F0A0293;

        public static int refresh_btn = 0x7F0A0471;

        public static int root_view = 0x7F0A048C;

        public static int summary = 0x7F0A0505;

        public static int title = 0x7F0A053F;

        public static int tv_page_title = 0x7F0A059C;

        public static int tv_toast_message = 0x7F0A05B6;

        public static int view_empty = 0x7F0A05D2;

        private id() {}
    }

    public static final class layout {
        public static int activity_privacy_grant = 0x7F0D0030;

        public static int item_permission_delcare = 0x7F0D006E;

        public static int layout_common_title_bar = 0x7F0D0077;

        public static int layout_msg_center_empty = 0x7F0D0087;

        public static int toast_no_icon = 0x7F0D01EB;

        private layout() {}
    }

    public static final class xml {
        public static int provider_paths_miui = 0x7F150013;

        private xml() {}
    }

    public static final class style {
        public static int BaseFont400 = 0x7F13014F;

        public static int BaseFont500 = 0x7F130150;

        public static int BaseFont600 = 0x7F130151;

        public static int BaseFontMedium400 = 0x7F130152;

        public static int FontMedium = 0x7F130170;

        public static int FontRegular = 0x7F130171;

        public static int FontSemiBold = 0x7F130172;

        public static int MIUIX_CustomDialog_Negative = 0x7F13018A;

        public static int MIUIX_CustomDialog_Positive = 0x7F13018B;

        public static int MiPro = 0x7F1301A2;

        public static int PRIVACY_MIUIX_CustomDialog_Negative = 0x7F13021D;

        public static int PRIVACY_MIUIX_CustomDialog_Positive = 0x7F13021E;

        public static int PrivacyGrantTransparentTheme = 0x7F130253;

        public static int TextBigTitle = 0x7F130337;

        public static int TextContent10 = 0x7F130338;

        public static int TextContent11 = 0x7F130339;

        public static int TextContent11Medium = 0x7F13033A;

        public static int TextContent12 = 0x7F13033B;

        public static int TextContent12Medium = 0x7F13033C;

        public static int TextContent13 = 0x7F13033D;

        public static int TextContent13Medium = 0x7F13033E;

        public static int TextContent14 = 0x7F13033F;

        public static int TextContent14Medium = 0x7F130340;

        public static int TextContent15 = 0x7F130341;

        public static int TextContent16 = 0x7F130342;

        public static int TextContent17 = 0x7F130343;

        public static int TextContent9 = 0x7F130344;

        public static int TextContentTitle16 = 0x7F130345;

        public static int TextContentTitle17 = 0x7F130346;

        public static int TextContentTitle18 = 0x7F130347;

        public static int TextContentTitle19 = 0x7F130348;

        public static int TextHeadTitle = 0x7F130349;

        public static int TextMainText15 = 0x7F13034A;

        public static int TextMainText16 = 0x7F13034B;

        public static int TextMainText17 = 0x7F13034C;

        private style() {}
    }

    public static final class string {
        public static int HIPS_Perm_Bluetooth_Connectivity_Desc = 0x7F120000;

        public static int HIPS_Perm_get_accounts_Desc = 0x7F120008;

        public static int HIPS_Perm_install_shortcut_Desc = 0x7F120009;

        public static int HIPS_Perm_PhoneID_Desc = 0x7F120001;

        public static int HIPS_Perm_PhoneID_Desc_Q = 0x7F120002;

        public static int HIPS_Perm_process_nfc_Desc = 0x7F12000A;

        public static int HIPS_Perm_read_clipboard = 0x7F12000B;

        public static int HIPS_Perm_Read_Call_Log_Desc = 0x7F120003;

        public static int HIPS_Perm_Read_Contact_Desc = 0x7F120004;

        public static int HIPS_Perm_Read_SMS_Desc = 0x7F120005;

        public static int HIPS_Perm_SendSMS_Desc = 0x7F120006;

        public static int HIPS_Perm_write_clipboard = 0x7F12000C;

        public static int HIPS_Perm_WIFI_Connectivity_Desc = 0x7F120007;

        public static int adfree_toast_card_expired = 0x7F120064;

        public static int adfree_toast_skip_ad_active = 0x7F120066;

        public static int base_font = 0x7F1200A1;

        public static int base_font_demibold = 0x7F1200A2;

        public static int base_font_medium = 0x7F1200A3;

        public static int base_font_semibold = 0x7F1200A4;

        public static int btn_agree = 0x7F1200AB;

        public static int btn_cancel = 0x7F1200AC;

        public static int btn_disagree = 0x7F1200AD;

        public static int btn_exit = 0x7F1200AE;

        public static int hap_permission_access_clipboard_desc = 0x7F120208;

        public static int hap_permission_ringtone_desc = 0x7F120209;

        public static int hap_permission_step_counter_desc = 0x7F12020A;

        public static int hap_permission_write_clipboard_desc = 0x7F12020B;

        public static int msg_center_empty_tip = 0x7F1202C3;

        public static int all_purpose = 0x7F120068;

        public static int default_permission_description = 0x7F12012B;

        public static int permdesc_camera = 0x7F12031D;

        public static int permdesc_location = 0x7F12031E;

        public static int permdesc_microphone = 0x7F12031F;

        public static int permdesc_read_calendar = 0x7F120320;

        public static int permdesc_read_storage = 0x7F120321;

        public static int permdesc_recognition = 0x7F120322;

        public static int permdesc_write_calendar = 0x7F120323;

        public static int permdesc_write_storage = 0x7F120324;

        public static int permgroupdesc_calendar = 0x7F120325;

        public static int permgroupdesc_calllog = 0x7F120326;

        public static int permgroupdesc_camera = 0x7F120327;

        public static int permgroupdesc_contacts = 0x7F120328;

        public static int permgroupdesc_location = 0x7F120329;

        public static int permgroupdesc_microphone = 0x7F12032A;

        public static int permgroupdesc_phone = 0x7F12032B;

        public static int permgroupdesc_sensors = 0x7F12032C;

        public static int permgroupdesc_sms = 0x7F12032D;

        public static int permgroupdesc_storage = 0x7F12032E;

        public static int permission_desc_android_permission_BLUETOOTH_ADMIN = 0x7F120334;

        public static int permission_desc_android_permission_CHANGE_WIFI_STATE = 0x7F120335;

        public static int permission_desc_android_permission_GET_ACCOUNTS = 0x7F120336;

        public static int permission_desc_android_permission_READ_CALL_LOG = 0x7F120337;

        public static int permission_desc_android_permission_READ_CONTACTS = 0x7F120338;

        public static int permission_desc_android_permission_READ_PHONE_STATE = 0x7F120339;

        public static int permission_desc_android_permission_READ_SMS = 0x7F12033A;

        public static int permission_desc_android_permission_SEND_SMS = 0x7F12033B;

        public static int permission_desc_android_permission_group_CALENDAR = 0x7F12033C;

        public static int permission_desc_android_permission_group_CAMERA = 0x7F12033D;

        public static int permission_desc_android_permission_group_LOCATION = 0x7F12033E;

        public static int permission_desc_android_permission_group_MICROPHONE = 0x7F12033F;

        public static int permission_desc_android_permission_group_STORAGE = 0x7F120340;

        public static int permission_desc_create_shortcut = 0x7F120341;

        public static int permission_name_activity_recognition = 0x7F120346;

        public static int permission_name_camera = 0x7F120347;

        public static int permission_name_coarse_location = 0x7F120348;

        public static int permission_name_create_shortcut = 0x7F120349;

        public static int permission_name_fine_location = 0x7F12034A;

        public static int permission_name_get_accounts = 0x7F12034B;

        public static int permission_name_get_user_info = 0x7F12034C;

        public static int permission_name_get_user_info_desc = 0x7F12034D;

        public static int permission_name_install_shortcut = 0x7F12034E;

        public static int permission_name_nfc = 0x7F12034F;

        public static int permission_name_read_calendar = 0x7F120350;

        public static int permission_name_read_call_log = 0x7F120351;

        public static int permission_name_read_clipboard = 0x7F120352;

        public static int permission_name_read_contacts = 0x7F120353;

        public static int permission_name_read_external_storage = 0x7F120354;

        public static int permission_name_read_phone_state = 0x7F120355;

        public static int permission_name_read_sms = 0x7F120356;

        public static int permission_name_receive_sms = 0x7F120357;

        public static int permission_name_record_audio = 0x7F120358;

        public static int permission_name_send_sms = 0x7F120359;

        public static int permission_name_write_calendar = 0x7F12035A;

        public static int permission_name_write_clipboard = 0x7F12035B;

        public static int permission_name_write_external_storage = 0x7F12035C;

        public static int refresh = 0x7F120387;

        public static int system_permission_declare_double_link = 0x7F1203E2;

        public static int title_agree_privacy_update = 0x7F120411;

        private string() {}
    }

    public static final class styleable {
        public static int RoundedImageView_riv_border_color;

        public static int RoundedImageView_riv_border_width = 1;

        public static int RoundedImageView_riv_corner_radius = 2;

        public static int[] RoundedImageView = {0x7F040642, 0x7F040643, 0x7F040644};

        private styleable() {}
    }

}
