/*
 * Forwards every download event, whatever its state, as a broadcast whose action and info extra
 * match what AbsBackgroundDownloadReceiver reads. A subclass of that receiver therefore gets the
 * progress instead of a notification being shown.
 */
package com.dalnetra.app.download;

import android.content.Context;
import android.content.Intent;

/**
 * 默认后台下载事件
 */
public class DefaultBackgroundDownloadCallback extends AbsDownloadCallback {
    private Context context;

    public DefaultBackgroundDownloadCallback(Context context) {
        this.context = context;
    }

    private void sendBroadcast(ProgressEntity entity) {
        Intent intent = new Intent();
        intent.setAction("com.dalnetra.app.action.background.download");
        // Limiting the intent to this app's package keeps other apps from receiving the progress
        // entity.
        intent.setPackage(context.getPackageName());
        intent.putExtra("info", entity);
        context.sendBroadcast(intent);
    }

    @Override
    public void onStart(ProgressEntity entity) {
        sendBroadcast(entity);
    }

    @Override
    public void onDownloading(ProgressEntity entity) {
        sendBroadcast(entity);
    }

    @Override
    public void onFinish(ProgressEntity entity) {
        sendBroadcast(entity);
    }

    @Override
    public void onFail(ProgressEntity entity) {
        sendBroadcast(entity);
    }

    @Override
    public void onMove(ProgressEntity entity) {
        sendBroadcast(entity);
    }

    @Override
    public void onExists(ProgressEntity entity) {
        sendBroadcast(entity);
    }
}
