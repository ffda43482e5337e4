package androidx.cardview;

public final class R {

    public static final class attr {
        public static int cardBackgroundColor = 2130968875;
        public static int cardCornerRadius = 2130968878;
        public static int cardElevation = 2130968879;
        public static int cardMaxElevation = 2130968897;
        public static int cardPreventCornerOverlap = 2130968898;
        public static int cardUseCompatPadding = 2130968900;
        public static int cardViewStyle = 2130968901;
        public static int contentPadding = 2130969142;
        public static int contentPaddingBottom = 2130969143;
        public static int contentPaddingLeft = 2130969145;
        public static int contentPaddingRight = 2130969146;
        public static int contentPaddingTop = 2130969148;

        private attr() {
        }
    }

    public static final class color {
        public static int cardview_dark_background = 2131099735;
        public static int cardview_light_background = 2131099736;
        public static int cardview_shadow_end_color = 2131099737;
        public static int cardview_shadow_start_color = 2131099738;

        private color() {
        }
    }

    public static final class dimen {
        public static int cardview_compat_inset_shadow = 2131165323;
        public static int cardview_default_elevation = 2131165324;
        public static int cardview_default_radius = 2131165325;

        private dimen() {
        }
    }

    public static final class style {
        public static int Base_CardView = 2131951679;
        public static int CardView = 2131951959;
        public static int CardView_Dark = 2131951960;
        public static int CardView_Light = 2131951962;

        private style() {
        }
    }

    public static final class styleable {
        public static int CardView_android_minHeight = 1;
        public static int CardView_android_minWidth = 0;
        public static int CardView_android_shadowColor = 2;
        public static int CardView_android_shadowDx = 3;
        public static int CardView_android_shadowDy = 4;
        public static int CardView_android_shadowRadius = 5;
        public static int CardView_cardBackgroundColor = 6;
        public static int CardView_cardBlendColorModes = 7;
        public static int CardView_cardBlendColors = 8;
        public static int CardView_cardCornerRadius = 9;
        public static int CardView_cardElevation = 10;
        public static int CardView_cardMaxElevation = 11;
        public static int CardView_cardPreventCornerOverlap = 12;
        public static int CardView_cardUseCompatPadding = 13;
        public static int CardView_contentPadding = 14;
        public static int CardView_contentPaddingBottom = 15;
        public static int CardView_contentPaddingLeft = 16;
        public static int CardView_contentPaddingRight = 17;
        public static int CardView_contentPaddingTop = 18;
        public static int CardView_miuix_blurRadius = 19;
        public static int CardView_miuix_blurSelfBackground = 20;
        public static int CardView_miuix_drawStrokeOverlay = 21;
        public static int CardView_miuix_shadowDispersion = 22;
        public static int CardView_miuix_strokeColor = 23;
        public static int CardView_miuix_strokeGradientColors = 24;
        public static int CardView_miuix_strokeGradientPositions = 25;
        public static int CardView_miuix_strokeWidth = 26;
        public static int CardView_miuix_useCompatShadow = 27;
        public static int CardView_miuix_useSmooth = 28;
        public static int CardView_outlineStyle = 29;
        public static int[] CardView = {16843071, 16843072, 16843105, 16843106, 16843107, 16843108, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968897, 2130968898, 2130968900, 2130969142, 2130969143, 2130969145, 2130969146, 2130969148, 2130969887, 2130969888, 2130969889, 2130969890, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897, 2130969999};

        private styleable() {
        }
    }

    private R() {
    }
}
