package miuix.folme;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int miuix_folme_color_blink_tint = 2131101868;
        public static int miuix_folme_color_hover_tint = 2131101869;
        public static int miuix_folme_color_hover_tint_dark = 2131101870;
        public static int miuix_folme_color_hover_tint_light = 2131101871;
        public static int miuix_folme_color_touch_tint = 2131101872;
        public static int miuix_folme_color_touch_tint_dark = 2131101873;
        public static int miuix_folme_color_touch_tint_dark_p1 = 2131101874;
        public static int miuix_folme_color_touch_tint_dark_p2 = 2131101875;
        public static int miuix_folme_color_touch_tint_dark_p3 = 2131101876;
        public static int miuix_folme_color_touch_tint_light = 2131101877;
        public static int miuix_folme_color_touch_tint_light_p1 = 2131101878;
        public static int miuix_folme_color_touch_tint_light_p2 = 2131101879;
        public static int miuix_folme_color_touch_tint_light_p3 = 2131101880;
    }
    public static final class id {
        private id() {
        }

        public static int folme_tag_animator = 2131362243;
        public static int miuix_animation_tag_foreground_color = 2131362728;
        public static int miuix_animation_tag_hover_set_translation_x = 2131362729;
        public static int miuix_animation_tag_init_layout = 2131362730;
        public static int miuix_animation_tag_is_dragging = 2131362731;
        public static int miuix_animation_tag_listview_pos = 2131362732;
        public static int miuix_animation_tag_set_height = 2131362733;
        public static int miuix_animation_tag_set_width = 2131362734;
        public static int miuix_animation_tag_touch_listener = 2131362735;
        public static int miuix_animation_tag_view_hover_corners = 2131362736;
        public static int miuix_animation_tag_view_touch_corners = 2131362737;
        public static int miuix_animation_tag_view_touch_padding_rect = 2131362738;
        public static int miuix_animation_tag_view_touch_rect = 2131362739;
        public static int miuix_animation_tag_view_touch_rect_gravity = 2131362740;
        public static int miuix_animation_tag_view_touch_rect_location_mode = 2131362741;
        public static int miuix_animation_tag_view_touch_rect_offset_x = 2131362742;
        public static int miuix_animation_tag_view_touch_rect_offset_y = 2131362743;
    }
}
