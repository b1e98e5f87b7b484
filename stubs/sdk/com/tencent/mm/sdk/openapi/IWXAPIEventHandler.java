/* Stand-in for the WeChat open SDK (not served by any registry): WeChat is taken as not installed; requests are not sent and a response says the user cancelled. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
