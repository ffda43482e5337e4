package com.xiaomi.gamecenter.service.sdk.login;

public final class R {

    public static final class drawable {
        private drawable() {
        }

        public static int pop_choose_normal = 0x7f080671;
        public static int dialog_anti_arrow = 0x7f080171;
        public static int choose_selected = 0x7f080166;

        public static int mio_download_service = 0x7f08028a;
        public static int mio_time_out = 0x7f08029b;
        public static int mio_connect_failure = 0x7f080289;
        public static int mio_text_dot_black = 0x7f08029a;
        public static int mio_shape_alert_background = 0x7f080292;
        public static int mio_confirm_btn = 0x7f080288;
        public static int mio_cancel_btn = 0x7f080286;
        public static int mio_bg_corner_white = 0x7f080285;
        public static int mio_selector_dialog_cancel_blue = 0x7f08028d;
        public static int mio_selector_dialog_cancel_white = 0x7f08028f;
        public static int mio_selector_dialog_cancel_blue_line = 0x7f08028e;
        public static int mio_shape_simple_dialog_right_btn = 0x7f080299;
        public static int mio_shape_simple_dialog_left_btn = 0x7f080298;
        public static int mio_shape_dialog_cancel_blue_nor = 0x7f080294;
        public static int mio_shape_dialog_cancel_blue_line_nor = 0x7f080293;
        public static int mio_shape_dialog_cancel_blue_press = 0x7f080295;
        public static int mio_shape_dialog_cancel_white_press = 0x7f080297;
        public static int mio_shape_dialog_cancel_white_nor = 0x7f080296;
        public static int mio_close_button = 0x7f080287;

        public static int mio_notice_checkbox_nor = 0x7f08028b;
        public static int mio_notice_checkbox_sel = 0x7f08028c;
        public static int mio_selector_notice_checkbox = 0x7f080291;
        public static int mio_selector_float_tip_check = 0x7f080290;
    }

    public static final class id {
        private id() {
        }

        public static int btn_close = 0x7f0a00ce;
        public static int llDialogOptions = 0x7f0a026d;
        public static int tv_info = 0x7f0a0593;
        public static int tv_title = 0x7f0a05b5;
        public static int btn_right = 0x7f0a00dc;
        public static int btn_left = 0x7f0a00d4;
        public static int iv_icon = 0x7f0a0245;
    }

    public static final class layout {
        private layout() {
        }

        public static int mio_dialog_login_failure = 0x7f0d00fe;
        public static int mio_dialog_login_time_out = 0x7f0d00ff;
        public static int mio_dialog_service_guide = 0x7f0d0100;
        public static int mio_dialog_download_service = 0x7f0d00fd;
    }


    public static final class string {
        private string() {
        }

        public static int guide_dialog_content_game_exit = 0x7f120207;

        public static int failure_dialog_use_jar = 0x7f120169;
        public static int failure_dialog_unknown_title = 0x7f120168;
        public static int failure_dialog_unknown_content = 0x7f120167;
        public static int failure_dialog_confirm_button = 0x7f120165;
        public static int failure_dialog_bind_fail_title = 0x7f120164;
        public static int failure_dialog_bind_fail_content = 0x7f120163;
        public static int failure_dialog_content_upgrade = 0x7f120166;
        public static int network_error = 0x7f120309;
        public static int no_url = 0x7f120310;
        public static int service_downloading = 0x7f120396;
        public static int btn_cancel = 0x7f1200ac;
        public static int download_fail = 0x7f120145;
        public static int ask_download_service = 0x7f1200a0;
        public static int btn_exit_game = 0x7f1200af;
        public static int start_download_service = 0x7f1203d8;
        public static int btn_ok = 0x7f1200b0;
        public static int install_gameservice = 0x7f120219;
        public static int darkModeSetting = 0x7f120122;
    }

    public static final class style {
        private style() {
        }

        public static int MioNoticeDialog = 0x7f1301a7;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int iap_sdk_view_dimen_744 = 0x7f070c31;
        public static int iap_sdk_view_dimen_745 = 0x7f070c32;
        public static int iap_sdk_view_dimen_746 = 0x7f070c33;
        public static int iap_sdk_view_dimen_747 = 0x7f070c34;
        public static int iap_sdk_view_dimen_748 = 0x7f070c35;
        public static int iap_sdk_view_dimen_749 = 0x7f070c36;
        public static int iap_sdk_view_dimen_75 = 0x7f070c37;
        public static int iap_sdk_view_dimen_750 = 0x7f070c38;
        public static int iap_sdk_view_dimen_751 = 0x7f070c39;
        public static int iap_sdk_view_dimen_752 = 0x7f070c3a;
        public static int iap_sdk_view_dimen_753 = 0x7f070c3b;
        public static int iap_sdk_view_dimen_754 = 0x7f070c3c;
        public static int iap_sdk_view_dimen_755 = 0x7f070c3d;
        public static int iap_sdk_view_dimen_756 = 0x7f070c3e;
        public static int iap_sdk_view_dimen_757 = 0x7f070c3f;
        public static int iap_sdk_view_dimen_758 = 0x7f070c40;
        public static int iap_sdk_view_dimen_759 = 0x7f070c41;
        public static int iap_sdk_view_dimen_76 = 0x7f070c42;
        public static int iap_sdk_view_dimen_760 = 0x7f070c43;
        public static int iap_sdk_view_dimen_761 = 0x7f070c44;
        public static int iap_sdk_view_dimen_762 = 0x7f070c45;
        public static int iap_sdk_view_dimen_763 = 0x7f070c46;
        public static int iap_sdk_view_dimen_764 = 0x7f070c47;
        public static int iap_sdk_view_dimen_765 = 0x7f070c48;
        public static int iap_sdk_view_dimen_766 = 0x7f070c49;
        public static int iap_sdk_view_dimen_767 = 0x7f070c4a;
        public static int iap_sdk_view_dimen_768 = 0x7f070c4b;
        public static int iap_sdk_view_dimen_769 = 0x7f070c4c;
        public static int iap_sdk_view_dimen_77 = 0x7f070c4d;
        public static int iap_sdk_view_dimen_770 = 0x7f070c4e;
        public static int iap_sdk_view_dimen_771 = 0x7f070c4f;
        public static int iap_sdk_view_dimen_772 = 0x7f070c50;
        public static int iap_sdk_view_dimen_773 = 0x7f070c51;
        public static int iap_sdk_view_dimen_774 = 0x7f070c52;
        public static int iap_sdk_view_dimen_775 = 0x7f070c53;
        public static int iap_sdk_view_dimen_776 = 0x7f070c54;
        public static int iap_sdk_view_dimen_777 = 0x7f070c55;
        public static int iap_sdk_view_dimen_778 = 0x7f070c56;
        public static int iap_sdk_view_dimen_779 = 0x7f070c57;
        public static int iap_sdk_view_dimen_78 = 0x7f070c58;
        public static int iap_sdk_view_dimen_780 = 0x7f070c59;
        public static int iap_sdk_view_dimen_781 = 0x7f070c5a;
        public static int iap_sdk_view_dimen_782 = 0x7f070c5b;
        public static int iap_sdk_view_dimen_783 = 0x7f070c5c;
        public static int iap_sdk_view_dimen_784 = 0x7f070c5d;
        public static int iap_sdk_view_dimen_785 = 0x7f070c5e;
        public static int iap_sdk_view_dimen_786 = 0x7f070c5f;
        public static int iap_sdk_view_dimen_787 = 0x7f070c60;
        public static int iap_sdk_view_dimen_788 = 0x7f070c61;
        public static int iap_sdk_view_dimen_789 = 0x7f070c62;
        public static int iap_sdk_view_dimen_79 = 0x7f070c63;
        public static int iap_sdk_view_dimen_790 = 0x7f070c64;
        public static int iap_sdk_view_dimen_791 = 0x7f070c65;
        public static int iap_sdk_view_dimen_792 = 0x7f070c66;
        public static int iap_sdk_view_dimen_793 = 0x7f070c67;
        public static int iap_sdk_view_dimen_794 = 0x7f070c68;
        public static int iap_sdk_view_dimen_795 = 0x7f070c69;
        public static int iap_sdk_view_dimen_796 = 0x7f070c6a;
        public static int iap_sdk_view_dimen_797 = 0x7f070c6b;
        public static int iap_sdk_view_dimen_798 = 0x7f070c6c;
        public static int iap_sdk_view_dimen_799 = 0x7f070c6d;
        public static int iap_sdk_view_dimen_8 = 0x7f070c6e;
        public static int iap_sdk_view_dimen_80 = 0x7f070c6f;
        public static int iap_sdk_view_dimen_800 = 0x7f070c70;
        public static int iap_sdk_view_dimen_801 = 0x7f070c71;
        public static int iap_sdk_view_dimen_802 = 0x7f070c72;
        public static int iap_sdk_view_dimen_803 = 0x7f070c73;
        public static int iap_sdk_view_dimen_804 = 0x7f070c74;
        public static int iap_sdk_view_dimen_805 = 0x7f070c75;
        public static int iap_sdk_view_dimen_806 = 0x7f070c76;
        public static int iap_sdk_view_dimen_807 = 0x7f070c77;
        public static int iap_sdk_view_dimen_808 = 0x7f070c78;
        public static int iap_sdk_view_dimen_809 = 0x7f070c79;
        public static int iap_sdk_view_dimen_81 = 0x7f070c7a;
        public static int iap_sdk_view_dimen_810 = 0x7f070c7b;
        public static int iap_sdk_view_dimen_811 = 0x7f070c7c;
        public static int iap_sdk_view_dimen_812 = 0x7f070c7d;
        public static int iap_sdk_view_dimen_813 = 0x7f070c7e;
        public static int iap_sdk_view_dimen_814 = 0x7f070c7f;
        public static int iap_sdk_view_dimen_815 = 0x7f070c80;
        public static int iap_sdk_view_dimen_816 = 0x7f070c81;
        public static int iap_sdk_view_dimen_817 = 0x7f070c82;
        public static int iap_sdk_view_dimen_818 = 0x7f070c83;
        public static int iap_sdk_view_dimen_819 = 0x7f070c84;
        public static int iap_sdk_view_dimen_82 = 0x7f070c85;
        public static int iap_sdk_view_dimen_820 = 0x7f070c86;
        public static int iap_sdk_view_dimen_821 = 0x7f070c87;
        public static int iap_sdk_view_dimen_822 = 0x7f070c88;
        public static int iap_sdk_view_dimen_823 = 0x7f070c89;
        public static int iap_sdk_view_dimen_824 = 0x7f070c8a;
        public static int iap_sdk_view_dimen_825 = 0x7f070c8b;
        public static int iap_sdk_view_dimen_826 = 0x7f070c8c;
        public static int iap_sdk_view_dimen_827 = 0x7f070c8d;
        public static int iap_sdk_view_dimen_828 = 0x7f070c8e;
        public static int iap_sdk_view_dimen_829 = 0x7f070c8f;
        public static int iap_sdk_view_dimen_83 = 0x7f070c90;
        public static int iap_sdk_view_dimen_830 = 0x7f070c91;
        public static int iap_sdk_view_dimen_831 = 0x7f070c92;
        public static int iap_sdk_view_dimen_832 = 0x7f070c93;
        public static int iap_sdk_view_dimen_833 = 0x7f070c94;
        public static int iap_sdk_view_dimen_834 = 0x7f070c95;
        public static int iap_sdk_view_dimen_835 = 0x7f070c96;
        public static int iap_sdk_view_dimen_836 = 0x7f070c97;
        public static int iap_sdk_view_dimen_837 = 0x7f070c98;
        public static int iap_sdk_view_dimen_838 = 0x7f070c99;
        public static int iap_sdk_view_dimen_839 = 0x7f070c9a;
        public static int iap_sdk_view_dimen_84 = 0x7f070c9b;
        public static int iap_sdk_view_dimen_840 = 0x7f070c9c;
        public static int iap_sdk_view_dimen_841 = 0x7f070c9d;
        public static int iap_sdk_view_dimen_842 = 0x7f070c9e;
        public static int iap_sdk_view_dimen_843 = 0x7f070c9f;
        public static int iap_sdk_view_dimen_844 = 0x7f070ca0;
        public static int iap_sdk_view_dimen_845 = 0x7f070ca1;
        public static int iap_sdk_view_dimen_846 = 0x7f070ca2;
        public static int iap_sdk_view_dimen_847 = 0x7f070ca3;
        public static int iap_sdk_view_dimen_848 = 0x7f070ca4;
        public static int iap_sdk_view_dimen_849 = 0x7f070ca5;
        public static int iap_sdk_view_dimen_85 = 0x7f070ca6;
        public static int iap_sdk_view_dimen_850 = 0x7f070ca7;
        public static int iap_sdk_view_dimen_851 = 0x7f070ca8;
        public static int iap_sdk_view_dimen_852 = 0x7f070ca9;
        public static int iap_sdk_view_dimen_853 = 0x7f070caa;
        public static int iap_sdk_view_dimen_854 = 0x7f070cab;
        public static int iap_sdk_view_dimen_855 = 0x7f070cac;
        public static int iap_sdk_view_dimen_856 = 0x7f070cad;
        public static int iap_sdk_view_dimen_857 = 0x7f070cae;
        public static int iap_sdk_view_dimen_858 = 0x7f070caf;
        public static int iap_sdk_view_dimen_859 = 0x7f070cb0;
        public static int iap_sdk_view_dimen_86 = 0x7f070cb1;
        public static int iap_sdk_view_dimen_860 = 0x7f070cb2;
        public static int iap_sdk_view_dimen_861 = 0x7f070cb3;
        public static int iap_sdk_view_dimen_862 = 0x7f070cb4;
        public static int iap_sdk_view_dimen_863 = 0x7f070cb5;
        public static int iap_sdk_view_dimen_864 = 0x7f070cb6;
        public static int iap_sdk_view_dimen_865 = 0x7f070cb7;
        public static int iap_sdk_view_dimen_866 = 0x7f070cb8;
        public static int iap_sdk_view_dimen_867 = 0x7f070cb9;
        public static int iap_sdk_view_dimen_868 = 0x7f070cba;
        public static int iap_sdk_view_dimen_869 = 0x7f070cbb;
        public static int iap_sdk_view_dimen_87 = 0x7f070cbc;
        public static int iap_sdk_view_dimen_870 = 0x7f070cbd;
        public static int iap_sdk_view_dimen_871 = 0x7f070cbe;
        public static int iap_sdk_view_dimen_872 = 0x7f070cbf;
        public static int iap_sdk_view_dimen_873 = 0x7f070cc0;
        public static int iap_sdk_view_dimen_874 = 0x7f070cc1;
        public static int iap_sdk_view_dimen_875 = 0x7f070cc2;
        public static int iap_sdk_view_dimen_876 = 0x7f070cc3;
        public static int iap_sdk_view_dimen_877 = 0x7f070cc4;
        public static int iap_sdk_view_dimen_878 = 0x7f070cc5;
        public static int iap_sdk_view_dimen_879 = 0x7f070cc6;
        public static int iap_sdk_view_dimen_88 = 0x7f070cc7;
        public static int iap_sdk_view_dimen_880 = 0x7f070cc8;
        public static int iap_sdk_view_dimen_881 = 0x7f070cc9;
        public static int iap_sdk_view_dimen_882 = 0x7f070cca;
        public static int iap_sdk_view_dimen_883 = 0x7f070ccb;
        public static int iap_sdk_view_dimen_884 = 0x7f070ccc;
        public static int iap_sdk_view_dimen_885 = 0x7f070ccd;
        public static int iap_sdk_view_dimen_886 = 0x7f070cce;
        public static int iap_sdk_view_dimen_887 = 0x7f070ccf;
        public static int iap_sdk_view_dimen_888 = 0x7f070cd0;
        public static int iap_sdk_view_dimen_889 = 0x7f070cd1;
        public static int iap_sdk_view_dimen_89 = 0x7f070cd2;
        public static int iap_sdk_view_dimen_890 = 0x7f070cd3;
        public static int iap_sdk_view_dimen_891 = 0x7f070cd4;
        public static int iap_sdk_view_dimen_892 = 0x7f070cd5;
        public static int iap_sdk_view_dimen_893 = 0x7f070cd6;
        public static int iap_sdk_view_dimen_894 = 0x7f070cd7;
        public static int iap_sdk_view_dimen_895 = 0x7f070cd8;
        public static int iap_sdk_view_dimen_896 = 0x7f070cd9;
        public static int iap_sdk_view_dimen_897 = 0x7f070cda;
        public static int iap_sdk_view_dimen_898 = 0x7f070cdb;
        public static int iap_sdk_view_dimen_899 = 0x7f070cdc;
        public static int iap_sdk_view_dimen_9 = 0x7f070cdd;
        public static int iap_sdk_view_dimen_90 = 0x7f070cde;
        public static int iap_sdk_view_dimen_900 = 0x7f070cdf;
        public static int iap_sdk_view_dimen_901 = 0x7f070ce0;
        public static int iap_sdk_view_dimen_902 = 0x7f070ce1;
        public static int iap_sdk_view_dimen_903 = 0x7f070ce2;
        public static int iap_sdk_view_dimen_904 = 0x7f070ce3;
        public static int iap_sdk_view_dimen_905 = 0x7f070ce4;
        public static int iap_sdk_view_dimen_906 = 0x7f070ce5;
        public static int iap_sdk_view_dimen_907 = 0x7f070ce6;
        public static int iap_sdk_view_dimen_908 = 0x7f070ce7;
        public static int iap_sdk_view_dimen_909 = 0x7f070ce8;
        public static int iap_sdk_view_dimen_91 = 0x7f070ce9;
        public static int iap_sdk_view_dimen_910 = 0x7f070cea;
        public static int iap_sdk_view_dimen_911 = 0x7f070ceb;
        public static int iap_sdk_view_dimen_912 = 0x7f070cec;
        public static int iap_sdk_view_dimen_913 = 0x7f070ced;
        public static int iap_sdk_view_dimen_914 = 0x7f070cee;
        public static int iap_sdk_view_dimen_915 = 0x7f070cef;
        public static int iap_sdk_view_dimen_916 = 0x7f070cf0;
        public static int iap_sdk_view_dimen_917 = 0x7f070cf1;
        public static int iap_sdk_view_dimen_918 = 0x7f070cf2;
        public static int iap_sdk_view_dimen_919 = 0x7f070cf3;
        public static int iap_sdk_view_dimen_92 = 0x7f070cf4;
        public static int iap_sdk_view_dimen_920 = 0x7f070cf5;
        public static int iap_sdk_view_dimen_921 = 0x7f070cf6;
        public static int iap_sdk_view_dimen_922 = 0x7f070cf7;
        public static int iap_sdk_view_dimen_923 = 0x7f070cf8;
        public static int iap_sdk_view_dimen_924 = 0x7f070cf9;
        public static int iap_sdk_view_dimen_925 = 0x7f070cfa;
        public static int iap_sdk_view_dimen_926 = 0x7f070cfb;
        public static int iap_sdk_view_dimen_927 = 0x7f070cfc;
        public static int iap_sdk_view_dimen_928 = 0x7f070cfd;
        public static int iap_sdk_view_dimen_929 = 0x7f070cfe;
        public static int iap_sdk_view_dimen_93 = 0x7f070cff;
        public static int iap_sdk_view_dimen_930 = 0x7f070d00;
        public static int iap_sdk_view_dimen_931 = 0x7f070d01;
        public static int iap_sdk_view_dimen_932 = 0x7f070d02;
        public static int iap_sdk_view_dimen_933 = 0x7f070d03;
        public static int iap_sdk_view_dimen_934 = 0x7f070d04;
        public static int iap_sdk_view_dimen_935 = 0x7f070d05;
        public static int iap_sdk_view_dimen_936 = 0x7f070d06;
        public static int iap_sdk_view_dimen_937 = 0x7f070d07;
        public static int iap_sdk_view_dimen_938 = 0x7f070d08;
        public static int iap_sdk_view_dimen_939 = 0x7f070d09;
        public static int iap_sdk_view_dimen_94 = 0x7f070d0a;
        public static int iap_sdk_view_dimen_940 = 0x7f070d0b;
        public static int iap_sdk_view_dimen_941 = 0x7f070d0c;
        public static int iap_sdk_view_dimen_942 = 0x7f070d0d;
        public static int iap_sdk_view_dimen_943 = 0x7f070d0e;
        public static int iap_sdk_view_dimen_944 = 0x7f070d0f;
        public static int iap_sdk_view_dimen_945 = 0x7f070d10;
        public static int iap_sdk_view_dimen_946 = 0x7f070d11;
        public static int iap_sdk_view_dimen_947 = 0x7f070d12;
        public static int iap_sdk_view_dimen_948 = 0x7f070d13;
        public static int iap_sdk_view_dimen_949 = 0x7f070d14;
        public static int iap_sdk_view_dimen_95 = 0x7f070d15;
        public static int iap_sdk_view_dimen_950 = 0x7f070d16;
        public static int iap_sdk_view_dimen_951 = 0x7f070d17;
        public static int iap_sdk_view_dimen_952 = 0x7f070d18;
        public static int iap_sdk_view_dimen_953 = 0x7f070d19;
        public static int iap_sdk_view_dimen_954 = 0x7f070d1a;
        public static int iap_sdk_view_dimen_955 = 0x7f070d1b;
        public static int iap_sdk_view_dimen_956 = 0x7f070d1c;
        public static int iap_sdk_view_dimen_957 = 0x7f070d1d;
        public static int iap_sdk_view_dimen_958 = 0x7f070d1e;
        public static int iap_sdk_view_dimen_959 = 0x7f070d1f;
        public static int iap_sdk_view_dimen_96 = 0x7f070d20;
        public static int iap_sdk_view_dimen_960 = 0x7f070d21;
        public static int iap_sdk_view_dimen_961 = 0x7f070d22;
        public static int iap_sdk_view_dimen_962 = 0x7f070d23;
        public static int iap_sdk_view_dimen_963 = 0x7f070d24;
        public static int iap_sdk_view_dimen_964 = 0x7f070d25;
        public static int iap_sdk_view_dimen_965 = 0x7f070d26;
        public static int iap_sdk_view_dimen_966 = 0x7f070d27;
        public static int iap_sdk_view_dimen_967 = 0x7f070d28;
        public static int iap_sdk_view_dimen_968 = 0x7f070d29;
        public static int iap_sdk_view_dimen_969 = 0x7f070d2a;
        public static int iap_sdk_view_dimen_97 = 0x7f070d2b;
        public static int iap_sdk_view_dimen_970 = 0x7f070d2c;
        public static int iap_sdk_view_dimen_971 = 0x7f070d2d;
        public static int iap_sdk_view_dimen_972 = 0x7f070d2e;
        public static int iap_sdk_view_dimen_973 = 0x7f070d2f;
        public static int iap_sdk_view_dimen_974 = 0x7f070d30;
        public static int iap_sdk_view_dimen_975 = 0x7f070d31;
        public static int iap_sdk_view_dimen_976 = 0x7f070d32;
        public static int iap_sdk_view_dimen_977 = 0x7f070d33;
        public static int iap_sdk_view_dimen_978 = 0x7f070d34;
        public static int iap_sdk_view_dimen_979 = 0x7f070d35;
        public static int iap_sdk_view_dimen_98 = 0x7f070d36;
        public static int iap_sdk_view_dimen_980 = 0x7f070d37;
        public static int iap_sdk_view_dimen_981 = 0x7f070d38;
        public static int iap_sdk_view_dimen_982 = 0x7f070d39;
        public static int iap_sdk_view_dimen_983 = 0x7f070d3a;
        public static int iap_sdk_view_dimen_984 = 0x7f070d3b;
        public static int iap_sdk_view_dimen_985 = 0x7f070d3c;
        public static int iap_sdk_view_dimen_986 = 0x7f070d3d;
        public static int iap_sdk_view_dimen_987 = 0x7f070d3e;
        public static int iap_sdk_view_dimen_988 = 0x7f070d3f;
        public static int iap_sdk_view_dimen_989 = 0x7f070d40;
        public static int iap_sdk_view_dimen_99 = 0x7f070d41;
        public static int iap_sdk_view_dimen_990 = 0x7f070d42;
        public static int iap_sdk_view_dimen_991 = 0x7f070d43;
        public static int iap_sdk_view_dimen_992 = 0x7f070d44;
        public static int iap_sdk_view_dimen_993 = 0x7f070d45;
        public static int iap_sdk_view_dimen_994 = 0x7f070d46;
        public static int iap_sdk_view_dimen_995 = 0x7f070d47;
        public static int iap_sdk_view_dimen_996 = 0x7f070d48;
        public static int iap_sdk_view_dimen_997 = 0x7f070d49;
        public static int iap_sdk_view_dimen_998 = 0x7f070d4a;
        public static int iap_sdk_view_dimen_999 = 0x7f070d4b;
    }

}
