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
    }
}
