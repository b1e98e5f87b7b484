/*
 * Adapts the request callback so that subclasses handle only connection failure, a non-JSON
 * response and a JSON response, each forwarded after any base-class handling.
 */
package com.dalnetra.app.cart.support;

import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.SimpleResult;

/**
 * 简单的AbstractCallBack,只要求写三种处理方式，连接失败，返回非json，返回json
 */

public abstract class SimpleAbstractCallback extends AbstractCallback
{
    @Override
    public void onConnectFail() {
        onConnectIsFail();
    }

    /**
     * A non-OK HTTP result reaches none of the three abstract hooks.
     */
    @Override
    public void onHttpNotOkSimpleResult(SimpleResult result) {

    }

    @Override
    public void onResponseNotJson(SimpleResult result) {
        // The base handling runs before the subclass hook sees the result.
        super.onResponseNotJson(result);
        onResponseNotIsJson(result);
    }

    @Override
    public void onResponseJson(SimpleResult result) {
        super.onResponseJson(result);
        onResponseIsJson(result);
    }

    public abstract void onConnectIsFail();

    public abstract void onResponseNotIsJson(SimpleResult result);

    public abstract void onResponseIsJson(SimpleResult result);
}
