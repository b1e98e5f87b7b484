/*
 * Routes progress messages to the callback registered for a download. put stores callbacks by hash
 * code in a lazily created map, and handleMessage looks up msg.what there and passes msg.obj on as
 * a ProgressEntity. Messages for unregistered codes are dropped.
 */
package com.dalnetra.app.download;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局处理进度
 */
public class DownloadHandler extends Handler {
    private Map<Integer, DownloadCallback> map = null;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int hashCode = msg.what;
        if (map != null) {
            if (map.containsKey(hashCode)) {
                DownloadCallback callback = map.get(hashCode);
                if (callback != null) {
                    ProgressEntity entity = (ProgressEntity) msg.obj;
                    callback.handleProgress(entity);
                }
            }
        }
    }

    public void put(int hashCode, DownloadCallback callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        // A second put with the same code replaces the earlier callback.
        map.put(hashCode, callback);
    }
}
