/*
 * Handles taps on the download notifications posted by DefaultDownloadCallback. onReceive takes
 * the ProgressEntity from the info extra and picks a click hook by its state code. A failed
 * download is started again from its URL with its overwrite flag, and a finished one opens its
 * destination file through ViewerUtil.
 */
package com.dalnetra.app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.app.util.ViewerUtil;

import java.io.Serializable;

/**
 * 接收消息:点击状态栏消息通知触发
 */
public class DownloadReceiver extends BroadcastReceiver {

    /**
     * 重新下载
     *
     * @param context 上下文实例
     * @param entity  进度实体
     */
    public void onFailClick(Context context, ProgressEntity entity) {
        String url = entity.getUrl();
        boolean overWrite = entity.isOverWrite();
        // Only the URL and the overwrite flag are passed on to the new download.
        DownloadUtil.startDownload(context, url, overWrite);
    }

    /**
     * 打开文件
     *
     * @param context 上下文实例
     * @param entity  进度实体
     */
    public void onFinishClick(Context context, ProgressEntity entity) {
        ViewerUtil.view(context, entity.getDst());
    }

    /**
     * 下载中
     *
     * @param context 上下文实例
     * @param entity  进度实体
     */
    public void onDownloadingClick(Context context, ProgressEntity entity) {

    }

    /**
     * 文件已经存在
     *
     * @param context 上下文实例
     * @param entity  进度实体
     */
    public void onExistsClick(Context context, ProgressEntity entity) {

    }

    /**
     * 开始下载
     *
     * @param context 上下文实例
     * @param entity  进度实体
     */
    public void onStartClick(Context context, ProgressEntity entity) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = "com.dalnetra.app.action.download";
        // Only the download action set on the notification intents is handled; other actions are
        // ignored.
        if (action.equals(intent.getAction())) {
            Serializable serializable = intent.getSerializableExtra("info");
            ProgressEntity entity = serializable != null ? (ProgressEntity) serializable : null;
            if (entity != null) {
                // State codes follow AbsDownloadCallback: 1 start, 2 downloading, 3 finish, 4
                // fail, 6 exists; any other code, including 5, is ignored.
                if (entity.getState() == 1) {
                    onStartClick(context, entity);
                } else if (entity.getState() == 2) {
                    onDownloadingClick(context, entity);
                } else if (entity.getState() == 3) {
                    onFinishClick(context, entity);
                } else if (entity.getState() == 4) {
                    onFailClick(context, entity);
                } else if (entity.getState() == 6) {
                    onExistsClick(context, entity);
                }
            }
        }
    }
}
