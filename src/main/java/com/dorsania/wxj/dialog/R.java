package com.dorsania.wxj.dialog;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int shape_dialog_bg = 2131231388;
    }

    public static final class id {
        private id() {}

        public static final int dialog_view = 2131296515;
        public static final int tv_hint = 2131298161;
    }

    public static final class layout {
        private layout() {}

        public static final int loading_dialog = 2131427834;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131558442;
    }

    public static final class style {
        private style() {}

        public static final int loading_dialog = 2131624391;
    }
}
