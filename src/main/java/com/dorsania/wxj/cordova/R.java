package com.dorsania.wxj.cordova;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name = 2131558442;
    }

    public static final class xml {
        private xml() {}

        public static final int config = 2131755009;
    }
}
