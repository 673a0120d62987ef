package com.xw.repo;

public final class R {
    private R() {}

    public static final class attr {
        public static final int x_clearDrawable = 0x7f040335;
        public static final int x_disableClear = 0x7f040336;
        public static final int x_disableEmoji = 0x7f040337;
        public static final int x_hidePwdDrawable = 0x7f040338;
        public static final int x_pattern = 0x7f040339;
        public static final int x_separator = 0x7f04033a;
        public static final int x_showPwdDrawable = 0x7f04033b;
        public static final int x_togglePwdDrawableEnable = 0x7f04033c;

        private attr() {}
    }

    public static final class drawable {
        public static final int x_et_svg_ic_clear_24dp = 0x7f080108;
        public static final int x_et_svg_ic_hide_password_24dp = 0x7f080109;
        public static final int x_et_svg_ic_show_password_24dp = 0x7f08010a;

        private drawable() {}
    }

    public static final class styleable {
        public static final int XEditText_x_clearDrawable = 0;
        public static final int XEditText_x_disableClear = 1;
        public static final int XEditText_x_disableEmoji = 2;
        public static final int XEditText_x_hidePwdDrawable = 3;
        public static final int XEditText_x_pattern = 4;
        public static final int XEditText_x_separator = 5;
        public static final int XEditText_x_showPwdDrawable = 6;
        public static final int XEditText_x_togglePwdDrawableEnable = 7;
        public static final int[] XEditText = {
                0x7f040335, 0x7f040336, 0x7f040337, 0x7f040338,
                0x7f040339, 0x7f04033a, 0x7f04033b, 0x7f04033c
        };

        private styleable() {}
    }
}
