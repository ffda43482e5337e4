package com.xiaomi.market.sdk;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int button = 0x7f0a00de;
    }

    public static final class layout {
        private layout() {}

        public static int main = 0x7f0d0096;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f12009a;
        public static int xiaomi_update_sdk_bytes_unit = 0x7f120472;
        public static int xiaomi_update_sdk_connect_download_manager_fail = 0x7f120473;
        public static int xiaomi_update_sdk_dialog_message = 0x7f120474;
        public static int xiaomi_update_sdk_dialog_message_diff = 0x7f120475;
        public static int xiaomi_update_sdk_dialog_title = 0x7f120476;
        public static int xiaomi_update_sdk_external_storage_unavailable = 0x7f120477;
        public static int xiaomi_update_sdk_kilobytes_unit = 0x7f120478;
        public static int xiaomi_update_sdk_megabytes_unit = 0x7f120479;
        public static int xiaomi_update_sdk_update_dialog_cancel = 0x7f12047a;
        public static int xiaomi_update_sdk_update_dialog_ok = 0x7f12047b;
    }

    public static final class style {
        private style() {}

        public static int AppBaseTheme = 0x7f13002a;
        public static int AppTheme = 0x7f13002d;
    }

    public static final class xml {
        private xml() {}

        public static int xiaomi_update_sdk_file_paths = 0x7f150014;
    }
}
