package com.xiaomi.gamecenter.service.sdk.pay;

public final class R {
    private R() {}
    public static final class color {

        private color() {}

        public static int black_20_percent = 0x7f060047;

        public static int color_black = 0x7f060063;

        public static int color_black_trans_3 = 0x7f060096;

        public static int color_black_trans_6 = 0x7f060098;

        public static int color_button_window_close_blue = 0x7f06009c;

        public static int color_coupon_background = 0x7f0600a8;

        public static int color_coupon_rebate_text = 0x7f0600a9;

        public static int color_coupon_text = 0x7f0600aa;

        public static int color_dialog_cancel_blue_nor = 0x7f0600ad;

        public static int color_dialog_cancel_blue_press = 0x7f0600ae;

        public static int color_dialog_cancel_white_press = 0x7f0600af;

        public static int color_dialog_light_grey = 0x7f0600b4;

        public static int color_gift_text = 0x7f0600cb;

        public static int color_last_login_red = 0x7f0600cd;

        public static int color_light_gray = 0x7f0600ce;

        public static int color_payment_dialog_cancel_blue_nor = 0x7f0600e1;

        public static int color_payment_stay_btn_background = 0x7f0600e2;

        public static int color_payment_stay_btn_text = 0x7f0600e3;

        public static int color_text_window_close_orange = 0x7f0600f8;

        public static int color_white = 0x7f0600fd;

        public static int iap_sdk_text_color_black_10 = 0x7f060189;

        public static int iap_sdk_text_color_black_100 = 0x7f06018a;

        public static int iap_sdk_text_color_black_15 = 0x7f06018b;

        public static int iap_sdk_text_color_black_20 = 0x7f06018c;

        public static int iap_sdk_text_color_black_30 = 0x7f06018d;

        public static int iap_sdk_text_color_black_4 = 0x7f06018e;

        public static int iap_sdk_text_color_black_40 = 0x7f06018f;

        public static int iap_sdk_text_color_black_5 = 0x7f060190;

        public static int iap_sdk_text_color_black_50 = 0x7f060191;

        public static int iap_sdk_text_color_black_60 = 0x7f060192;

        public static int iap_sdk_text_color_black_70 = 0x7f060193;

        public static int iap_sdk_text_color_black_80 = 0x7f060194;

        public static int iap_sdk_text_color_black_85 = 0x7f060195;

        public static int iap_sdk_text_color_black_90 = 0x7f060196;

        public static int iap_sdk_text_color_white_10 = 0x7f060197;

        public static int iap_sdk_text_color_white_100 = 0x7f060198;

        public static int iap_sdk_text_color_white_15 = 0x7f060199;

        public static int iap_sdk_text_color_white_20 = 0x7f06019a;

        public static int iap_sdk_text_color_white_30 = 0x7f06019b;

        public static int iap_sdk_text_color_white_40 = 0x7f06019c;

        public static int iap_sdk_text_color_white_5 = 0x7f06019d;

        public static int iap_sdk_text_color_white_50 = 0x7f06019e;

        public static int iap_sdk_text_color_white_60 = 0x7f06019f;

        public static int iap_sdk_text_color_white_70 = 0x7f0601a0;

        public static int iap_sdk_text_color_white_80 = 0x7f0601a1;

        public static int iap_sdk_text_color_white_85 = 0x7f0601a2;

        public static int iap_sdk_text_color_white_90 = 0x7f0601a3;

        public static int text_colot_red_time = 0x7f06099c;

        public static int translucent_background = 0x7f0609a1;
    }

    public static final class dimen {

        public static int bot_ctrl_left = 0x7f07008a;

        public static int common_title_icon_left_padding = 0x7f07008f;

        public static int iap_sdk_text_font_size_1 = 0x7f0700f6;

        public static int iap_sdk_text_font_size_10 = 0x7f0700f7;

        public static int iap_sdk_text_font_size_100 = 0x7f0700f8;

        public static int iap_sdk_text_font_size_101 = 0x7f0700f9;

        public static int iap_sdk_text_font_size_102 = 0x7f0700fa;

        public static int iap_sdk_text_font_size_103 = 0x7f0700fb;

        public static int iap_sdk_text_font_size_104 = 0x7f0700fc;

        public static int iap_sdk_text_font_size_105 = 0x7f0700fd;

        public static int iap_sdk_text_font_size_106 = 0x7f0700fe;

        public static int iap_sdk_text_font_size_107 = 0x7f0700ff;

        public static int iap_sdk_text_font_size_108 = 0x7f070100;

        public static int iap_sdk_text_font_size_109 = 0x7f070101;

        public static int iap_sdk_text_font_size_11 = 0x7f070102;

        public static int iap_sdk_text_font_size_110 = 0x7f070103;

        public static int iap_sdk_text_font_size_111 = 0x7f070104;

        public static int iap_sdk_text_font_size_112 = 0x7f070105;

        public static int iap_sdk_text_font_size_113 = 0x7f070106;

        public static int iap_sdk_text_font_size_114 = 0x7f070107;

        public static int iap_sdk_text_font_size_115 = 0x7f070108;

        public static int iap_sdk_text_font_size_116 = 0x7f070109;

        public static int iap_sdk_text_font_size_117 = 0x7f07010a;

        public static int iap_sdk_text_font_size_118 = 0x7f07010b;

        public static int iap_sdk_text_font_size_119 = 0x7f07010c;

        public static int iap_sdk_text_font_size_12 = 0x7f07010d;

        public static int iap_sdk_text_font_size_120 = 0x7f07010e;

        public static int iap_sdk_text_font_size_121 = 0x7f07010f;

        public static int iap_sdk_text_font_size_122 = 0x7f070110;

        public static int iap_sdk_text_font_size_123 = 0x7f070111;

        public static int iap_sdk_text_font_size_124 = 0x7f070112;

        public static int iap_sdk_text_font_size_125 = 0x7f070113;

        public static int iap_sdk_text_font_size_126 = 0x7f070114;

        public static int iap_sdk_text_font_size_127 = 0x7f070115;

        public static int iap_sdk_text_font_size_128 = 0x7f070116;

        public static int iap_sdk_text_font_size_129 = 0x7f070117;

        public static int iap_sdk_text_font_size_13 = 0x7f070118;

        public static int iap_sdk_text_font_size_130 = 0x7f070119;

        public static int iap_sdk_text_font_size_131 = 0x7f07011a;

        public static int iap_sdk_text_font_size_132 = 0x7f07011b;

        public static int iap_sdk_text_font_size_133 = 0x7f07011c;

        public static int iap_sdk_text_font_size_134 = 0x7f07011d;

        public static int iap_sdk_text_font_size_135 = 0x7f07011e;

        public static int iap_sdk_text_font_size_136 = 0x7f07011f;

        public static int iap_sdk_text_font_size_137 = 0x7f070120;

        public static int iap_sdk_text_font_size_138 = 0x7f070121;

        public static int iap_sdk_text_font_size_139 = 0x7f070122;

        public static int iap_sdk_text_font_size_14 = 0x7f070123;

        public static int iap_sdk_text_font_size_140 = 0x7f070124;

        public static int iap_sdk_text_font_size_141 = 0x7f070125;

        public static int iap_sdk_text_font_size_142 = 0x7f070126;

        public static int iap_sdk_text_font_size_143 = 0x7f070127;

        public static int iap_sdk_text_font_size_144 = 0x7f070128;

        public static int iap_sdk_text_font_size_145 = 0x7f070129;

        public static int iap_sdk_text_font_size_146 = 0x7f07012a;

        public static int iap_sdk_text_font_size_147 = 0x7f07012b;

        public static int iap_sdk_text_font_size_148 = 0x7f07012c;

        public static int iap_sdk_text_font_size_149 = 0x7f07012d;

        public static int iap_sdk_text_font_size_15 = 0x7f07012e;

        public static int iap_sdk_text_font_size_150 = 0x7f07012f;

        public static int iap_sdk_text_font_size_16 = 0x7f070130;

        public static int iap_sdk_text_font_size_17 = 0x7f070131;

        public static int iap_sdk_text_font_size_18 = 0x7f070132;

        public static int iap_sdk_text_font_size_19 = 0x7f070133;

        public static int iap_sdk_text_font_size_2 = 0x7f070134;

        public static int iap_sdk_text_font_size_20 = 0x7f070135;

        public static int iap_sdk_text_font_size_21 = 0x7f070136;

        public static int iap_sdk_text_font_size_22 = 0x7f070137;

        public static int iap_sdk_text_font_size_23 = 0x7f070138;

        public static int iap_sdk_text_font_size_24 = 0x7f070139;

        public static int iap_sdk_text_font_size_25 = 0x7f07013a;

        public static int iap_sdk_text_font_size_26 = 0x7f07013b;

        public static int iap_sdk_text_font_size_27 = 0x7f07013c;

        public static int iap_sdk_text_font_size_28 = 0x7f07013d;

        public static int iap_sdk_text_font_size_29 = 0x7f07013e;

        public static int iap_sdk_text_font_size_3 = 0x7f07013f;

        public static int iap_sdk_text_font_size_30 = 0x7f070140;

        public static int iap_sdk_text_font_size_31 = 0x7f070141;

        public static int iap_sdk_text_font_size_32 = 0x7f070142;

        public static int iap_sdk_text_font_size_33 = 0x7f070143;

        public static int iap_sdk_text_font_size_34 = 0x7f070144;

        public static int iap_sdk_text_font_size_35 = 0x7f070145;

        public static int iap_sdk_text_font_size_36 = 0x7f070146;

        public static int iap_sdk_text_font_size_37 = 0x7f070147;

        public static int iap_sdk_text_font_size_38 = 0x7f070148;

        public static int iap_sdk_text_font_size_39 = 0x7f070149;

        public static int iap_sdk_text_font_size_4 = 0x7f07014a;

        public static int iap_sdk_text_font_size_40 = 0x7f07014b;

        public static int iap_sdk_text_font_size_41 = 0x7f07014c;

        public static int iap_sdk_text_font_size_42 = 0x7f07014d;

        public static int iap_sdk_text_font_size_43 = 0x7f07014e;

        public static int iap_sdk_text_font_size_44 = 0x7f07014f;

        public static int iap_sdk_text_font_size_45 = 0x7f070150;

        public static int iap_sdk_text_font_size_46 = 0x7f070151;

        public static int iap_sdk_text_font_size_47 = 0x7f070152;

        public static int iap_sdk_text_font_size_48 = 0x7f070153;

        public static int iap_sdk_text_font_size_49 = 0x7f070154;

        public static int iap_sdk_text_font_size_5 = 0x7f070155;

        public static int iap_sdk_text_font_size_50 = 0x7f070156;

        public static int iap_sdk_text_font_size_51 = 0x7f070157;

        public static int iap_sdk_text_font_size_52 = 0x7f070158;

        public static int iap_sdk_text_font_size_53 = 0x7f070159;

        public static int iap_sdk_text_font_size_54 = 0x7f07015a;

        public static int iap_sdk_text_font_size_55 = 0x7f07015b;

        public static int iap_sdk_text_font_size_56 = 0x7f07015c;

        public static int iap_sdk_text_font_size_57 = 0x7f07015d;

        public static int iap_sdk_text_font_size_58 = 0x7f07015e;

        public static int iap_sdk_text_font_size_59 = 0x7f07015f;

        public static int iap_sdk_text_font_size_6 = 0x7f070160;

        public static int iap_sdk_text_font_size_60 = 0x7f070161;

        public static int iap_sdk_text_font_size_61 = 0x7f070162;

        public static int iap_sdk_text_font_size_62 = 0x7f070163;

        public static int iap_sdk_text_font_size_63 = 0x7f070164;

        public static int iap_sdk_text_font_size_64 = 0x7f070165;

        public static int iap_sdk_text_font_size_65 = 0x7f070166;

        public static int iap_sdk_text_font_size_66 = 0x7f070167;

        public static int iap_sdk_text_font_size_67 = 0x7f070168;

        public static int iap_sdk_text_font_size_68 = 0x7f070169;

        public static int iap_sdk_text_font_size_69 = 0x7f07016a;

        public static int iap_sdk_text_font_size_7 = 0x7f07016b;

        public static int iap_sdk_text_font_size_70 = 0x7f07016c;

        public static int iap_sdk_text_font_size_71 = 0x7f07016d;

        public static int iap_sdk_text_font_size_72 = 0x7f07016e;

        public static int iap_sdk_text_font_size_73 = 0x7f07016f;

        public static int iap_sdk_text_font_size_74 = 0x7f070170;

        public static int iap_sdk_text_font_size_75 = 0x7f070171;

        public static int iap_sdk_text_font_size_76 = 0x7f070172;

        public static int iap_sdk_text_font_size_77 = 0x7f070173;

        public static int iap_sdk_text_font_size_78 = 0x7f070174;

        public static int iap_sdk_text_font_size_79 = 0x7f070175;

        public static int iap_sdk_text_font_size_8 = 0x7f070176;

        public static int iap_sdk_text_font_size_80 = 0x7f070177;

        public static int iap_sdk_text_font_size_81 = 0x7f070178;

        public static int iap_sdk_text_font_size_82 = 0x7f070179;

        public static int iap_sdk_text_font_size_83 = 0x7f07017a;

        public static int iap_sdk_text_font_size_84 = 0x7f07017b;

        public static int iap_sdk_text_font_size_85 = 0x7f07017c;

        public static int iap_sdk_text_font_size_86 = 0x7f07017d;

        public static int iap_sdk_text_font_size_87 = 0x7f07017e;

        public static int iap_sdk_text_font_size_88 = 0x7f07017f;

        public static int iap_sdk_text_font_size_89 = 0x7f070180;

        public static int iap_sdk_text_font_size_9 = 0x7f070181;

        public static int iap_sdk_text_font_size_90 = 0x7f070182;

        public static int iap_sdk_text_font_size_91 = 0x7f070183;

        public static int iap_sdk_text_font_size_92 = 0x7f070184;

        public static int iap_sdk_text_font_size_93 = 0x7f070185;

        public static int iap_sdk_text_font_size_94 = 0x7f070186;

        public static int iap_sdk_text_font_size_95 = 0x7f070187;

        public static int iap_sdk_text_font_size_96 = 0x7f070188;

        public static int iap_sdk_text_font_size_97 = 0x7f070189;

        public static int iap_sdk_text_font_size_98 = 0x7f07018a;

        public static int iap_sdk_text_font_size_99 = 0x7f07018b;

        public static int iap_sdk_text_font_size_big = 0x7f07018c;

        public static int iap_sdk_text_font_size_huge = 0x7f07018d;

        public static int iap_sdk_text_font_size_huge_2 = 0x7f07018e;

        public static int iap_sdk_text_font_size_hugest = 0x7f07018f;

        public static int iap_sdk_text_font_size_large = 0x7f070190;

        public static int iap_sdk_text_font_size_medium = 0x7f070191;

        public static int iap_sdk_text_font_size_small = 0x7f070192;

        public static int iap_sdk_text_font_size_tiny = 0x7f070193;

        public static int iap_sdk_view_dimen_1 = 0x7f070194;

        public static int iap_sdk_view_dimen_10 = 0x7f070195;

        public static int iap_sdk_view_dimen_100 = 0x7f070196;

        public static int iap_sdk_view_dimen_1000 = 0x7f070197;

        public static int iap_sdk_view_dimen_1001 = 0x7f070198;

        public static int iap_sdk_view_dimen_1002 = 0x7f070199;

        public static int iap_sdk_view_dimen_1003 = 0x7f07019a;

        public static int iap_sdk_view_dimen_1004 = 0x7f07019b;

        public static int iap_sdk_view_dimen_1005 = 0x7f07019c;

        public static int iap_sdk_view_dimen_1006 = 0x7f07019d;

        public static int iap_sdk_view_dimen_1007 = 0x7f07019e;

        public static int iap_sdk_view_dimen_1008 = 0x7f07019f;

        public static int iap_sdk_view_dimen_1009 = 0x7f0701a0;

        public static int iap_sdk_view_dimen_101 = 0x7f0701a1;

        public static int iap_sdk_view_dimen_1010 = 0x7f0701a2;

        public static int iap_sdk_view_dimen_1011 = 0x7f0701a3;

        public static int iap_sdk_view_dimen_1012 = 0x7f0701a4;

        public static int iap_sdk_view_dimen_1013 = 0x7f0701a5;

        public static int iap_sdk_view_dimen_1014 = 0x7f0701a6;

        public static int iap_sdk_view_dimen_1015 = 0x7f0701a7;

        public static int iap_sdk_view_dimen_1016 = 0x7f0701a8;

        public static int iap_sdk_view_dimen_1017 = 0x7f0701a9;

        public static int iap_sdk_view_dimen_1018 = 0x7f0701aa;

        public static int iap_sdk_view_dimen_1019 = 0x7f0701ab;

        public static int iap_sdk_view_dimen_102 = 0x7f0701ac;

        public static int iap_sdk_view_dimen_1020 = 0x7f0701ad;

        public static int iap_sdk_view_dimen_1021 = 0x7f0701ae;

        public static int iap_sdk_view_dimen_1022 = 0x7f0701af;

        public static int iap_sdk_view_dimen_1023 = 0x7f0701b0;

        public static int iap_sdk_view_dimen_1024 = 0x7f0701b1;

        public static int iap_sdk_view_dimen_1025 = 0x7f0701b2;

        public static int iap_sdk_view_dimen_1026 = 0x7f0701b3;

        public static int iap_sdk_view_dimen_1027 = 0x7f0701b4;

        public static int iap_sdk_view_dimen_1028 = 0x7f0701b5;

        public static int iap_sdk_view_dimen_1029 = 0x7f0701b6;

        public static int iap_sdk_view_dimen_103 = 0x7f0701b7;

        public static int iap_sdk_view_dimen_1030 = 0x7f0701b8;

        public static int iap_sdk_view_dimen_1031 = 0x7f0701b9;

        public static int iap_sdk_view_dimen_1032 = 0x7f0701ba;

        public static int iap_sdk_view_dimen_1033 = 0x7f0701bb;

        public static int iap_sdk_view_dimen_1034 = 0x7f0701bc;

        public static int iap_sdk_view_dimen_1035 = 0x7f0701bd;

        public static int iap_sdk_view_dimen_1036 = 0x7f0701be;

        public static int iap_sdk_view_dimen_1037 = 0x7f0701bf;

        public static int iap_sdk_view_dimen_1038 = 0x7f0701c0;

        public static int iap_sdk_view_dimen_1039 = 0x7f0701c1;

        public static int iap_sdk_view_dimen_104 = 0x7f0701c2;

        public static int iap_sdk_view_dimen_1040 = 0x7f0701c3;

        public static int iap_sdk_view_dimen_1041 = 0x7f0701c4;

        public static int iap_sdk_view_dimen_1042 = 0x7f0701c5;

        public static int iap_sdk_view_dimen_1043 = 0x7f0701c6;

        public static int iap_sdk_view_dimen_1044 = 0x7f0701c7;

        public static int iap_sdk_view_dimen_1045 = 0x7f0701c8;

        public static int iap_sdk_view_dimen_1046 = 0x7f0701c9;

        public static int iap_sdk_view_dimen_1047 = 0x7f0701ca;

        public static int iap_sdk_view_dimen_1048 = 0x7f0701cb;

        public static int iap_sdk_view_dimen_1049 = 0x7f0701cc;

        public static int iap_sdk_view_dimen_105 = 0x7f0701cd;

        public static int iap_sdk_view_dimen_1050 = 0x7f0701ce;

        public static int iap_sdk_view_dimen_1051 = 0x7f0701cf;

        public static int iap_sdk_view_dimen_1052 = 0x7f0701d0;

        public static int iap_sdk_view_dimen_1053 = 0x7f0701d1;

        public static int iap_sdk_view_dimen_1054 = 0x7f0701d2;

        public static int iap_sdk_view_dimen_1055 = 0x7f0701d3;

        public static int iap_sdk_view_dimen_1056 = 0x7f0701d4;

        public static int iap_sdk_view_dimen_1057 = 0x7f0701d5;

        public static int iap_sdk_view_dimen_1058 = 0x7f0701d6;

        public static int iap_sdk_view_dimen_1059 = 0x7f0701d7;

        public static int iap_sdk_view_dimen_106 = 0x7f0701d8;

        public static int iap_sdk_view_dimen_1060 = 0x7f0701d9;

        public static int iap_sdk_view_dimen_1061 = 0x7f0701da;

        public static int iap_sdk_view_dimen_1062 = 0x7f0701db;

        public static int iap_sdk_view_dimen_1063 = 0x7f0701dc;

        public static int iap_sdk_view_dimen_1064 = 0x7f0701dd;

        public static int iap_sdk_view_dimen_1065 = 0x7f0701de;

        public static int iap_sdk_view_dimen_1066 = 0x7f0701df;

        public static int iap_sdk_view_dimen_1067 = 0x7f0701e0;

        public static int iap_sdk_view_dimen_1068 = 0x7f0701e1;

        public static int iap_sdk_view_dimen_1069 = 0x7f0701e2;

        public static int iap_sdk_view_dimen_107 = 0x7f0701e3;

        public static int iap_sdk_view_dimen_1070 = 0x7f0701e4;

        public static int iap_sdk_view_dimen_1071 = 0x7f0701e5;

        public static int iap_sdk_view_dimen_1072 = 0x7f0701e6;

        public static int iap_sdk_view_dimen_1073 = 0x7f0701e7;

        public static int iap_sdk_view_dimen_1074 = 0x7f0701e8;

        public static int iap_sdk_view_dimen_1075 = 0x7f0701e9;

        public static int iap_sdk_view_dimen_1076 = 0x7f0701ea;

        public static int iap_sdk_view_dimen_1077 = 0x7f0701eb;

        public static int iap_sdk_view_dimen_1078 = 0x7f0701ec;

        public static int iap_sdk_view_dimen_1079 = 0x7f0701ed;

        public static int iap_sdk_view_dimen_108 = 0x7f0701ee;

        public static int iap_sdk_view_dimen_1080 = 0x7f0701ef;

        public static int iap_sdk_view_dimen_1081 = 0x7f0701f0;

        public static int iap_sdk_view_dimen_1082 = 0x7f0701f1;

        public static int iap_sdk_view_dimen_1083 = 0x7f0701f2;

        public static int iap_sdk_view_dimen_1084 = 0x7f0701f3;

        public static int iap_sdk_view_dimen_1085 = 0x7f0701f4;

        public static int iap_sdk_view_dimen_1086 = 0x7f0701f5;

        public static int iap_sdk_view_dimen_1087 = 0x7f0701f6;

        public static int iap_sdk_view_dimen_1088 = 0x7f0701f7;

        public static int iap_sdk_view_dimen_1089 = 0x7f0701f8;

        public static int iap_sdk_view_dimen_109 = 0x7f0701f9;

        public static int iap_sdk_view_dimen_1090 = 0x7f0701fa;

        public static int iap_sdk_view_dimen_1091 = 0x7f0701fb;

        public static int iap_sdk_view_dimen_1092 = 0x7f0701fc;

        public static int iap_sdk_view_dimen_1093 = 0x7f0701fd;

        public static int iap_sdk_view_dimen_1094 = 0x7f0701fe;

        public static int iap_sdk_view_dimen_1095 = 0x7f0701ff;

        public static int iap_sdk_view_dimen_1096 = 0x7f070200;

        public static int iap_sdk_view_dimen_1097 = 0x7f070201;

        public static int iap_sdk_view_dimen_1098 = 0x7f070202;

        public static int iap_sdk_view_dimen_1099 = 0x7f070203;

        public static int iap_sdk_view_dimen_11 = 0x7f070204;

        public static int iap_sdk_view_dimen_110 = 0x7f070205;

        public static int iap_sdk_view_dimen_1100 = 0x7f070206;

        public static int iap_sdk_view_dimen_1101 = 0x7f070207;

        public static int iap_sdk_view_dimen_1102 = 0x7f070208;

        public static int iap_sdk_view_dimen_1103 = 0x7f070209;

        public static int iap_sdk_view_dimen_1104 = 0x7f07020a;

        public static int iap_sdk_view_dimen_1105 = 0x7f07020b;

        public static int iap_sdk_view_dimen_1106 = 0x7f07020c;

        public static int iap_sdk_view_dimen_1107 = 0x7f07020d;

        public static int iap_sdk_view_dimen_1108 = 0x7f07020e;
        public static int iap_sdk_view_dimen_1109 = 0x7f07020f;
        public static int iap_sdk_view_dimen_111 = 0x7f070210;
        public static int iap_sdk_view_dimen_1110 = 0x7f070211;
        public static int iap_sdk_view_dimen_1111 = 0x7f070212;
        public static int iap_sdk_view_dimen_1112 = 0x7f070213;
        public static int iap_sdk_view_dimen_1113 = 0x7f070214;
        public static int iap_sdk_view_dimen_1114 = 0x7f070215;
        public static int iap_sdk_view_dimen_1115 = 0x7f070216;
        public static int iap_sdk_view_dimen_1116 = 0x7f070217;
        public static int iap_sdk_view_dimen_1117 = 0x7f070218;
        public static int iap_sdk_view_dimen_1118 = 0x7f070219;
        public static int iap_sdk_view_dimen_1119 = 0x7f07021a;
        public static int iap_sdk_view_dimen_112 = 0x7f07021b;
        public static int iap_sdk_view_dimen_1120 = 0x7f07021c;
        public static int iap_sdk_view_dimen_1121 = 0x7f07021d;
        public static int iap_sdk_view_dimen_1122 = 0x7f07021e;
        public static int iap_sdk_view_dimen_1123 = 0x7f07021f;
        public static int iap_sdk_view_dimen_1124 = 0x7f070220;
        public static int iap_sdk_view_dimen_1125 = 0x7f070221;
        public static int iap_sdk_view_dimen_1126 = 0x7f070222;
        public static int iap_sdk_view_dimen_1127 = 0x7f070223;
        public static int iap_sdk_view_dimen_1128 = 0x7f070224;
        public static int iap_sdk_view_dimen_1129 = 0x7f070225;
        public static int iap_sdk_view_dimen_113 = 0x7f070226;
        public static int iap_sdk_view_dimen_1130 = 0x7f070227;
        public static int iap_sdk_view_dimen_1131 = 0x7f070228;
        public static int iap_sdk_view_dimen_1132 = 0x7f070229;
        public static int iap_sdk_view_dimen_1133 = 0x7f07022a;
        public static int iap_sdk_view_dimen_1134 = 0x7f07022b;
        public static int iap_sdk_view_dimen_1135 = 0x7f07022c;
        public static int iap_sdk_view_dimen_1136 = 0x7f07022d;
        public static int iap_sdk_view_dimen_1137 = 0x7f07022e;
        public static int iap_sdk_view_dimen_1138 = 0x7f07022f;
        public static int iap_sdk_view_dimen_1139 = 0x7f070230;
        public static int iap_sdk_view_dimen_114 = 0x7f070231;
        public static int iap_sdk_view_dimen_1140 = 0x7f070232;
        public static int iap_sdk_view_dimen_1141 = 0x7f070233;
        public static int iap_sdk_view_dimen_1142 = 0x7f070234;
        public static int iap_sdk_view_dimen_1143 = 0x7f070235;
        public static int iap_sdk_view_dimen_1144 = 0x7f070236;
        public static int iap_sdk_view_dimen_1145 = 0x7f070237;
        public static int iap_sdk_view_dimen_1146 = 0x7f070238;
        public static int iap_sdk_view_dimen_1147 = 0x7f070239;
        public static int iap_sdk_view_dimen_1148 = 0x7f07023a;
        public static int iap_sdk_view_dimen_1149 = 0x7f07023b;
        public static int iap_sdk_view_dimen_115 = 0x7f07023c;
        public static int iap_sdk_view_dimen_1150 = 0x7f07023d;
        public static int iap_sdk_view_dimen_1151 = 0x7f07023e;
        public static int iap_sdk_view_dimen_1152 = 0x7f07023f;
        public static int iap_sdk_view_dimen_1153 = 0x7f070240;
        public static int iap_sdk_view_dimen_1154 = 0x7f070241;
        public static int iap_sdk_view_dimen_1155 = 0x7f070242;
        public static int iap_sdk_view_dimen_1156 = 0x7f070243;
        public static int iap_sdk_view_dimen_1157 = 0x7f070244;
        public static int iap_sdk_view_dimen_1158 = 0x7f070245;
        public static int iap_sdk_view_dimen_1159 = 0x7f070246;
        public static int iap_sdk_view_dimen_116 = 0x7f070247;
        public static int iap_sdk_view_dimen_1160 = 0x7f070248;
        public static int iap_sdk_view_dimen_1161 = 0x7f070249;
        public static int iap_sdk_view_dimen_1162 = 0x7f07024a;
        public static int iap_sdk_view_dimen_1163 = 0x7f07024b;
        public static int iap_sdk_view_dimen_1164 = 0x7f07024c;
        public static int iap_sdk_view_dimen_1165 = 0x7f07024d;
        public static int iap_sdk_view_dimen_1166 = 0x7f07024e;
        public static int iap_sdk_view_dimen_1167 = 0x7f07024f;
        public static int iap_sdk_view_dimen_1168 = 0x7f070250;
        public static int iap_sdk_view_dimen_1169 = 0x7f070251;
        public static int iap_sdk_view_dimen_117 = 0x7f070252;
        public static int iap_sdk_view_dimen_1170 = 0x7f070253;
        public static int iap_sdk_view_dimen_1171 = 0x7f070254;
        public static int iap_sdk_view_dimen_1172 = 0x7f070255;
        public static int iap_sdk_view_dimen_1173 = 0x7f070256;
        public static int iap_sdk_view_dimen_1174 = 0x7f070257;
        public static int iap_sdk_view_dimen_1175 = 0x7f070258;
        public static int iap_sdk_view_dimen_1176 = 0x7f070259;
        public static int iap_sdk_view_dimen_1177 = 0x7f07025a;
        public static int iap_sdk_view_dimen_1178 = 0x7f07025b;
        public static int iap_sdk_view_dimen_1179 = 0x7f07025c;
        public static int iap_sdk_view_dimen_118 = 0x7f07025d;
        public static int iap_sdk_view_dimen_1180 = 0x7f07025e;
        public static int iap_sdk_view_dimen_1181 = 0x7f07025f;
        public static int iap_sdk_view_dimen_1182 = 0x7f070260;
        public static int iap_sdk_view_dimen_1183 = 0x7f070261;
        public static int iap_sdk_view_dimen_1184 = 0x7f070262;
        public static int iap_sdk_view_dimen_1185 = 0x7f070263;
        public static int iap_sdk_view_dimen_1186 = 0x7f070264;
        public static int iap_sdk_view_dimen_1187 = 0x7f070265;
        public static int iap_sdk_view_dimen_1188 = 0x7f070266;
        public static int iap_sdk_view_dimen_1189 = 0x7f070267;
        public static int iap_sdk_view_dimen_119 = 0x7f070268;
        public static int iap_sdk_view_dimen_1190 = 0x7f070269;
        public static int iap_sdk_view_dimen_1191 = 0x7f07026a;
        public static int iap_sdk_view_dimen_1192 = 0x7f07026b;
        public static int iap_sdk_view_dimen_1193 = 0x7f07026c;
        public static int iap_sdk_view_dimen_1194 = 0x7f07026d;
        public static int iap_sdk_view_dimen_1195 = 0x7f07026e;
        public static int iap_sdk_view_dimen_1196 = 0x7f07026f;
        public static int iap_sdk_view_dimen_1197 = 0x7f070270;
        public static int iap_sdk_view_dimen_1198 = 0x7f070271;
        public static int iap_sdk_view_dimen_1199 = 0x7f070272;
        public static int iap_sdk_view_dimen_12 = 0x7f070273;
        public static int iap_sdk_view_dimen_120 = 0x7f070274;
        public static int iap_sdk_view_dimen_1200 = 0x7f070275;
        public static int iap_sdk_view_dimen_1201 = 0x7f070276;
        public static int iap_sdk_view_dimen_1202 = 0x7f070277;
        public static int iap_sdk_view_dimen_1203 = 0x7f070278;
        public static int iap_sdk_view_dimen_1204 = 0x7f070279;
        public static int iap_sdk_view_dimen_1205 = 0x7f07027a;
        public static int iap_sdk_view_dimen_1206 = 0x7f07027b;
        public static int iap_sdk_view_dimen_1207 = 0x7f07027c;
        public static int iap_sdk_view_dimen_1208 = 0x7f07027d;
        public static int iap_sdk_view_dimen_1209 = 0x7f07027e;
        public static int iap_sdk_view_dimen_121 = 0x7f07027f;
        public static int iap_sdk_view_dimen_1210 = 0x7f070280;
        public static int iap_sdk_view_dimen_1211 = 0x7f070281;
        public static int iap_sdk_view_dimen_1212 = 0x7f070282;
        public static int iap_sdk_view_dimen_1213 = 0x7f070283;
        public static int iap_sdk_view_dimen_1214 = 0x7f070284;
        public static int iap_sdk_view_dimen_1215 = 0x7f070285;
        public static int iap_sdk_view_dimen_1216 = 0x7f070286;
        public static int iap_sdk_view_dimen_1217 = 0x7f070287;
        public static int iap_sdk_view_dimen_1218 = 0x7f070288;
        public static int iap_sdk_view_dimen_1219 = 0x7f070289;
        public static int iap_sdk_view_dimen_122 = 0x7f07028a;
        public static int iap_sdk_view_dimen_1220 = 0x7f07028b;
        public static int iap_sdk_view_dimen_1221 = 0x7f07028c;
        public static int iap_sdk_view_dimen_1222 = 0x7f07028d;
        public static int iap_sdk_view_dimen_1223 = 0x7f07028e;
        public static int iap_sdk_view_dimen_1224 = 0x7f07028f;
        public static int iap_sdk_view_dimen_1225 = 0x7f070290;
        public static int iap_sdk_view_dimen_1226 = 0x7f070291;
        public static int iap_sdk_view_dimen_1227 = 0x7f070292;
        public static int iap_sdk_view_dimen_1228 = 0x7f070293;
        public static int iap_sdk_view_dimen_1229 = 0x7f070294;
        public static int iap_sdk_view_dimen_123 = 0x7f070295;
        public static int iap_sdk_view_dimen_1230 = 0x7f070296;
        public static int iap_sdk_view_dimen_1231 = 0x7f070297;
        public static int iap_sdk_view_dimen_1232 = 0x7f070298;
        public static int iap_sdk_view_dimen_1233 = 0x7f070299;
        public static int iap_sdk_view_dimen_1234 = 0x7f07029a;
        public static int iap_sdk_view_dimen_1235 = 0x7f07029b;
        public static int iap_sdk_view_dimen_1236 = 0x7f07029c;
        public static int iap_sdk_view_dimen_1237 = 0x7f07029d;
        public static int iap_sdk_view_dimen_1238 = 0x7f07029e;
        public static int iap_sdk_view_dimen_1239 = 0x7f07029f;
        public static int iap_sdk_view_dimen_124 = 0x7f0702a0;
        public static int iap_sdk_view_dimen_1240 = 0x7f0702a1;
        public static int iap_sdk_view_dimen_1241 = 0x7f0702a2;
        public static int iap_sdk_view_dimen_1242 = 0x7f0702a3;
        public static int iap_sdk_view_dimen_1243 = 0x7f0702a4;
        public static int iap_sdk_view_dimen_1244 = 0x7f0702a5;
        public static int iap_sdk_view_dimen_1245 = 0x7f0702a6;
        public static int iap_sdk_view_dimen_1246 = 0x7f0702a7;
        public static int iap_sdk_view_dimen_1247 = 0x7f0702a8;
        public static int iap_sdk_view_dimen_1248 = 0x7f0702a9;
        public static int iap_sdk_view_dimen_1249 = 0x7f0702aa;
        public static int iap_sdk_view_dimen_125 = 0x7f0702ab;
        public static int iap_sdk_view_dimen_1250 = 0x7f0702ac;
        public static int iap_sdk_view_dimen_1251 = 0x7f0702ad;
        public static int iap_sdk_view_dimen_1252 = 0x7f0702ae;
        public static int iap_sdk_view_dimen_1253 = 0x7f0702af;
        public static int iap_sdk_view_dimen_1254 = 0x7f0702b0;
        public static int iap_sdk_view_dimen_1255 = 0x7f0702b1;
        public static int iap_sdk_view_dimen_1256 = 0x7f0702b2;
        public static int iap_sdk_view_dimen_1257 = 0x7f0702b3;
        public static int iap_sdk_view_dimen_1258 = 0x7f0702b4;
        public static int iap_sdk_view_dimen_1259 = 0x7f0702b5;
        public static int iap_sdk_view_dimen_126 = 0x7f0702b6;
        public static int iap_sdk_view_dimen_1260 = 0x7f0702b7;
        public static int iap_sdk_view_dimen_1261 = 0x7f0702b8;
        public static int iap_sdk_view_dimen_1262 = 0x7f0702b9;
        public static int iap_sdk_view_dimen_1263 = 0x7f0702ba;
        public static int iap_sdk_view_dimen_1264 = 0x7f0702bb;
        public static int iap_sdk_view_dimen_1265 = 0x7f0702bc;
        public static int iap_sdk_view_dimen_1266 = 0x7f0702bd;
        public static int iap_sdk_view_dimen_1267 = 0x7f0702be;
        public static int iap_sdk_view_dimen_1268 = 0x7f0702bf;
        public static int iap_sdk_view_dimen_1269 = 0x7f0702c0;
        public static int iap_sdk_view_dimen_127 = 0x7f0702c1;
        public static int iap_sdk_view_dimen_1270 = 0x7f0702c2;
        public static int iap_sdk_view_dimen_1271 = 0x7f0702c3;
        public static int iap_sdk_view_dimen_1272 = 0x7f0702c4;
        public static int iap_sdk_view_dimen_1273 = 0x7f0702c5;
        public static int iap_sdk_view_dimen_1274 = 0x7f0702c6;
        public static int iap_sdk_view_dimen_1275 = 0x7f0702c7;
        public static int iap_sdk_view_dimen_1276 = 0x7f0702c8;
        public static int iap_sdk_view_dimen_1277 = 0x7f0702c9;
        public static int iap_sdk_view_dimen_1278 = 0x7f0702ca;
        public static int iap_sdk_view_dimen_1279 = 0x7f0702cb;
        public static int iap_sdk_view_dimen_128 = 0x7f0702cc;
        public static int iap_sdk_view_dimen_1280 = 0x7f0702cd;
        public static int iap_sdk_view_dimen_1281 = 0x7f0702ce;
        public static int iap_sdk_view_dimen_1282 = 0x7f0702cf;
        public static int iap_sdk_view_dimen_1283 = 0x7f0702d0;
        public static int iap_sdk_view_dimen_1284 = 0x7f0702d1;
        public static int iap_sdk_view_dimen_1285 = 0x7f0702d2;
        public static int iap_sdk_view_dimen_1286 = 0x7f0702d3;
        public static int iap_sdk_view_dimen_1287 = 0x7f0702d4;
        public static int iap_sdk_view_dimen_1288 = 0x7f0702d5;
        public static int iap_sdk_view_dimen_1289 = 0x7f0702d6;
        public static int iap_sdk_view_dimen_129 = 0x7f0702d7;
        public static int iap_sdk_view_dimen_1290 = 0x7f0702d8;
        public static int iap_sdk_view_dimen_1291 = 0x7f0702d9;
        public static int iap_sdk_view_dimen_1292 = 0x7f0702da;
        public static int iap_sdk_view_dimen_1293 = 0x7f0702db;
        public static int iap_sdk_view_dimen_1294 = 0x7f0702dc;
        public static int iap_sdk_view_dimen_1295 = 0x7f0702dd;
        public static int iap_sdk_view_dimen_1296 = 0x7f0702de;
        public static int iap_sdk_view_dimen_1297 = 0x7f0702df;
        public static int iap_sdk_view_dimen_1298 = 0x7f0702e0;
        public static int iap_sdk_view_dimen_1299 = 0x7f0702e1;
        public static int iap_sdk_view_dimen_13 = 0x7f0702e2;
        public static int iap_sdk_view_dimen_130 = 0x7f0702e3;
        public static int iap_sdk_view_dimen_1300 = 0x7f0702e4;
        public static int iap_sdk_view_dimen_1301 = 0x7f0702e5;
        public static int iap_sdk_view_dimen_1302 = 0x7f0702e6;
        public static int iap_sdk_view_dimen_1303 = 0x7f0702e7;
        public static int iap_sdk_view_dimen_1304 = 0x7f0702e8;
        public static int iap_sdk_view_dimen_1305 = 0x7f0702e9;
        public static int iap_sdk_view_dimen_1306 = 0x7f0702ea;
        public static int iap_sdk_view_dimen_1307 = 0x7f0702eb;
        public static int iap_sdk_view_dimen_1308 = 0x7f0702ec;
        public static int iap_sdk_view_dimen_1309 = 0x7f0702ed;
        public static int iap_sdk_view_dimen_131 = 0x7f0702ee;
        public static int iap_sdk_view_dimen_1310 = 0x7f0702ef;
        public static int iap_sdk_view_dimen_1311 = 0x7f0702f0;
        public static int iap_sdk_view_dimen_1312 = 0x7f0702f1;
        public static int iap_sdk_view_dimen_1313 = 0x7f0702f2;
        public static int iap_sdk_view_dimen_1314 = 0x7f0702f3;
        public static int iap_sdk_view_dimen_1315 = 0x7f0702f4;
        public static int iap_sdk_view_dimen_1316 = 0x7f0702f5;
        public static int iap_sdk_view_dimen_1317 = 0x7f0702f6;
        public static int iap_sdk_view_dimen_1318 = 0x7f0702f7;
        public static int iap_sdk_view_dimen_1319 = 0x7f0702f8;
        public static int iap_sdk_view_dimen_132 = 0x7f0702f9;
        public static int iap_sdk_view_dimen_1320 = 0x7f0702fa;
        public static int iap_sdk_view_dimen_1321 = 0x7f0702fb;
        public static int iap_sdk_view_dimen_1322 = 0x7f0702fc;
        public static int iap_sdk_view_dimen_1323 = 0x7f0702fd;
        public static int iap_sdk_view_dimen_1324 = 0x7f0702fe;
        public static int iap_sdk_view_dimen_1325 = 0x7f0702ff;
        public static int iap_sdk_view_dimen_1326 = 0x7f070300;
        public static int iap_sdk_view_dimen_1327 = 0x7f070301;
        public static int iap_sdk_view_dimen_1328 = 0x7f070302;
        public static int iap_sdk_view_dimen_1329 = 0x7f070303;
        public static int iap_sdk_view_dimen_133 = 0x7f070304;
        public static int iap_sdk_view_dimen_1330 = 0x7f070305;
        public static int iap_sdk_view_dimen_1331 = 0x7f070306;
        public static int iap_sdk_view_dimen_1332 = 0x7f070307;
        public static int iap_sdk_view_dimen_1333 = 0x7f070308;
        public static int iap_sdk_view_dimen_1334 = 0x7f070309;
        public static int iap_sdk_view_dimen_1335 = 0x7f07030a;
        public static int iap_sdk_view_dimen_1336 = 0x7f07030b;
        public static int iap_sdk_view_dimen_1337 = 0x7f07030c;
        public static int iap_sdk_view_dimen_1338 = 0x7f07030d;
        public static int iap_sdk_view_dimen_1339 = 0x7f07030e;
        public static int iap_sdk_view_dimen_134 = 0x7f07030f;
        public static int iap_sdk_view_dimen_1340 = 0x7f070310;
        public static int iap_sdk_view_dimen_1341 = 0x7f070311;
        public static int iap_sdk_view_dimen_1342 = 0x7f070312;
        public static int iap_sdk_view_dimen_1343 = 0x7f070313;
        public static int iap_sdk_view_dimen_1344 = 0x7f070314;
        public static int iap_sdk_view_dimen_1345 = 0x7f070315;
        public static int iap_sdk_view_dimen_1346 = 0x7f070316;
        public static int iap_sdk_view_dimen_1347 = 0x7f070317;
        public static int iap_sdk_view_dimen_1348 = 0x7f070318;
        public static int iap_sdk_view_dimen_1349 = 0x7f070319;
        public static int iap_sdk_view_dimen_135 = 0x7f07031a;
        public static int iap_sdk_view_dimen_1350 = 0x7f07031b;
        public static int iap_sdk_view_dimen_1351 = 0x7f07031c;
        public static int iap_sdk_view_dimen_1352 = 0x7f07031d;
        public static int iap_sdk_view_dimen_1353 = 0x7f07031e;
        public static int iap_sdk_view_dimen_1354 = 0x7f07031f;
        public static int iap_sdk_view_dimen_1355 = 0x7f070320;
        public static int iap_sdk_view_dimen_1356 = 0x7f070321;
        public static int iap_sdk_view_dimen_1357 = 0x7f070322;
        public static int iap_sdk_view_dimen_1358 = 0x7f070323;
        public static int iap_sdk_view_dimen_1359 = 0x7f070324;
        public static int iap_sdk_view_dimen_136 = 0x7f070325;
        public static int iap_sdk_view_dimen_1360 = 0x7f070326;
        public static int iap_sdk_view_dimen_1361 = 0x7f070327;
        public static int iap_sdk_view_dimen_1362 = 0x7f070328;
        public static int iap_sdk_view_dimen_1363 = 0x7f070329;
        public static int iap_sdk_view_dimen_1364 = 0x7f07032a;
        public static int iap_sdk_view_dimen_1365 = 0x7f07032b;
        public static int iap_sdk_view_dimen_1366 = 0x7f07032c;
        public static int iap_sdk_view_dimen_1367 = 0x7f07032d;
        public static int iap_sdk_view_dimen_1368 = 0x7f07032e;
        public static int iap_sdk_view_dimen_1369 = 0x7f07032f;
        public static int iap_sdk_view_dimen_137 = 0x7f070330;
        public static int iap_sdk_view_dimen_1370 = 0x7f070331;
        public static int iap_sdk_view_dimen_1371 = 0x7f070332;
        public static int iap_sdk_view_dimen_1372 = 0x7f070333;
        public static int iap_sdk_view_dimen_1373 = 0x7f070334;
        public static int iap_sdk_view_dimen_1374 = 0x7f070335;
        public static int iap_sdk_view_dimen_1375 = 0x7f070336;
        public static int iap_sdk_view_dimen_1376 = 0x7f070337;
        public static int iap_sdk_view_dimen_1377 = 0x7f070338;
        public static int iap_sdk_view_dimen_1378 = 0x7f070339;
        public static int iap_sdk_view_dimen_1379 = 0x7f07033a;
        public static int iap_sdk_view_dimen_138 = 0x7f07033b;
        public static int iap_sdk_view_dimen_1380 = 0x7f07033c;
        public static int iap_sdk_view_dimen_1381 = 0x7f07033d;
        public static int iap_sdk_view_dimen_1382 = 0x7f07033e;
        public static int iap_sdk_view_dimen_1383 = 0x7f07033f;
        public static int iap_sdk_view_dimen_1384 = 0x7f070340;
        public static int iap_sdk_view_dimen_1385 = 0x7f070341;
        public static int iap_sdk_view_dimen_1386 = 0x7f070342;
        public static int iap_sdk_view_dimen_1387 = 0x7f070343;
        public static int iap_sdk_view_dimen_1388 = 0x7f070344;
        public static int iap_sdk_view_dimen_1389 = 0x7f070345;
        public static int iap_sdk_view_dimen_139 = 0x7f070346;
        public static int iap_sdk_view_dimen_1390 = 0x7f070347;
        public static int iap_sdk_view_dimen_1391 = 0x7f070348;
        public static int iap_sdk_view_dimen_1392 = 0x7f070349;
        public static int iap_sdk_view_dimen_1393 = 0x7f07034a;
        public static int iap_sdk_view_dimen_1394 = 0x7f07034b;
        public static int iap_sdk_view_dimen_1395 = 0x7f07034c;
        public static int iap_sdk_view_dimen_1396 = 0x7f07034d;
        public static int iap_sdk_view_dimen_1397 = 0x7f07034e;
        public static int iap_sdk_view_dimen_1398 = 0x7f07034f;
        public static int iap_sdk_view_dimen_1399 = 0x7f070350;
        public static int iap_sdk_view_dimen_14 = 0x7f070351;
        public static int iap_sdk_view_dimen_140 = 0x7f070352;
        public static int iap_sdk_view_dimen_1400 = 0x7f070353;
        public static int iap_sdk_view_dimen_1401 = 0x7f070354;
        public static int iap_sdk_view_dimen_1402 = 0x7f070355;
        public static int iap_sdk_view_dimen_1403 = 0x7f070356;
        public static int iap_sdk_view_dimen_1404 = 0x7f070357;
        public static int iap_sdk_view_dimen_1405 = 0x7f070358;
        public static int iap_sdk_view_dimen_1406 = 0x7f070359;
        public static int iap_sdk_view_dimen_1407 = 0x7f07035a;
        public static int iap_sdk_view_dimen_1408 = 0x7f07035b;
        public static int iap_sdk_view_dimen_1409 = 0x7f07035c;
        public static int iap_sdk_view_dimen_141 = 0x7f07035d;
        public static int iap_sdk_view_dimen_1410 = 0x7f07035e;
        public static int iap_sdk_view_dimen_1411 = 0x7f07035f;
        public static int iap_sdk_view_dimen_1412 = 0x7f070360;
        public static int iap_sdk_view_dimen_1413 = 0x7f070361;
        public static int iap_sdk_view_dimen_1414 = 0x7f070362;
        public static int iap_sdk_view_dimen_1415 = 0x7f070363;
        public static int iap_sdk_view_dimen_1416 = 0x7f070364;
        public static int iap_sdk_view_dimen_1417 = 0x7f070365;
        public static int iap_sdk_view_dimen_1418 = 0x7f070366;
        public static int iap_sdk_view_dimen_1419 = 0x7f070367;
        public static int iap_sdk_view_dimen_142 = 0x7f070368;
        public static int iap_sdk_view_dimen_1420 = 0x7f070369;
        public static int iap_sdk_view_dimen_1421 = 0x7f07036a;
        public static int iap_sdk_view_dimen_1422 = 0x7f07036b;
        public static int iap_sdk_view_dimen_1423 = 0x7f07036c;
        public static int iap_sdk_view_dimen_1424 = 0x7f07036d;
        public static int iap_sdk_view_dimen_1425 = 0x7f07036e;
        public static int iap_sdk_view_dimen_1426 = 0x7f07036f;
        public static int iap_sdk_view_dimen_1427 = 0x7f070370;
        public static int iap_sdk_view_dimen_1428 = 0x7f070371;
        public static int iap_sdk_view_dimen_1429 = 0x7f070372;
        public static int iap_sdk_view_dimen_143 = 0x7f070373;
        public static int iap_sdk_view_dimen_1430 = 0x7f070374;
        public static int iap_sdk_view_dimen_1431 = 0x7f070375;
        public static int iap_sdk_view_dimen_1432 = 0x7f070376;
        public static int iap_sdk_view_dimen_1433 = 0x7f070377;
        public static int iap_sdk_view_dimen_1434 = 0x7f070378;
        public static int iap_sdk_view_dimen_1435 = 0x7f070379;
        public static int iap_sdk_view_dimen_1436 = 0x7f07037a;
        public static int iap_sdk_view_dimen_1437 = 0x7f07037b;
        public static int iap_sdk_view_dimen_1438 = 0x7f07037c;
        public static int iap_sdk_view_dimen_1439 = 0x7f07037d;
        public static int iap_sdk_view_dimen_144 = 0x7f07037e;
        public static int iap_sdk_view_dimen_1440 = 0x7f07037f;
        public static int iap_sdk_view_dimen_1441 = 0x7f070380;
        public static int iap_sdk_view_dimen_1442 = 0x7f070381;
        public static int iap_sdk_view_dimen_1443 = 0x7f070382;
        public static int iap_sdk_view_dimen_1444 = 0x7f070383;
        public static int iap_sdk_view_dimen_1445 = 0x7f070384;
        public static int iap_sdk_view_dimen_1446 = 0x7f070385;
        public static int iap_sdk_view_dimen_1447 = 0x7f070386;
        public static int iap_sdk_view_dimen_1448 = 0x7f070387;
        public static int iap_sdk_view_dimen_1449 = 0x7f070388;
        public static int iap_sdk_view_dimen_145 = 0x7f070389;
        public static int iap_sdk_view_dimen_1450 = 0x7f07038a;
        public static int iap_sdk_view_dimen_1451 = 0x7f07038b;
        public static int iap_sdk_view_dimen_1452 = 0x7f07038c;
        public static int iap_sdk_view_dimen_1453 = 0x7f07038d;
        public static int iap_sdk_view_dimen_1454 = 0x7f07038e;
        public static int iap_sdk_view_dimen_1455 = 0x7f07038f;
        public static int iap_sdk_view_dimen_1456 = 0x7f070390;
        public static int iap_sdk_view_dimen_1457 = 0x7f070391;
        public static int iap_sdk_view_dimen_1458 = 0x7f070392;
        public static int iap_sdk_view_dimen_1459 = 0x7f070393;
        public static int iap_sdk_view_dimen_146 = 0x7f070394;
        public static int iap_sdk_view_dimen_1460 = 0x7f070395;
        public static int iap_sdk_view_dimen_1461 = 0x7f070396;
        public static int iap_sdk_view_dimen_1462 = 0x7f070397;
        public static int iap_sdk_view_dimen_1463 = 0x7f070398;
        public static int iap_sdk_view_dimen_1464 = 0x7f070399;
        public static int iap_sdk_view_dimen_1465 = 0x7f07039a;
        public static int iap_sdk_view_dimen_1466 = 0x7f07039b;
        public static int iap_sdk_view_dimen_1467 = 0x7f07039c;
        public static int iap_sdk_view_dimen_1468 = 0x7f07039d;
        public static int iap_sdk_view_dimen_1469 = 0x7f07039e;
        public static int iap_sdk_view_dimen_147 = 0x7f07039f;
        public static int iap_sdk_view_dimen_1470 = 0x7f0703a0;
        public static int iap_sdk_view_dimen_1471 = 0x7f0703a1;
        public static int iap_sdk_view_dimen_1472 = 0x7f0703a2;
        public static int iap_sdk_view_dimen_1473 = 0x7f0703a3;
        public static int iap_sdk_view_dimen_1474 = 0x7f0703a4;
        public static int iap_sdk_view_dimen_1475 = 0x7f0703a5;
        public static int iap_sdk_view_dimen_1476 = 0x7f0703a6;
        public static int iap_sdk_view_dimen_1477 = 0x7f0703a7;
        public static int iap_sdk_view_dimen_1478 = 0x7f0703a8;
        public static int iap_sdk_view_dimen_1479 = 0x7f0703a9;
        public static int iap_sdk_view_dimen_148 = 0x7f0703aa;
        public static int iap_sdk_view_dimen_1480 = 0x7f0703ab;
        public static int iap_sdk_view_dimen_1481 = 0x7f0703ac;
        public static int iap_sdk_view_dimen_1482 = 0x7f0703ad;
        public static int iap_sdk_view_dimen_1483 = 0x7f0703ae;
        public static int iap_sdk_view_dimen_1484 = 0x7f0703af;
        public static int iap_sdk_view_dimen_1485 = 0x7f0703b0;
        public static int iap_sdk_view_dimen_1486 = 0x7f0703b1;
        public static int iap_sdk_view_dimen_1487 = 0x7f0703b2;
        public static int iap_sdk_view_dimen_1488 = 0x7f0703b3;
        public static int iap_sdk_view_dimen_1489 = 0x7f0703b4;
        public static int iap_sdk_view_dimen_149 = 0x7f0703b5;
        public static int iap_sdk_view_dimen_1490 = 0x7f0703b6;
        public static int iap_sdk_view_dimen_1491 = 0x7f0703b7;
        public static int iap_sdk_view_dimen_1492 = 0x7f0703b8;
        public static int iap_sdk_view_dimen_1493 = 0x7f0703b9;
        public static int iap_sdk_view_dimen_1494 = 0x7f0703ba;
        public static int iap_sdk_view_dimen_1495 = 0x7f0703bb;
        public static int iap_sdk_view_dimen_1496 = 0x7f0703bc;
        public static int iap_sdk_view_dimen_1497 = 0x7f0703bd;
        public static int iap_sdk_view_dimen_1498 = 0x7f0703be;
        public static int iap_sdk_view_dimen_1499 = 0x7f0703bf;
        public static int iap_sdk_view_dimen_15 = 0x7f0703c0;
        public static int iap_sdk_view_dimen_150 = 0x7f0703c1;
        public static int iap_sdk_view_dimen_1500 = 0x7f0703c2;
        public static int iap_sdk_view_dimen_1501 = 0x7f0703c3;
        public static int iap_sdk_view_dimen_1502 = 0x7f0703c4;
        public static int iap_sdk_view_dimen_1503 = 0x7f0703c5;
        public static int iap_sdk_view_dimen_1504 = 0x7f0703c6;
        public static int iap_sdk_view_dimen_1505 = 0x7f0703c7;
        public static int iap_sdk_view_dimen_1506 = 0x7f0703c8;
        public static int iap_sdk_view_dimen_1507 = 0x7f0703c9;
        public static int iap_sdk_view_dimen_1508 = 0x7f0703ca;
        public static int iap_sdk_view_dimen_1509 = 0x7f0703cb;
        public static int iap_sdk_view_dimen_151 = 0x7f0703cc;
        public static int iap_sdk_view_dimen_1510 = 0x7f0703cd;
        public static int iap_sdk_view_dimen_1511 = 0x7f0703ce;
        public static int iap_sdk_view_dimen_1512 = 0x7f0703cf;
        public static int iap_sdk_view_dimen_1513 = 0x7f0703d0;
        public static int iap_sdk_view_dimen_1514 = 0x7f0703d1;
        public static int iap_sdk_view_dimen_1515 = 0x7f0703d2;
        public static int iap_sdk_view_dimen_1516 = 0x7f0703d3;
        public static int iap_sdk_view_dimen_1517 = 0x7f0703d4;
        public static int iap_sdk_view_dimen_1518 = 0x7f0703d5;
        public static int iap_sdk_view_dimen_1519 = 0x7f0703d6;
        public static int iap_sdk_view_dimen_152 = 0x7f0703d7;
        public static int iap_sdk_view_dimen_1520 = 0x7f0703d8;
        public static int iap_sdk_view_dimen_1521 = 0x7f0703d9;
        public static int iap_sdk_view_dimen_1522 = 0x7f0703da;
        public static int iap_sdk_view_dimen_1523 = 0x7f0703db;
        public static int iap_sdk_view_dimen_1524 = 0x7f0703dc;
        public static int iap_sdk_view_dimen_1525 = 0x7f0703dd;
        public static int iap_sdk_view_dimen_1526 = 0x7f0703de;
        public static int iap_sdk_view_dimen_1527 = 0x7f0703df;
        public static int iap_sdk_view_dimen_1528 = 0x7f0703e0;
        public static int iap_sdk_view_dimen_1529 = 0x7f0703e1;
        public static int iap_sdk_view_dimen_153 = 0x7f0703e2;
        public static int iap_sdk_view_dimen_1530 = 0x7f0703e3;
        public static int iap_sdk_view_dimen_1531 = 0x7f0703e4;
        public static int iap_sdk_view_dimen_1532 = 0x7f0703e5;
        public static int iap_sdk_view_dimen_1533 = 0x7f0703e6;
        public static int iap_sdk_view_dimen_1534 = 0x7f0703e7;
        public static int iap_sdk_view_dimen_1535 = 0x7f0703e8;
        public static int iap_sdk_view_dimen_1536 = 0x7f0703e9;
        public static int iap_sdk_view_dimen_1537 = 0x7f0703ea;
        public static int iap_sdk_view_dimen_1538 = 0x7f0703eb;
        public static int iap_sdk_view_dimen_1539 = 0x7f0703ec;
        public static int iap_sdk_view_dimen_154 = 0x7f0703ed;
        public static int iap_sdk_view_dimen_1540 = 0x7f0703ee;
        public static int iap_sdk_view_dimen_1541 = 0x7f0703ef;
        public static int iap_sdk_view_dimen_1542 = 0x7f0703f0;
        public static int iap_sdk_view_dimen_1543 = 0x7f0703f1;
        public static int iap_sdk_view_dimen_1544 = 0x7f0703f2;
        public static int iap_sdk_view_dimen_1545 = 0x7f0703f3;
        public static int iap_sdk_view_dimen_1546 = 0x7f0703f4;
        public static int iap_sdk_view_dimen_1547 = 0x7f0703f5;
        public static int iap_sdk_view_dimen_1548 = 0x7f0703f6;
        public static int iap_sdk_view_dimen_1549 = 0x7f0703f7;
        public static int iap_sdk_view_dimen_155 = 0x7f0703f8;
        public static int iap_sdk_view_dimen_1550 = 0x7f0703f9;
        public static int iap_sdk_view_dimen_1551 = 0x7f0703fa;
        public static int iap_sdk_view_dimen_1552 = 0x7f0703fb;
        public static int iap_sdk_view_dimen_1553 = 0x7f0703fc;
        public static int iap_sdk_view_dimen_1554 = 0x7f0703fd;
        public static int iap_sdk_view_dimen_1555 = 0x7f0703fe;
        public static int iap_sdk_view_dimen_1556 = 0x7f0703ff;
        public static int iap_sdk_view_dimen_1557 = 0x7f070400;
        public static int iap_sdk_view_dimen_1558 = 0x7f070401;
        public static int iap_sdk_view_dimen_1559 = 0x7f070402;
        public static int iap_sdk_view_dimen_156 = 0x7f070403;
        public static int iap_sdk_view_dimen_1560 = 0x7f070404;
        public static int iap_sdk_view_dimen_1561 = 0x7f070405;
        public static int iap_sdk_view_dimen_1562 = 0x7f070406;
        public static int iap_sdk_view_dimen_1563 = 0x7f070407;
        public static int iap_sdk_view_dimen_1564 = 0x7f070408;
        public static int iap_sdk_view_dimen_1565 = 0x7f070409;
        public static int iap_sdk_view_dimen_1566 = 0x7f07040a;
        public static int iap_sdk_view_dimen_1567 = 0x7f07040b;
        public static int iap_sdk_view_dimen_1568 = 0x7f07040c;
        public static int iap_sdk_view_dimen_1569 = 0x7f07040d;
        public static int iap_sdk_view_dimen_157 = 0x7f07040e;
        public static int iap_sdk_view_dimen_1570 = 0x7f07040f;
        public static int iap_sdk_view_dimen_1571 = 0x7f070410;
        public static int iap_sdk_view_dimen_1572 = 0x7f070411;
        public static int iap_sdk_view_dimen_1573 = 0x7f070412;
        public static int iap_sdk_view_dimen_1574 = 0x7f070413;
        public static int iap_sdk_view_dimen_1575 = 0x7f070414;
        public static int iap_sdk_view_dimen_1576 = 0x7f070415;
        public static int iap_sdk_view_dimen_1577 = 0x7f070416;
        public static int iap_sdk_view_dimen_1578 = 0x7f070417;
        public static int iap_sdk_view_dimen_1579 = 0x7f070418;
        public static int iap_sdk_view_dimen_158 = 0x7f070419;
        public static int iap_sdk_view_dimen_1580 = 0x7f07041a;
        public static int iap_sdk_view_dimen_1581 = 0x7f07041b;
        public static int iap_sdk_view_dimen_1582 = 0x7f07041c;
        public static int iap_sdk_view_dimen_1583 = 0x7f07041d;
        public static int iap_sdk_view_dimen_1584 = 0x7f07041e;
        public static int iap_sdk_view_dimen_1585 = 0x7f07041f;
        public static int iap_sdk_view_dimen_1586 = 0x7f070420;
        public static int iap_sdk_view_dimen_1587 = 0x7f070421;
        public static int iap_sdk_view_dimen_1588 = 0x7f070422;
        public static int iap_sdk_view_dimen_1589 = 0x7f070423;
        public static int iap_sdk_view_dimen_159 = 0x7f070424;
        public static int iap_sdk_view_dimen_1590 = 0x7f070425;
        public static int iap_sdk_view_dimen_1591 = 0x7f070426;
        public static int iap_sdk_view_dimen_1592 = 0x7f070427;
        public static int iap_sdk_view_dimen_1593 = 0x7f070428;
        public static int iap_sdk_view_dimen_1594 = 0x7f070429;
        public static int iap_sdk_view_dimen_1595 = 0x7f07042a;
        public static int iap_sdk_view_dimen_1596 = 0x7f07042b;
        public static int iap_sdk_view_dimen_1597 = 0x7f07042c;
        public static int iap_sdk_view_dimen_1598 = 0x7f07042d;
        public static int iap_sdk_view_dimen_1599 = 0x7f07042e;
        public static int iap_sdk_view_dimen_16 = 0x7f07042f;
        public static int iap_sdk_view_dimen_160 = 0x7f070430;
        public static int iap_sdk_view_dimen_1600 = 0x7f070431;
        public static int iap_sdk_view_dimen_1601 = 0x7f070432;
        public static int iap_sdk_view_dimen_1602 = 0x7f070433;
        public static int iap_sdk_view_dimen_1603 = 0x7f070434;
        public static int iap_sdk_view_dimen_1604 = 0x7f070435;
        public static int iap_sdk_view_dimen_1605 = 0x7f070436;
        public static int iap_sdk_view_dimen_1606 = 0x7f070437;
        public static int iap_sdk_view_dimen_1607 = 0x7f070438;
        public static int iap_sdk_view_dimen_1608 = 0x7f070439;
        public static int iap_sdk_view_dimen_1609 = 0x7f07043a;
        public static int iap_sdk_view_dimen_161 = 0x7f07043b;
        public static int iap_sdk_view_dimen_1610 = 0x7f07043c;
        public static int iap_sdk_view_dimen_1611 = 0x7f07043d;
        public static int iap_sdk_view_dimen_1612 = 0x7f07043e;
        public static int iap_sdk_view_dimen_1613 = 0x7f07043f;
        public static int iap_sdk_view_dimen_1614 = 0x7f070440;
        public static int iap_sdk_view_dimen_1615 = 0x7f070441;
        public static int iap_sdk_view_dimen_1616 = 0x7f070442;
        public static int iap_sdk_view_dimen_1617 = 0x7f070443;
        public static int iap_sdk_view_dimen_1618 = 0x7f070444;
        public static int iap_sdk_view_dimen_1619 = 0x7f070445;
        public static int iap_sdk_view_dimen_162 = 0x7f070446;
        public static int iap_sdk_view_dimen_1620 = 0x7f070447;
        public static int iap_sdk_view_dimen_1621 = 0x7f070448;
        public static int iap_sdk_view_dimen_1622 = 0x7f070449;
        public static int iap_sdk_view_dimen_1623 = 0x7f07044a;
        public static int iap_sdk_view_dimen_1624 = 0x7f07044b;
        public static int iap_sdk_view_dimen_1625 = 0x7f07044c;
        public static int iap_sdk_view_dimen_1626 = 0x7f07044d;
        public static int iap_sdk_view_dimen_1627 = 0x7f07044e;
        public static int iap_sdk_view_dimen_1628 = 0x7f07044f;
        public static int iap_sdk_view_dimen_1629 = 0x7f070450;
        public static int iap_sdk_view_dimen_163 = 0x7f070451;
        public static int iap_sdk_view_dimen_1630 = 0x7f070452;
        public static int iap_sdk_view_dimen_1631 = 0x7f070453;
        public static int iap_sdk_view_dimen_1632 = 0x7f070454;
        public static int iap_sdk_view_dimen_1633 = 0x7f070455;
        public static int iap_sdk_view_dimen_1634 = 0x7f070456;
        public static int iap_sdk_view_dimen_1635 = 0x7f070457;
        public static int iap_sdk_view_dimen_1636 = 0x7f070458;
        public static int iap_sdk_view_dimen_1637 = 0x7f070459;
        public static int iap_sdk_view_dimen_1638 = 0x7f07045a;
        public static int iap_sdk_view_dimen_1639 = 0x7f07045b;
        public static int iap_sdk_view_dimen_164 = 0x7f07045c;
        public static int iap_sdk_view_dimen_1640 = 0x7f07045d;
        public static int iap_sdk_view_dimen_1641 = 0x7f07045e;
        public static int iap_sdk_view_dimen_1642 = 0x7f07045f;
        public static int iap_sdk_view_dimen_1643 = 0x7f070460;
        public static int iap_sdk_view_dimen_1644 = 0x7f070461;
        public static int iap_sdk_view_dimen_1645 = 0x7f070462;
        public static int iap_sdk_view_dimen_1646 = 0x7f070463;
        public static int iap_sdk_view_dimen_1647 = 0x7f070464;
        public static int iap_sdk_view_dimen_1648 = 0x7f070465;
        public static int iap_sdk_view_dimen_1649 = 0x7f070466;
        public static int iap_sdk_view_dimen_165 = 0x7f070467;
        public static int iap_sdk_view_dimen_1650 = 0x7f070468;
        public static int iap_sdk_view_dimen_1651 = 0x7f070469;
        public static int iap_sdk_view_dimen_1652 = 0x7f07046a;
        public static int iap_sdk_view_dimen_1653 = 0x7f07046b;
        public static int iap_sdk_view_dimen_1654 = 0x7f07046c;
        public static int iap_sdk_view_dimen_1655 = 0x7f07046d;
        public static int iap_sdk_view_dimen_1656 = 0x7f07046e;
        public static int iap_sdk_view_dimen_1657 = 0x7f07046f;
        public static int iap_sdk_view_dimen_1658 = 0x7f070470;
        public static int iap_sdk_view_dimen_1659 = 0x7f070471;
        public static int iap_sdk_view_dimen_166 = 0x7f070472;
        public static int iap_sdk_view_dimen_1660 = 0x7f070473;
        public static int iap_sdk_view_dimen_1661 = 0x7f070474;
        public static int iap_sdk_view_dimen_1662 = 0x7f070475;
        public static int iap_sdk_view_dimen_1663 = 0x7f070476;
        public static int iap_sdk_view_dimen_1664 = 0x7f070477;
        public static int iap_sdk_view_dimen_1665 = 0x7f070478;
        public static int iap_sdk_view_dimen_1666 = 0x7f070479;
        public static int iap_sdk_view_dimen_1667 = 0x7f07047a;
        public static int iap_sdk_view_dimen_1668 = 0x7f07047b;
        public static int iap_sdk_view_dimen_1669 = 0x7f07047c;
        public static int iap_sdk_view_dimen_167 = 0x7f07047d;
        public static int iap_sdk_view_dimen_1670 = 0x7f07047e;
        public static int iap_sdk_view_dimen_1671 = 0x7f07047f;
        public static int iap_sdk_view_dimen_1672 = 0x7f070480;
        public static int iap_sdk_view_dimen_1673 = 0x7f070481;
        public static int iap_sdk_view_dimen_1674 = 0x7f070482;
        public static int iap_sdk_view_dimen_1675 = 0x7f070483;
        public static int iap_sdk_view_dimen_1676 = 0x7f070484;
        public static int iap_sdk_view_dimen_1677 = 0x7f070485;
        public static int iap_sdk_view_dimen_1678 = 0x7f070486;
        public static int iap_sdk_view_dimen_1679 = 0x7f070487;
        public static int iap_sdk_view_dimen_168 = 0x7f070488;
        public static int iap_sdk_view_dimen_1680 = 0x7f070489;
        public static int iap_sdk_view_dimen_1681 = 0x7f07048a;
        public static int iap_sdk_view_dimen_1682 = 0x7f07048b;
        public static int iap_sdk_view_dimen_1683 = 0x7f07048c;
        public static int iap_sdk_view_dimen_1684 = 0x7f07048d;
        public static int iap_sdk_view_dimen_1685 = 0x7f07048e;
        public static int iap_sdk_view_dimen_1686 = 0x7f07048f;
        public static int iap_sdk_view_dimen_1687 = 0x7f070490;
        public static int iap_sdk_view_dimen_1688 = 0x7f070491;
        public static int iap_sdk_view_dimen_256 = 2131167322;
        public static int iap_sdk_view_dimen_257 = 2131167333;
        public static int iap_sdk_view_dimen_258 = 2131167344;
        public static int iap_sdk_view_dimen_259 = 2131167355;
        public static int iap_sdk_view_dimen_26 = 2131167366;
        public static int iap_sdk_view_dimen_260 = 2131167367;
        public static int iap_sdk_view_dimen_261 = 2131167378;
        public static int iap_sdk_view_dimen_262 = 2131167389;
        public static int iap_sdk_view_dimen_263 = 2131167400;
        public static int iap_sdk_view_dimen_264 = 2131167411;
        public static int iap_sdk_view_dimen_265 = 2131167422;
        public static int iap_sdk_view_dimen_266 = 2131167433;
        public static int iap_sdk_view_dimen_267 = 2131167444;
        public static int iap_sdk_view_dimen_268 = 2131167455;
        public static int iap_sdk_view_dimen_269 = 2131167466;
        public static int iap_sdk_view_dimen_27 = 2131167477;
        public static int iap_sdk_view_dimen_270 = 2131167478;
        public static int iap_sdk_view_dimen_271 = 2131167489;
        public static int iap_sdk_view_dimen_272 = 2131167500;
        public static int iap_sdk_view_dimen_273 = 2131167511;
        public static int iap_sdk_view_dimen_274 = 2131167522;
        public static int iap_sdk_view_dimen_275 = 2131167533;
        public static int iap_sdk_view_dimen_276 = 2131167544;
        public static int iap_sdk_view_dimen_277 = 2131167555;
        public static int iap_sdk_view_dimen_278 = 2131167566;
        public static int iap_sdk_view_dimen_279 = 2131167577;
        public static int iap_sdk_view_dimen_28 = 2131167588;
        public static int iap_sdk_view_dimen_280 = 2131167589;
        public static int iap_sdk_view_dimen_281 = 2131167600;
        public static int iap_sdk_view_dimen_282 = 2131167611;
        public static int iap_sdk_view_dimen_283 = 2131167622;
        public static int iap_sdk_view_dimen_284 = 2131167633;
        public static int iap_sdk_view_dimen_2847 = 2131167641;
        public static int iap_sdk_view_dimen_2558 = 2131167320;
        public static int iap_sdk_view_dimen_2559 = 2131167321;
        public static int iap_sdk_view_dimen_2560 = 2131167323;
        public static int iap_sdk_view_dimen_2561 = 2131167324;
        public static int iap_sdk_view_dimen_2562 = 2131167325;
        public static int iap_sdk_view_dimen_2563 = 2131167326;
        public static int iap_sdk_view_dimen_2564 = 2131167327;
        public static int iap_sdk_view_dimen_2565 = 2131167328;
        public static int iap_sdk_view_dimen_2566 = 2131167329;
        public static int iap_sdk_view_dimen_2567 = 2131167330;
        public static int iap_sdk_view_dimen_2568 = 2131167331;
        public static int iap_sdk_view_dimen_2569 = 2131167332;
        public static int iap_sdk_view_dimen_2570 = 2131167334;
        public static int iap_sdk_view_dimen_2571 = 2131167335;
        public static int iap_sdk_view_dimen_2572 = 2131167336;
        public static int iap_sdk_view_dimen_2573 = 2131167337;
        public static int iap_sdk_view_dimen_2574 = 2131167338;
        public static int iap_sdk_view_dimen_2575 = 2131167339;
        public static int iap_sdk_view_dimen_2576 = 2131167340;
        public static int iap_sdk_view_dimen_2577 = 2131167341;
        public static int iap_sdk_view_dimen_2578 = 2131167342;
        public static int iap_sdk_view_dimen_2579 = 2131167343;
        public static int iap_sdk_view_dimen_2580 = 2131167345;
        public static int iap_sdk_view_dimen_2581 = 2131167346;
        public static int iap_sdk_view_dimen_2582 = 2131167347;
        public static int iap_sdk_view_dimen_2583 = 2131167348;
        public static int iap_sdk_view_dimen_2584 = 2131167349;
        public static int iap_sdk_view_dimen_2585 = 2131167350;
        public static int iap_sdk_view_dimen_2586 = 2131167351;
        public static int iap_sdk_view_dimen_2587 = 2131167352;
        public static int iap_sdk_view_dimen_2588 = 2131167353;
        public static int iap_sdk_view_dimen_2589 = 2131167354;
        public static int iap_sdk_view_dimen_2590 = 2131167356;
        public static int iap_sdk_view_dimen_2591 = 2131167357;
        public static int iap_sdk_view_dimen_2592 = 2131167358;
        public static int iap_sdk_view_dimen_2593 = 2131167359;
        public static int iap_sdk_view_dimen_2594 = 2131167360;
        public static int iap_sdk_view_dimen_2595 = 2131167361;
        public static int iap_sdk_view_dimen_2596 = 2131167362;
        public static int iap_sdk_view_dimen_2597 = 2131167363;
        public static int iap_sdk_view_dimen_2598 = 2131167364;
        public static int iap_sdk_view_dimen_2599 = 2131167365;
        public static int iap_sdk_view_dimen_2600 = 2131167368;
        public static int iap_sdk_view_dimen_2601 = 2131167369;
        public static int iap_sdk_view_dimen_2602 = 2131167370;
        public static int iap_sdk_view_dimen_2603 = 2131167371;
        public static int iap_sdk_view_dimen_2604 = 2131167372;
        public static int iap_sdk_view_dimen_2605 = 2131167373;
        public static int iap_sdk_view_dimen_2606 = 2131167374;
        public static int iap_sdk_view_dimen_2607 = 2131167375;
        public static int iap_sdk_view_dimen_2608 = 2131167376;
        public static int iap_sdk_view_dimen_2609 = 2131167377;
        public static int iap_sdk_view_dimen_2610 = 2131167379;
        public static int iap_sdk_view_dimen_2611 = 2131167380;
        public static int iap_sdk_view_dimen_2612 = 2131167381;
        public static int iap_sdk_view_dimen_2613 = 2131167382;
        public static int iap_sdk_view_dimen_2614 = 2131167383;
        public static int iap_sdk_view_dimen_2615 = 2131167384;
        public static int iap_sdk_view_dimen_2616 = 2131167385;
        public static int iap_sdk_view_dimen_2617 = 2131167386;
        public static int iap_sdk_view_dimen_2618 = 2131167387;
        public static int iap_sdk_view_dimen_2619 = 2131167388;
        public static int iap_sdk_view_dimen_2620 = 2131167390;
        public static int iap_sdk_view_dimen_2621 = 2131167391;
        public static int iap_sdk_view_dimen_2622 = 2131167392;
        public static int iap_sdk_view_dimen_2623 = 2131167393;
        public static int iap_sdk_view_dimen_2624 = 2131167394;
        public static int iap_sdk_view_dimen_2625 = 2131167395;
        public static int iap_sdk_view_dimen_2626 = 2131167396;
        public static int iap_sdk_view_dimen_2627 = 2131167397;
        public static int iap_sdk_view_dimen_2628 = 2131167398;
        public static int iap_sdk_view_dimen_2629 = 2131167399;
        public static int iap_sdk_view_dimen_2630 = 2131167401;
        public static int iap_sdk_view_dimen_2631 = 2131167402;
        public static int iap_sdk_view_dimen_2632 = 2131167403;
        public static int iap_sdk_view_dimen_2633 = 2131167404;
        public static int iap_sdk_view_dimen_2634 = 2131167405;
        public static int iap_sdk_view_dimen_2635 = 2131167406;
        public static int iap_sdk_view_dimen_2636 = 2131167407;
        public static int iap_sdk_view_dimen_2637 = 2131167408;
        public static int iap_sdk_view_dimen_2638 = 2131167409;
        public static int iap_sdk_view_dimen_2639 = 2131167410;
        public static int iap_sdk_view_dimen_2640 = 2131167412;
        public static int iap_sdk_view_dimen_2641 = 2131167413;
        public static int iap_sdk_view_dimen_2642 = 2131167414;
        public static int iap_sdk_view_dimen_2643 = 2131167415;
        public static int iap_sdk_view_dimen_2644 = 2131167416;
        public static int iap_sdk_view_dimen_2645 = 2131167417;
        public static int iap_sdk_view_dimen_2646 = 2131167418;
        public static int iap_sdk_view_dimen_2647 = 2131167419;
        public static int iap_sdk_view_dimen_2648 = 2131167420;
        public static int iap_sdk_view_dimen_2649 = 2131167421;
        public static int iap_sdk_view_dimen_2650 = 2131167423;
        public static int iap_sdk_view_dimen_2651 = 2131167424;
        public static int iap_sdk_view_dimen_2652 = 2131167425;
        public static int iap_sdk_view_dimen_2653 = 2131167426;
        public static int iap_sdk_view_dimen_2654 = 2131167427;
        public static int iap_sdk_view_dimen_2655 = 2131167428;
        public static int iap_sdk_view_dimen_2656 = 2131167429;
        public static int iap_sdk_view_dimen_2657 = 2131167430;
        public static int iap_sdk_view_dimen_2658 = 2131167431;
        public static int iap_sdk_view_dimen_2659 = 2131167432;
        public static int iap_sdk_view_dimen_2660 = 2131167434;
        public static int iap_sdk_view_dimen_2661 = 2131167435;
        public static int iap_sdk_view_dimen_2662 = 2131167436;
        public static int iap_sdk_view_dimen_2663 = 2131167437;
        public static int iap_sdk_view_dimen_2664 = 2131167438;
        public static int iap_sdk_view_dimen_2665 = 2131167439;
        public static int iap_sdk_view_dimen_2666 = 2131167440;
        public static int iap_sdk_view_dimen_2667 = 2131167441;
        public static int iap_sdk_view_dimen_2668 = 2131167442;
        public static int iap_sdk_view_dimen_2669 = 2131167443;
        public static int iap_sdk_view_dimen_2670 = 2131167445;
        public static int iap_sdk_view_dimen_2671 = 2131167446;
        public static int iap_sdk_view_dimen_2672 = 2131167447;
        public static int iap_sdk_view_dimen_2673 = 2131167448;
        public static int iap_sdk_view_dimen_2674 = 2131167449;
        public static int iap_sdk_view_dimen_2675 = 2131167450;
        public static int iap_sdk_view_dimen_2676 = 2131167451;
        public static int iap_sdk_view_dimen_2677 = 2131167452;
        public static int iap_sdk_view_dimen_2678 = 2131167453;
        public static int iap_sdk_view_dimen_2679 = 2131167454;
        public static int iap_sdk_view_dimen_2680 = 2131167456;
        public static int iap_sdk_view_dimen_2681 = 2131167457;
        public static int iap_sdk_view_dimen_2682 = 2131167458;
        public static int iap_sdk_view_dimen_2683 = 2131167459;
        public static int iap_sdk_view_dimen_2684 = 2131167460;
        public static int iap_sdk_view_dimen_2685 = 2131167461;
        public static int iap_sdk_view_dimen_2686 = 2131167462;
        public static int iap_sdk_view_dimen_2687 = 2131167463;
        public static int iap_sdk_view_dimen_2688 = 2131167464;
        public static int iap_sdk_view_dimen_2689 = 2131167465;
        public static int iap_sdk_view_dimen_2690 = 2131167467;
        public static int iap_sdk_view_dimen_2691 = 2131167468;
        public static int iap_sdk_view_dimen_2692 = 2131167469;
        public static int iap_sdk_view_dimen_2693 = 2131167470;
        public static int iap_sdk_view_dimen_2694 = 2131167471;
        public static int iap_sdk_view_dimen_2695 = 2131167472;
        public static int iap_sdk_view_dimen_2696 = 2131167473;
        public static int iap_sdk_view_dimen_2697 = 2131167474;
        public static int iap_sdk_view_dimen_2698 = 2131167475;
        public static int iap_sdk_view_dimen_2699 = 2131167476;
        public static int iap_sdk_view_dimen_2700 = 2131167479;
        public static int iap_sdk_view_dimen_2701 = 2131167480;
        public static int iap_sdk_view_dimen_2702 = 2131167481;
        public static int iap_sdk_view_dimen_2703 = 2131167482;
        public static int iap_sdk_view_dimen_2704 = 2131167483;
        public static int iap_sdk_view_dimen_2705 = 2131167484;
        public static int iap_sdk_view_dimen_2706 = 2131167485;
        public static int iap_sdk_view_dimen_2707 = 2131167486;
        public static int iap_sdk_view_dimen_2708 = 2131167487;
        public static int iap_sdk_view_dimen_2709 = 2131167488;
        public static int iap_sdk_view_dimen_2710 = 2131167490;
        public static int iap_sdk_view_dimen_2711 = 2131167491;
        public static int iap_sdk_view_dimen_2712 = 2131167492;
        public static int iap_sdk_view_dimen_2713 = 2131167493;
        public static int iap_sdk_view_dimen_2714 = 2131167494;
        public static int iap_sdk_view_dimen_2715 = 2131167495;
        public static int iap_sdk_view_dimen_2716 = 2131167496;
        public static int iap_sdk_view_dimen_2717 = 2131167497;
        public static int iap_sdk_view_dimen_2718 = 2131167498;
        public static int iap_sdk_view_dimen_2719 = 2131167499;
        public static int iap_sdk_view_dimen_2720 = 2131167501;
        public static int iap_sdk_view_dimen_2721 = 2131167502;
        public static int iap_sdk_view_dimen_2722 = 2131167503;
        public static int iap_sdk_view_dimen_2723 = 2131167504;
        public static int iap_sdk_view_dimen_2724 = 2131167505;
        public static int iap_sdk_view_dimen_2725 = 2131167506;
        public static int iap_sdk_view_dimen_2726 = 2131167507;
        public static int iap_sdk_view_dimen_2727 = 2131167508;
        public static int iap_sdk_view_dimen_2728 = 2131167509;
        public static int iap_sdk_view_dimen_2729 = 2131167510;
        public static int iap_sdk_view_dimen_2730 = 2131167512;
        public static int iap_sdk_view_dimen_2731 = 2131167513;
        public static int iap_sdk_view_dimen_2732 = 2131167514;
        public static int iap_sdk_view_dimen_2733 = 2131167515;
        public static int iap_sdk_view_dimen_2734 = 2131167516;
        public static int iap_sdk_view_dimen_2735 = 2131167517;
        public static int iap_sdk_view_dimen_2736 = 2131167518;
        public static int iap_sdk_view_dimen_2737 = 2131167519;
        public static int iap_sdk_view_dimen_2738 = 2131167520;
        public static int iap_sdk_view_dimen_2739 = 2131167521;
        public static int iap_sdk_view_dimen_2740 = 2131167523;
        public static int iap_sdk_view_dimen_2741 = 2131167524;
        public static int iap_sdk_view_dimen_2742 = 2131167525;
        public static int iap_sdk_view_dimen_2743 = 2131167526;
        public static int iap_sdk_view_dimen_2744 = 2131167527;
        public static int iap_sdk_view_dimen_2745 = 2131167528;
        public static int iap_sdk_view_dimen_2746 = 2131167529;
        public static int iap_sdk_view_dimen_2747 = 2131167530;
        public static int iap_sdk_view_dimen_2748 = 2131167531;
        public static int iap_sdk_view_dimen_2749 = 2131167532;
        public static int iap_sdk_view_dimen_2750 = 2131167534;
        public static int iap_sdk_view_dimen_2751 = 2131167535;
        public static int iap_sdk_view_dimen_2752 = 2131167536;
        public static int iap_sdk_view_dimen_2753 = 2131167537;
        public static int iap_sdk_view_dimen_2754 = 2131167538;
        public static int iap_sdk_view_dimen_2755 = 2131167539;
        public static int iap_sdk_view_dimen_2756 = 2131167540;
        public static int iap_sdk_view_dimen_2757 = 2131167541;
        public static int iap_sdk_view_dimen_2758 = 2131167542;
        public static int iap_sdk_view_dimen_2759 = 2131167543;
        public static int iap_sdk_view_dimen_2760 = 2131167545;
        public static int iap_sdk_view_dimen_2761 = 2131167546;
        public static int iap_sdk_view_dimen_2762 = 2131167547;
        public static int iap_sdk_view_dimen_2763 = 2131167548;
        public static int iap_sdk_view_dimen_2764 = 2131167549;
        public static int iap_sdk_view_dimen_2765 = 2131167550;
        public static int iap_sdk_view_dimen_2766 = 2131167551;
        public static int iap_sdk_view_dimen_2767 = 2131167552;
        public static int iap_sdk_view_dimen_2768 = 2131167553;
        public static int iap_sdk_view_dimen_2769 = 2131167554;
        public static int iap_sdk_view_dimen_2770 = 2131167556;
        public static int iap_sdk_view_dimen_2771 = 2131167557;
        public static int iap_sdk_view_dimen_2772 = 2131167558;
        public static int iap_sdk_view_dimen_2773 = 2131167559;
        public static int iap_sdk_view_dimen_2774 = 2131167560;
        public static int iap_sdk_view_dimen_2775 = 2131167561;
        public static int iap_sdk_view_dimen_2776 = 2131167562;
        public static int iap_sdk_view_dimen_2777 = 2131167563;
        public static int iap_sdk_view_dimen_2778 = 2131167564;
        public static int iap_sdk_view_dimen_2779 = 2131167565;
        public static int iap_sdk_view_dimen_2780 = 2131167567;
        public static int iap_sdk_view_dimen_2781 = 2131167568;
        public static int iap_sdk_view_dimen_2782 = 2131167569;
        public static int iap_sdk_view_dimen_2783 = 2131167570;
        public static int iap_sdk_view_dimen_2784 = 2131167571;
        public static int iap_sdk_view_dimen_2785 = 2131167572;
        public static int iap_sdk_view_dimen_2786 = 2131167573;
        public static int iap_sdk_view_dimen_2787 = 2131167574;
        public static int iap_sdk_view_dimen_2788 = 2131167575;
        public static int iap_sdk_view_dimen_2789 = 2131167576;
        public static int iap_sdk_view_dimen_2790 = 2131167578;
        public static int iap_sdk_view_dimen_2791 = 2131167579;
        public static int iap_sdk_view_dimen_2792 = 2131167580;
        public static int iap_sdk_view_dimen_2793 = 2131167581;
        public static int iap_sdk_view_dimen_2794 = 2131167582;
        public static int iap_sdk_view_dimen_2795 = 2131167583;
        public static int iap_sdk_view_dimen_2796 = 2131167584;
        public static int iap_sdk_view_dimen_2797 = 2131167585;
        public static int iap_sdk_view_dimen_2798 = 2131167586;
        public static int iap_sdk_view_dimen_2799 = 2131167587;
        public static int iap_sdk_view_dimen_2800 = 2131167590;
        public static int iap_sdk_view_dimen_2801 = 2131167591;
        public static int iap_sdk_view_dimen_2802 = 2131167592;
        public static int iap_sdk_view_dimen_2803 = 2131167593;
        public static int iap_sdk_view_dimen_2804 = 2131167594;
        public static int iap_sdk_view_dimen_2805 = 2131167595;
        public static int iap_sdk_view_dimen_2806 = 2131167596;
        public static int iap_sdk_view_dimen_2807 = 2131167597;
        public static int iap_sdk_view_dimen_2808 = 2131167598;
        public static int iap_sdk_view_dimen_2809 = 2131167599;
        public static int iap_sdk_view_dimen_2810 = 2131167601;
        public static int iap_sdk_view_dimen_2811 = 2131167602;
        public static int iap_sdk_view_dimen_2812 = 2131167603;
        public static int iap_sdk_view_dimen_2813 = 2131167604;
        public static int iap_sdk_view_dimen_2814 = 2131167605;
        public static int iap_sdk_view_dimen_2815 = 2131167606;
        public static int iap_sdk_view_dimen_2816 = 2131167607;
        public static int iap_sdk_view_dimen_2817 = 2131167608;
        public static int iap_sdk_view_dimen_2818 = 2131167609;
        public static int iap_sdk_view_dimen_2819 = 2131167610;
        public static int iap_sdk_view_dimen_2820 = 2131167612;
        public static int iap_sdk_view_dimen_2821 = 2131167613;
        public static int iap_sdk_view_dimen_2822 = 2131167614;
        public static int iap_sdk_view_dimen_2823 = 2131167615;
        public static int iap_sdk_view_dimen_2824 = 2131167616;
        public static int iap_sdk_view_dimen_2825 = 2131167617;
        public static int iap_sdk_view_dimen_2826 = 2131167618;
        public static int iap_sdk_view_dimen_2827 = 2131167619;
        public static int iap_sdk_view_dimen_2828 = 2131167620;
        public static int iap_sdk_view_dimen_2829 = 2131167621;
        public static int iap_sdk_view_dimen_2830 = 2131167623;
        public static int iap_sdk_view_dimen_2831 = 2131167624;
        public static int iap_sdk_view_dimen_2832 = 2131167625;
        public static int iap_sdk_view_dimen_2833 = 2131167626;
        public static int iap_sdk_view_dimen_2834 = 2131167627;
        public static int iap_sdk_view_dimen_2835 = 2131167628;
        public static int iap_sdk_view_dimen_2836 = 2131167629;
        public static int iap_sdk_view_dimen_2837 = 2131167630;
        public static int iap_sdk_view_dimen_2838 = 2131167631;
        public static int iap_sdk_view_dimen_2839 = 2131167632;
        public static int iap_sdk_view_dimen_2840 = 2131167634;
        public static int iap_sdk_view_dimen_2841 = 2131167635;
        public static int iap_sdk_view_dimen_2842 = 2131167636;
        public static int iap_sdk_view_dimen_2843 = 2131167637;
        public static int iap_sdk_view_dimen_2844 = 2131167638;
        public static int iap_sdk_view_dimen_2845 = 2131167639;
        public static int iap_sdk_view_dimen_2846 = 2131167640;
		public static int iap_sdk_view_dimen_2848 = 0x7f07099a;

		public static int iap_sdk_view_dimen_2849 = 0x7f07099b;

		public static int iap_sdk_view_dimen_285 = 0x7f07099c;

		public static int iap_sdk_view_dimen_2850 = 0x7f07099d;

		public static int iap_sdk_view_dimen_2851 = 0x7f07099e;

		public static int iap_sdk_view_dimen_2852 = 0x7f07099f;

		public static int iap_sdk_view_dimen_2853 = 0x7f0709a0;

		public static int iap_sdk_view_dimen_2854 = 0x7f0709a1;

		public static int iap_sdk_view_dimen_2855 = 0x7f0709a2;

		public static int iap_sdk_view_dimen_2856 = 0x7f0709a3;

		public static int iap_sdk_view_dimen_2857 = 0x7f0709a4;

		public static int iap_sdk_view_dimen_2858 = 0x7f0709a5;

		public static int iap_sdk_view_dimen_2859 = 0x7f0709a6;

		public static int iap_sdk_view_dimen_286 = 0x7f0709a7;

		public static int iap_sdk_view_dimen_2860 = 0x7f0709a8;

		public static int iap_sdk_view_dimen_2861 = 0x7f0709a9;

		public static int iap_sdk_view_dimen_2862 = 0x7f0709aa;

		public static int iap_sdk_view_dimen_2863 = 0x7f0709ab;

		public static int iap_sdk_view_dimen_2864 = 0x7f0709ac;

		public static int iap_sdk_view_dimen_2865 = 0x7f0709ad;

		public static int iap_sdk_view_dimen_2866 = 0x7f0709ae;

		public static int iap_sdk_view_dimen_2867 = 0x7f0709af;

		public static int iap_sdk_view_dimen_2868 = 0x7f0709b0;

		public static int iap_sdk_view_dimen_2869 = 0x7f0709b1;

		public static int iap_sdk_view_dimen_287 = 0x7f0709b2;

		public static int iap_sdk_view_dimen_2870 = 0x7f0709b3;

		public static int iap_sdk_view_dimen_2871 = 0x7f0709b4;

		public static int iap_sdk_view_dimen_2872 = 0x7f0709b5;

		public static int iap_sdk_view_dimen_2873 = 0x7f0709b6;

		public static int iap_sdk_view_dimen_2874 = 0x7f0709b7;

		public static int iap_sdk_view_dimen_2875 = 0x7f0709b8;

		public static int iap_sdk_view_dimen_2876 = 0x7f0709b9;

		public static int iap_sdk_view_dimen_2877 = 0x7f0709ba;

		public static int iap_sdk_view_dimen_2878 = 0x7f0709bb;

		public static int iap_sdk_view_dimen_2879 = 0x7f0709bc;

		public static int iap_sdk_view_dimen_288 = 0x7f0709bd;

		public static int iap_sdk_view_dimen_2880 = 0x7f0709be;

		public static int iap_sdk_view_dimen_2881 = 0x7f0709bf;

		public static int iap_sdk_view_dimen_2882 = 0x7f0709c0;

		public static int iap_sdk_view_dimen_2883 = 0x7f0709c1;

		public static int iap_sdk_view_dimen_2884 = 0x7f0709c2;

		public static int iap_sdk_view_dimen_2885 = 0x7f0709c3;

		public static int iap_sdk_view_dimen_2886 = 0x7f0709c4;

		public static int iap_sdk_view_dimen_2887 = 0x7f0709c5;

		public static int iap_sdk_view_dimen_2888 = 0x7f0709c6;

		public static int iap_sdk_view_dimen_2889 = 0x7f0709c7;

		public static int iap_sdk_view_dimen_289 = 0x7f0709c8;

		public static int iap_sdk_view_dimen_2890 = 0x7f0709c9;

		public static int iap_sdk_view_dimen_2891 = 0x7f0709ca;

		public static int iap_sdk_view_dimen_2892 = 0x7f0709cb;

		public static int iap_sdk_view_dimen_2893 = 0x7f0709cc;

		public static int iap_sdk_view_dimen_2894 = 0x7f0709cd;

		public static int iap_sdk_view_dimen_2895 = 0x7f0709ce;

		public static int iap_sdk_view_dimen_2896 = 0x7f0709cf;

		public static int iap_sdk_view_dimen_2897 = 0x7f0709d0;

		public static int iap_sdk_view_dimen_2898 = 0x7f0709d1;

		public static int iap_sdk_view_dimen_2899 = 0x7f0709d2;

		public static int iap_sdk_view_dimen_29 = 0x7f0709d3;

		public static int iap_sdk_view_dimen_290 = 0x7f0709d4;

		public static int iap_sdk_view_dimen_2900 = 0x7f0709d5;

		public static int iap_sdk_view_dimen_2901 = 0x7f0709d6;

		public static int iap_sdk_view_dimen_2902 = 0x7f0709d7;

		public static int iap_sdk_view_dimen_2903 = 0x7f0709d8;

		public static int iap_sdk_view_dimen_2904 = 0x7f0709d9;

		public static int iap_sdk_view_dimen_2905 = 0x7f0709da;

		public static int iap_sdk_view_dimen_2906 = 0x7f0709db;

		public static int iap_sdk_view_dimen_2907 = 0x7f0709dc;

		public static int iap_sdk_view_dimen_2908 = 0x7f0709dd;

		public static int iap_sdk_view_dimen_2909 = 0x7f0709de;

		public static int iap_sdk_view_dimen_291 = 0x7f0709df;

		public static int iap_sdk_view_dimen_2910 = 0x7f0709e0;

		public static int iap_sdk_view_dimen_2911 = 0x7f0709e1;

		public static int iap_sdk_view_dimen_2912 = 0x7f0709e2;

		public static int iap_sdk_view_dimen_2913 = 0x7f0709e3;

		public static int iap_sdk_view_dimen_2914 = 0x7f0709e4;

		public static int iap_sdk_view_dimen_2915 = 0x7f0709e5;

		public static int iap_sdk_view_dimen_2916 = 0x7f0709e6;

		public static int iap_sdk_view_dimen_2917 = 0x7f0709e7;

		public static int iap_sdk_view_dimen_2918 = 0x7f0709e8;

		public static int iap_sdk_view_dimen_2919 = 0x7f0709e9;

		public static int iap_sdk_view_dimen_292 = 0x7f0709ea;

		public static int iap_sdk_view_dimen_2920 = 0x7f0709eb;

		public static int iap_sdk_view_dimen_2921 = 0x7f0709ec;

		public static int iap_sdk_view_dimen_2922 = 0x7f0709ed;

		public static int iap_sdk_view_dimen_2923 = 0x7f0709ee;

		public static int iap_sdk_view_dimen_2924 = 0x7f0709ef;

		public static int iap_sdk_view_dimen_2925 = 0x7f0709f0;

		public static int iap_sdk_view_dimen_2926 = 0x7f0709f1;

		public static int iap_sdk_view_dimen_2927 = 0x7f0709f2;

		public static int iap_sdk_view_dimen_2928 = 0x7f0709f3;

		public static int iap_sdk_view_dimen_2929 = 0x7f0709f4;

		public static int iap_sdk_view_dimen_293 = 0x7f0709f5;

		public static int iap_sdk_view_dimen_2930 = 0x7f0709f6;

		public static int iap_sdk_view_dimen_2931 = 0x7f0709f7;

		public static int iap_sdk_view_dimen_2932 = 0x7f0709f8;

		public static int iap_sdk_view_dimen_2933 = 0x7f0709f9;

		public static int iap_sdk_view_dimen_2934 = 0x7f0709fa;

		public static int iap_sdk_view_dimen_2935 = 0x7f0709fb;

		public static int iap_sdk_view_dimen_2936 = 0x7f0709fc;

		public static int iap_sdk_view_dimen_2937 = 0x7f0709fd;

		public static int iap_sdk_view_dimen_2938 = 0x7f0709fe;

		public static int iap_sdk_view_dimen_2939 = 0x7f0709ff;

		public static int iap_sdk_view_dimen_294 = 0x7f070a00;

		public static int iap_sdk_view_dimen_2940 = 0x7f070a01;

		public static int iap_sdk_view_dimen_2941 = 0x7f070a02;

		public static int iap_sdk_view_dimen_2942 = 0x7f070a03;

		public static int iap_sdk_view_dimen_2943 = 0x7f070a04;

		public static int iap_sdk_view_dimen_2944 = 0x7f070a05;

		public static int iap_sdk_view_dimen_2945 = 0x7f070a06;

		public static int iap_sdk_view_dimen_2946 = 0x7f070a07;

		public static int iap_sdk_view_dimen_2947 = 0x7f070a08;

		public static int iap_sdk_view_dimen_2948 = 0x7f070a09;

		public static int iap_sdk_view_dimen_2949 = 0x7f070a0a;

		public static int iap_sdk_view_dimen_295 = 0x7f070a0b;

		public static int iap_sdk_view_dimen_2950 = 0x7f070a0c;

		public static int iap_sdk_view_dimen_2951 = 0x7f070a0d;

		public static int iap_sdk_view_dimen_2952 = 0x7f070a0e;

		public static int iap_sdk_view_dimen_2953 = 0x7f070a0f;

		public static int iap_sdk_view_dimen_2954 = 0x7f070a10;

		public static int iap_sdk_view_dimen_2955 = 0x7f070a11;

		public static int iap_sdk_view_dimen_2956 = 0x7f070a12;

		public static int iap_sdk_view_dimen_2957 = 0x7f070a13;

		public static int iap_sdk_view_dimen_2958 = 0x7f070a14;

		public static int iap_sdk_view_dimen_2959 = 0x7f070a15;

		public static int iap_sdk_view_dimen_296 = 0x7f070a16;

		public static int iap_sdk_view_dimen_2960 = 0x7f070a17;

		public static int iap_sdk_view_dimen_2961 = 0x7f070a18;

		public static int iap_sdk_view_dimen_2962 = 0x7f070a19;

		public static int iap_sdk_view_dimen_2963 = 0x7f070a1a;

		public static int iap_sdk_view_dimen_2964 = 0x7f070a1b;

		public static int iap_sdk_view_dimen_2965 = 0x7f070a1c;

		public static int iap_sdk_view_dimen_2966 = 0x7f070a1d;

		public static int iap_sdk_view_dimen_2967 = 0x7f070a1e;

		public static int iap_sdk_view_dimen_2968 = 0x7f070a1f;

		public static int iap_sdk_view_dimen_2969 = 0x7f070a20;

		public static int iap_sdk_view_dimen_297 = 0x7f070a21;

		public static int iap_sdk_view_dimen_2970 = 0x7f070a22;

		public static int iap_sdk_view_dimen_2971 = 0x7f070a23;

		public static int iap_sdk_view_dimen_2972 = 0x7f070a24;

		public static int iap_sdk_view_dimen_2973 = 0x7f070a25;

		public static int iap_sdk_view_dimen_2974 = 0x7f070a26;

		public static int iap_sdk_view_dimen_2975 = 0x7f070a27;

		public static int iap_sdk_view_dimen_2976 = 0x7f070a28;

		public static int iap_sdk_view_dimen_2977 = 0x7f070a29;

		public static int iap_sdk_view_dimen_2978 = 0x7f070a2a;

		public static int iap_sdk_view_dimen_2979 = 0x7f070a2b;

		public static int iap_sdk_view_dimen_298 = 0x7f070a2c;

		public static int iap_sdk_view_dimen_2980 = 0x7f070a2d;

		public static int iap_sdk_view_dimen_2981 = 0x7f070a2e;

		public static int iap_sdk_view_dimen_2982 = 0x7f070a2f;

		public static int iap_sdk_view_dimen_2983 = 0x7f070a30;

		public static int iap_sdk_view_dimen_2984 = 0x7f070a31;

		public static int iap_sdk_view_dimen_2985 = 0x7f070a32;

		public static int iap_sdk_view_dimen_2986 = 0x7f070a33;

		public static int iap_sdk_view_dimen_2987 = 0x7f070a34;

		public static int iap_sdk_view_dimen_2988 = 0x7f070a35;

		public static int iap_sdk_view_dimen_2989 = 0x7f070a36;

		public static int iap_sdk_view_dimen_299 = 0x7f070a37;

		public static int iap_sdk_view_dimen_2990 = 0x7f070a38;

		public static int iap_sdk_view_dimen_2991 = 0x7f070a39;

		public static int iap_sdk_view_dimen_2992 = 0x7f070a3a;

		public static int iap_sdk_view_dimen_2993 = 0x7f070a3b;

		public static int iap_sdk_view_dimen_2994 = 0x7f070a3c;

		public static int iap_sdk_view_dimen_2995 = 0x7f070a3d;

		public static int iap_sdk_view_dimen_2996 = 0x7f070a3e;

		public static int iap_sdk_view_dimen_2997 = 0x7f070a3f;

		public static int iap_sdk_view_dimen_2998 = 0x7f070a40;

		public static int iap_sdk_view_dimen_2999 = 0x7f070a41;

		public static int iap_sdk_view_dimen_3 = 0x7f070a42;

		public static int iap_sdk_view_dimen_30 = 0x7f070a43;

		public static int iap_sdk_view_dimen_300 = 0x7f070a44;

		public static int iap_sdk_view_dimen_3000 = 0x7f070a45;

		public static int iap_sdk_view_dimen_301 = 0x7f070a46;

		public static int iap_sdk_view_dimen_302 = 0x7f070a47;

		public static int iap_sdk_view_dimen_303 = 0x7f070a48;

		public static int iap_sdk_view_dimen_304 = 0x7f070a49;

		public static int iap_sdk_view_dimen_305 = 0x7f070a4a;

		public static int iap_sdk_view_dimen_306 = 0x7f070a4b;

		public static int iap_sdk_view_dimen_307 = 0x7f070a4c;

		public static int iap_sdk_view_dimen_308 = 0x7f070a4d;

		public static int iap_sdk_view_dimen_309 = 0x7f070a4e;

		public static int iap_sdk_view_dimen_31 = 0x7f070a4f;

		public static int iap_sdk_view_dimen_310 = 0x7f070a50;

		public static int iap_sdk_view_dimen_311 = 0x7f070a51;

		public static int iap_sdk_view_dimen_312 = 0x7f070a52;

		public static int iap_sdk_view_dimen_313 = 0x7f070a53;

		public static int iap_sdk_view_dimen_314 = 0x7f070a54;

		public static int iap_sdk_view_dimen_315 = 0x7f070a55;

		public static int iap_sdk_view_dimen_316 = 0x7f070a56;

		public static int iap_sdk_view_dimen_317 = 0x7f070a57;

		public static int iap_sdk_view_dimen_318 = 0x7f070a58;

		public static int iap_sdk_view_dimen_319 = 0x7f070a59;

		public static int iap_sdk_view_dimen_32 = 0x7f070a5a;

		public static int iap_sdk_view_dimen_320 = 0x7f070a5b;

		public static int iap_sdk_view_dimen_321 = 0x7f070a5c;

		public static int iap_sdk_view_dimen_322 = 0x7f070a5d;

		public static int iap_sdk_view_dimen_323 = 0x7f070a5e;

		public static int iap_sdk_view_dimen_324 = 0x7f070a5f;

		public static int iap_sdk_view_dimen_325 = 0x7f070a60;

		public static int iap_sdk_view_dimen_326 = 0x7f070a61;

		public static int iap_sdk_view_dimen_327 = 0x7f070a62;

		public static int iap_sdk_view_dimen_328 = 0x7f070a63;

		public static int iap_sdk_view_dimen_329 = 0x7f070a64;

		public static int iap_sdk_view_dimen_33 = 0x7f070a65;

		public static int iap_sdk_view_dimen_330 = 0x7f070a66;

		public static int iap_sdk_view_dimen_331 = 0x7f070a67;

		public static int iap_sdk_view_dimen_332 = 0x7f070a68;

		public static int iap_sdk_view_dimen_333 = 0x7f070a69;

		public static int iap_sdk_view_dimen_334 = 0x7f070a6a;

		public static int iap_sdk_view_dimen_335 = 0x7f070a6b;

		public static int iap_sdk_view_dimen_336 = 0x7f070a6c;

		public static int iap_sdk_view_dimen_337 = 0x7f070a6d;

		public static int iap_sdk_view_dimen_338 = 0x7f070a6e;

		public static int iap_sdk_view_dimen_339 = 0x7f070a6f;

		public static int iap_sdk_view_dimen_34 = 0x7f070a70;

		public static int iap_sdk_view_dimen_340 = 0x7f070a71;

		public static int iap_sdk_view_dimen_341 = 0x7f070a72;

		public static int iap_sdk_view_dimen_342 = 0x7f070a73;

		public static int iap_sdk_view_dimen_343 = 0x7f070a74;

		public static int iap_sdk_view_dimen_344 = 0x7f070a75;

		public static int iap_sdk_view_dimen_345 = 0x7f070a76;

		public static int iap_sdk_view_dimen_346 = 0x7f070a77;

		public static int iap_sdk_view_dimen_347 = 0x7f070a78;

		public static int iap_sdk_view_dimen_348 = 0x7f070a79;

		public static int iap_sdk_view_dimen_349 = 0x7f070a7a;

		public static int iap_sdk_view_dimen_35 = 0x7f070a7b;

		public static int iap_sdk_view_dimen_350 = 0x7f070a7c;

		public static int iap_sdk_view_dimen_351 = 0x7f070a7d;

		public static int iap_sdk_view_dimen_352 = 0x7f070a7e;

		public static int iap_sdk_view_dimen_353 = 0x7f070a7f;

		public static int iap_sdk_view_dimen_354 = 0x7f070a80;

		public static int iap_sdk_view_dimen_355 = 0x7f070a81;

		public static int iap_sdk_view_dimen_356 = 0x7f070a82;

		public static int iap_sdk_view_dimen_357 = 0x7f070a83;

		public static int iap_sdk_view_dimen_358 = 0x7f070a84;

		public static int iap_sdk_view_dimen_359 = 0x7f070a85;

		public static int iap_sdk_view_dimen_36 = 0x7f070a86;

		public static int iap_sdk_view_dimen_360 = 0x7f070a87;

		public static int iap_sdk_view_dimen_361 = 0x7f070a88;

		public static int iap_sdk_view_dimen_362 = 0x7f070a89;

		public static int iap_sdk_view_dimen_363 = 0x7f070a8a;

		public static int iap_sdk_view_dimen_364 = 0x7f070a8b;

		public static int iap_sdk_view_dimen_365 = 0x7f070a8c;

		public static int iap_sdk_view_dimen_366 = 0x7f070a8d;

		public static int iap_sdk_view_dimen_367 = 0x7f070a8e;

		public static int iap_sdk_view_dimen_368 = 0x7f070a8f;

		public static int iap_sdk_view_dimen_369 = 0x7f070a90;

		public static int iap_sdk_view_dimen_37 = 0x7f070a91;

		public static int iap_sdk_view_dimen_370 = 0x7f070a92;

		public static int iap_sdk_view_dimen_371 = 0x7f070a93;

		public static int iap_sdk_view_dimen_372 = 0x7f070a94;

		public static int iap_sdk_view_dimen_373 = 0x7f070a95;

		public static int iap_sdk_view_dimen_374 = 0x7f070a96;

		public static int iap_sdk_view_dimen_375 = 0x7f070a97;

		public static int iap_sdk_view_dimen_376 = 0x7f070a98;

		public static int iap_sdk_view_dimen_377 = 0x7f070a99;

		public static int iap_sdk_view_dimen_378 = 0x7f070a9a;

		public static int iap_sdk_view_dimen_379 = 0x7f070a9b;

		public static int iap_sdk_view_dimen_38 = 0x7f070a9c;

		public static int iap_sdk_view_dimen_380 = 0x7f070a9d;

		public static int iap_sdk_view_dimen_381 = 0x7f070a9e;

		public static int iap_sdk_view_dimen_382 = 0x7f070a9f;

		public static int iap_sdk_view_dimen_383 = 0x7f070aa0;

		public static int iap_sdk_view_dimen_384 = 0x7f070aa1;

		public static int iap_sdk_view_dimen_385 = 0x7f070aa2;

		public static int iap_sdk_view_dimen_386 = 0x7f070aa3;

		public static int iap_sdk_view_dimen_387 = 0x7f070aa4;

		public static int iap_sdk_view_dimen_388 = 0x7f070aa5;

		public static int iap_sdk_view_dimen_389 = 0x7f070aa6;

		public static int iap_sdk_view_dimen_39 = 0x7f070aa7;

		public static int iap_sdk_view_dimen_390 = 0x7f070aa8;

		public static int iap_sdk_view_dimen_391 = 0x7f070aa9;

		public static int iap_sdk_view_dimen_392 = 0x7f070aaa;

		public static int iap_sdk_view_dimen_393 = 0x7f070aab;

		public static int iap_sdk_view_dimen_394 = 0x7f070aac;

		public static int iap_sdk_view_dimen_395 = 0x7f070aad;

		public static int iap_sdk_view_dimen_396 = 0x7f070aae;

		public static int iap_sdk_view_dimen_397 = 0x7f070aaf;

		public static int iap_sdk_view_dimen_398 = 0x7f070ab0;

		public static int iap_sdk_view_dimen_399 = 0x7f070ab1;

		public static int iap_sdk_view_dimen_4 = 0x7f070ab2;

		public static int iap_sdk_view_dimen_40 = 0x7f070ab3;

		public static int iap_sdk_view_dimen_400 = 0x7f070ab4;

		public static int iap_sdk_view_dimen_401 = 0x7f070ab5;

		public static int iap_sdk_view_dimen_402 = 0x7f070ab6;

		public static int iap_sdk_view_dimen_403 = 0x7f070ab7;

		public static int iap_sdk_view_dimen_404 = 0x7f070ab8;

		public static int iap_sdk_view_dimen_405 = 0x7f070ab9;

		public static int iap_sdk_view_dimen_406 = 0x7f070aba;

		public static int iap_sdk_view_dimen_407 = 0x7f070abb;

		public static int iap_sdk_view_dimen_408 = 0x7f070abc;

		public static int iap_sdk_view_dimen_409 = 0x7f070abd;

		public static int iap_sdk_view_dimen_41 = 0x7f070abe;

		public static int iap_sdk_view_dimen_410 = 0x7f070abf;

		public static int iap_sdk_view_dimen_411 = 0x7f070ac0;

		public static int iap_sdk_view_dimen_412 = 0x7f070ac1;

		public static int iap_sdk_view_dimen_413 = 0x7f070ac2;

		public static int iap_sdk_view_dimen_414 = 0x7f070ac3;

		public static int iap_sdk_view_dimen_415 = 0x7f070ac4;

		public static int iap_sdk_view_dimen_416 = 0x7f070ac5;

		public static int iap_sdk_view_dimen_417 = 0x7f070ac6;

		public static int iap_sdk_view_dimen_418 = 0x7f070ac7;

		public static int iap_sdk_view_dimen_419 = 0x7f070ac8;

		public static int iap_sdk_view_dimen_42 = 0x7f070ac9;

		public static int iap_sdk_view_dimen_420 = 0x7f070aca;

		public static int iap_sdk_view_dimen_421 = 0x7f070acb;

		public static int iap_sdk_view_dimen_422 = 0x7f070acc;

		public static int iap_sdk_view_dimen_423 = 0x7f070acd;

		public static int iap_sdk_view_dimen_424 = 0x7f070ace;

		public static int iap_sdk_view_dimen_425 = 0x7f070acf;

		public static int iap_sdk_view_dimen_426 = 0x7f070ad0;

		public static int iap_sdk_view_dimen_427 = 0x7f070ad1;

		public static int iap_sdk_view_dimen_428 = 0x7f070ad2;

		public static int iap_sdk_view_dimen_429 = 0x7f070ad3;

		public static int iap_sdk_view_dimen_43 = 0x7f070ad4;

		public static int iap_sdk_view_dimen_430 = 0x7f070ad5;

		public static int iap_sdk_view_dimen_431 = 0x7f070ad6;

		public static int iap_sdk_view_dimen_432 = 0x7f070ad7;

		public static int iap_sdk_view_dimen_433 = 0x7f070ad8;

		public static int iap_sdk_view_dimen_434 = 0x7f070ad9;

		public static int iap_sdk_view_dimen_435 = 0x7f070ada;

		public static int iap_sdk_view_dimen_436 = 0x7f070adb;

		public static int iap_sdk_view_dimen_437 = 0x7f070adc;

		public static int iap_sdk_view_dimen_438 = 0x7f070add;

		public static int iap_sdk_view_dimen_439 = 0x7f070ade;

		public static int iap_sdk_view_dimen_44 = 0x7f070adf;

		public static int iap_sdk_view_dimen_440 = 0x7f070ae0;

    }

}
