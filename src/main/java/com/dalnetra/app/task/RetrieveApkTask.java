/*
 * Calls AppUtil.retrieveApkFromAssets with the from and to paths and posts its boolean result to
 * the Handler as a what=0 message, unless cancel() has cleared the handler first.
 */
package com.dalnetra.app.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalnetra.app.util.AppUtil;

public class RetrieveApkTask implements Runnable {

    private String from;
    private String to;
    private Context context;
    private Handler handler;

    public RetrieveApkTask(String from, String to, Context context, Handler handler) {
        this.from = from;
        this.to = to;
        this.context = context;
        this.handler = handler;
    }

    public void cancel() {
        synchronized (this) {
            if (handler != null) {
                handler = null;
            }
        }
    }

    @Override
    public void run() {
        boolean res = AppUtil.retrieveApkFromAssets(context, from, to);
        // The lock shared with cancel() means that after cancel returns the handler is null here,
        // so a slow retrieval still finishes but its result is dropped.
        synchronized (this) {
            if (handler != null) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = res;
                handler.sendMessage(msg);
            }
        }
    }

}
