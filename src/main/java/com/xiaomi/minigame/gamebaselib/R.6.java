package com.xiaomi.minigame.gamebaselib;

public final class R {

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

    public static final class dimen {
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
}
