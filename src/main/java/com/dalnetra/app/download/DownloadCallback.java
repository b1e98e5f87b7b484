package com.dalnetra.app.download;

public interface DownloadCallback {
    /**
     * 处理进度
     *
     * @param entity 信息实体
     */
    void handleProgress(ProgressEntity entity);
}
