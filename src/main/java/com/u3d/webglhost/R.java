package com.u3d.webglhost;

public final class R {
    private R() {
    }

    public static final class id {
        public static int action_button_vconsole = 0x7f0a0f00;
        public static int edit_text = 0x7f0a018a;
        public static int host_platform_container = 0x7f0a0f02;
        public static int previewView = 0x7f0a0f03;
        public static int progressBar = 0x7f0a0f04;
        public static int v_console = 0x7f0a0f05;
    }

    public static final class layout {
        public static int camera_view = 0x7f0d0f00;
        public static int keyboard_edittext = 0x7f0d0f01;
        public static int layout_custom = 0x7f0d0f02;
        public static int layout_debug_profiler_base = 0x7f0d0f03;
        public static int menu_view = 0x7f0d0f04;
        public static int menu_view_land = 0x7f0d0f05;
        public static int v_console = 0x7f0d0f06;
    }
}
