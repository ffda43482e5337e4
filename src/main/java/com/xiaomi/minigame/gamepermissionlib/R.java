package com.xiaomi.minigame.gamepermissionlib;

public final class R {
    private R() {
    }

    public static final class string {
        
        private string() {
        }
        public static int shortcut_permission_notice = 2131887031;
        public static int shortcut_permission_summary = 2131887032;
        public static int shortcut_permission_title = 2131887033;
        public static int shortcut_permission_to_setting = 2131887034;
        public static int permission_allow = 2131886895;
        public static int permission_common_desc = 2131886897;
        public static int permission_common_title = 2131886898;
        public static int permission_cancel = 2131886896;
        public static int permission_deny = 2131886899;
        public static int permission_dialog_alert_text = 2131886914;
        public static int permission_request = 2131886941;
    }

    public static final class id {
        
        private id() {
        }
        public static int dialog_root = 2131362153;
        public static int iv_permission_dialog_icon = 2131362379;
        public static int tv_permission_dialog_title = 2131363229;
        public static int tv_permission_open_notice = 2131363230;
        public static int tv_permission_remind = 2131363231;
    }

    public static final class drawable {
        
        private drawable() {
        }
        public static int bg_dialog_cancel_btn_corner_16 = 2131230987;
        public static int bg_dialog_confirm_btn_corner_16 = 2131230988;
        public static int bg_permission_dialog_corner_38 = 2131231015;
        public static int shape_corner_54_stroke_black_6 = 2131232393;
        public static int room_yellow_button_bg = 2131232383;
    }

    public static final class style {
        
        private style() {
        }
        public static int PermissionTransparentTheme = 2131952159;
    }

    public static final class layout {
        
        private layout() {
        }
        public static int layout_permission_custom_title = 2131558536;
        public static int layout_shortcut_permission_dialog = 2131558540;
    }

    public static final class color {
        
        private color() {
        }
        public static int color_permission_dialog_bg = 2131099876;
        public static int color_permission_dialog_cancel = 2131099877;
        public static int color_permission_summary = 2131099878;
        public static int color_permission_title = 2131099879;
        public static int transparent = 2131102114;
    }
}
