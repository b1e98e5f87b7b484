package com.dalnetra.app.download;

/**
 * Downloads like DownloadService, without a notification: the progress goes out as the broadcast
 * "com.dalnetra.app.action.background.download" (DefaultBackgroundDownloadCallback), which an
 * AbsBackgroundDownloadReceiver hears.
 */
public class BackgroundDownloadService extends DownloadService {

    @Override
    protected AbsDownloadCallback createCallback() {
        return new DefaultBackgroundDownloadCallback(getApplicationContext());
    }
}
