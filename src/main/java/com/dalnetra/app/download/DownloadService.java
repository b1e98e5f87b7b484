package com.dalnetra.app.download;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

/**
 * Downloads the file of the "url" extra (overwriting an existing copy when "isOverWrite"),
 * showing its progress in a notification (DefaultDownloadCallback); a tap on the finished
 * notification opens the file, on a failed one downloads it again.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("url") != null) {
            download(intent.getStringExtra("url"), intent.getBooleanExtra("isOverWrite", false), createCallback());
        }
        return START_NOT_STICKY;
    }

    protected AbsDownloadCallback createCallback() {
        return new DefaultDownloadCallback(getApplicationContext());
    }

    private void download(String url, boolean isOverWrite, DownloadCallback callback) {
        DownloadHandler handler = new DownloadHandler();
        DownloadThread thread = new DownloadThread(url, getDownloadDir(), handler, isOverWrite);
        handler.put(thread.hashCode(), callback);
        thread.start();
    }

    /** external storage's download folder when mounted, else the cache folder */
    private String getDownloadDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {
            return getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
        return getCacheDir().getAbsolutePath();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
