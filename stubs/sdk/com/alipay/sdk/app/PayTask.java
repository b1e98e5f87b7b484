/* Stand-in for the Alipay SDK (billing; not served by any registry): every payment or authorisation comes back as cancelled by the user, resultStatus 6001; nothing is paid. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return cancelled();
    }

    /** The payment page is not taken over by a native payment: the web page goes on. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return "";
    }

    static Map<String, String> cancelled() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "user cancelled");
        return result;
    }
}
