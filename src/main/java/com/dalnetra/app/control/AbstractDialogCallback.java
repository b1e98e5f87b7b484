/*
 * A callback base that hides a loading dialog after each message is handled. It leaves the
 * progress, power and header-carrying result hooks as empty methods for subclasses to override.
 */
package com.dalnetra.app.control;

import com.dalnetra.app.basic.ILoading;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.Msg;
import com.dalnetra.app.request.ResultWithHeader;
import com.dalnetra.app.request.SimplePower;
import com.dalnetra.app.request.SimpleProgress;

public abstract class AbstractDialogCallback extends AbstractCallback{

    private Object obj;

    public AbstractDialogCallback(Object input){
        obj = input;
    }

    @Override
    public void handleMsg(Msg msgObj) {
        super.handleMsg(msgObj);

        if (obj != null){
            // The cast assumes the constructor's argument implements ILoading; any other object
            // throws ClassCastException here, after the superclass has handled the message.
            ILoading iLoading = (ILoading)obj;
            iLoading.dismissLoadingDialog();
        }
    }

    public void onProgress(SimpleProgress simpleProgress) {
    }

    public void onPower(SimplePower simplePower) {
    }

    //此回调方法带有头信息
    public void onResultWithHeader(ResultWithHeader resultWithHeader) {
    }

    //此回调方法带有头信息
    public void onResultWithHeaderNotOk(ResultWithHeader resultWithHeader) {
    }
}
