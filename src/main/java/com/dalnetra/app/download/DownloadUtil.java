/*
 * Static entry points that start a download either through an Android service, passing the URL and
 * overwrite flag as Intent extras, or directly on a DownloadThread. On API 26 and above the
 * services are started with startForegroundService, otherwise with startService.
 */
package com.dalnetra.app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class DownloadUtil {

    public static void startBackgroundDownload(Context context, String url, boolean isOverWrite) {
        Intent intent = new Intent(context, BackgroundDownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("isOverWrite", isOverWrite);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Runs without a service: if external storage is unmounted, the thread saves into the app
     * cache folder. The callback is keyed by the thread's hash code, the what value of every
     * message the thread sends, and is registered before start so it is in place before the first
     * message is posted.
     */
    public static void startBackgroundDownload(Context context, String source, boolean isOverwrite, DownloadCallback downloadCallback) {
        DownloadHandler downloadHandler = new DownloadHandler();
        Thread downloadThread = new DownloadThread(source, context.getCacheDir().getAbsolutePath(), downloadHandler, isOverwrite);
        downloadHandler.put(downloadThread.hashCode(), downloadCallback);
        downloadThread.start();
    }

    /**
     * Same extras as startBackgroundDownload, but aimed at DownloadService.
     */
    public static void startDownload(Context context, String url, boolean isOverWrite) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("isOverWrite", isOverWrite);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

}
