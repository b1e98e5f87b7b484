/*
 * Declares permission names as static final String constants, nested under permission so callers
 * write Manifest.permission.NAME.
 */
package com.dalnetra.app;

public final class Manifest {
    public static final class permission {
        /**
         * Unlike the other four constants, this value does not begin with this package's name,
         * com.dalnetra.app.
         */
        public static final String app = "getui.permission.GetuiService.com.unique.app";
        public static final String C2D_MESSAGE = "com.dalnetra.app.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.dalnetra.app.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.dalnetra.app.permission.PROCESS_PUSH_MSG";
        public static final String MESSAGE = "com.dalnetra.app.push.permission.MESSAGE";
    }
}
