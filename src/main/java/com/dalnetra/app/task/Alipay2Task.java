/*
 * Runs an Alipay payment and posts the outcome to a Handler: what=1 on success, what=2 otherwise,
 * with the result status as obj. cancel() and send() share the object lock, so once cancel returns
 * no further message is posted.
 */
package com.dalnetra.app.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付
 */
public class Alipay2Task implements Runnable {

    private Handler handler;
    private Activity activity;
    private String orderInfo;

    public Alipay2Task(Handler handler, Activity activity, String orderInfo) {
        this.handler = handler;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    private synchronized void send(int what, String obj) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    public synchronized void cancel() {
        handler = null;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口
        Map<String, String> payV2 = null;
        String resultStatus = "";
        boolean success = false;

        try {
            payV2 = alipay.payV2(orderInfo, true);
            resultStatus = payV2.get("resultStatus");
            // Only the status "9000" counts as success; a missing key yields null, and an
            // exception leaves the empty string, and both are sent as failures.
            success = "9000".equals(resultStatus);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }

        if (success) {
            send(1, resultStatus);
        } else {
            send(2, resultStatus);
        }
    }

}
