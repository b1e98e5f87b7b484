package com.dalnetra.app.download;

public abstract class AbsDownloadCallback implements DownloadCallback {
    /**
     * 处理进度
     *
     * @param entity 进度实体
     */
    @Override
    public void handleProgress(ProgressEntity entity) {
        if (entity != null) {
            if (entity.getState() == 1) {
                onStart(entity);
            } else if (entity.getState() == 2) {
                onDownloading(entity);
            } else if (entity.getState() == 3) {
                onFinish(entity);
            } else if (entity.getState() == 4) {
                onFail(entity);
            } else if (entity.getState() == 5) {
                onMove(entity);
            } else if (entity.getState() == 6) {
                onExists(entity);
            }
        }
    }

    /**
     * 下载开始
     *
     * @param entity 进度实体
     */
    public abstract void onStart(ProgressEntity entity);

    /**
     * 正在下载
     *
     * @param entity 进度实体
     */
    public abstract void onDownloading(ProgressEntity entity);

    /**
     * 下载完成
     *
     * @param entity 进度实体
     */
    public abstract void onFinish(ProgressEntity entity);

    /**
     * 下载失败
     *
     * @param entity 进度实体
     */
    public abstract void onFail(ProgressEntity entity);

    /**
     * 下载转移
     *
     * @param entity 进度实体
     */
    public abstract void onMove(ProgressEntity entity);

    /**
     * 文件已经存在
     *
     * @param entity 进度实体
     */
    public abstract void onExists(ProgressEntity entity);
}
