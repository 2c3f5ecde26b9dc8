package com.telmetor.uitoast;

public final class R {
    public static final class anim {
        public static final int toast_fade_enter = 2130771999;
        public static final int toast_fade_exit = 2130772000;
    }

    public static final class color {
        public static final int colorPrimaryDark = 2131099701;
        public static final int colorToastBackgroundColor = 2131099702;
        public static final int colorToastTextColor = 2131099703;
    }

    public static final class string {
        public static final int app_name = 2131624000;
    }

    public static final class style {
        public static final int AnimationToast = 2131689478;
    }
}
