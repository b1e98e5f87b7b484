/* Stand-in for the UnionPay payment plug-in (billing; not served by any registry): the plug-in is not installed, so nothing is paid. */
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public final class UPPayAssistEx {
    private UPPayAssistEx() {
    }

    /** @return -1: no payment plug-in on this device */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderNo, String serverMode) {
        return -1;
    }

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
