/*
 * Downloads a list of URLs concurrently through a shared OkHttp client into one directory and
 * reports the batch outcome to a DownloadStateListener on the thread that built the manager.
 * startDownload starts one downloadFileAsync per URL. Each download ends in onResult, either from
 * an OkHttp callback thread or at once for a file already on disk. onResult records the URL in the
 * success or fail list under the instance lock and posts listener calls through handler: onFinish
 * once the success count reaches urls.size(), onFailed after every failure. Requests are tagged
 * with their URL so cancelDownload can find them, and removeListener detaches listener and handler
 * so nothing more is delivered.
 */
package com.dalnetra.app.util;

import com.dalnetra.app.imageloader.MD5Util;

import android.os.Handler;
import android.util.Log;

import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.request.https.HttpsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 多线程下载类
 */
public class MultiDownLoadManager {

    private static final String TAG = "MultiDownLoadManager";

    private static final int TAG_FAIL = 1;

    private static final int TAG_SUCCESS = 2;

    /**
     * Handler() with no Looper argument binds to the constructing thread's Looper, so the
     * constructor must run on a Looper thread such as the main thread, and every listener callback
     * arrives there; removeListener sets this to null.
     */
    private Handler handler = new Handler();

    /**
     * 保存目录
     */
    private String downloadPath;

    /**
     * 路径列表
     */
    private List<String> urls;

    /**
     * URLs used as request tags, kept without duplicates, which cancelDownload matches against;
     * URLs whose file already exists never enter this list.
     */
    private List<String> tagList;

    /**
     * Both result lists grow by one entry per finished URL and are changed only inside the
     * synchronized onResult, because OkHttp callbacks can report from several threads at once.
     */
    private List<String> successUrlList;

    private List<String> failUrlList;

    private DownloadStateListener listener;

    private OkHttpClient client;

    public MultiDownLoadManager(String downloadPath, List<String> urls) {
        this.downloadPath = downloadPath;
        this.urls = urls;
        this.successUrlList = new ArrayList<>();
        this.failUrlList = new ArrayList<>();
        // The client is shared through HttpsUtils, so its dispatcher may hold calls not started
        // here; cancelDownload cancels only those whose tag matches a URL in tagList.
        client = HttpsUtils.getInstance().getOkHttpClient();
        tagList = new ArrayList<>();
    }

    private String getFileName(String url) {
        // The saved file's name is MD5Util.MD5Encode of the URL, and downloadFileAsync checks for
        // a file with this name to skip the request.
        return MD5Util.MD5Encode(url);
    }

    private void onFail() {
        if (listener != null) {
            listener.onFailed();
        }
    }

    /**
     * 处理结果:成功或失败
     * @param tag
     * @param url
     */
    private synchronized void onResult(int tag, final String url) {
        // Completion compares the success count with urls.size(): with 3 URLs, onFinish is posted
        // on the third success, but if one of them fails the count stops at 2 and onFinish is
        // never posted.
        switch (tag) {
            case TAG_SUCCESS:
                successUrlList.add(url);
                if (successUrlList.size() == urls.size() && handler != null) {
                    postRun(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess();
                        }
                    });
                }
                break;

            case TAG_FAIL:
                failUrlList.add(url);
                // The size check always holds right after the add, so each failed URL posts its
                // own onFailed; a batch with two failures calls the listener twice.
                if (failUrlList.size() > 0 && handler != null) {
                    postRun(new Runnable() {
                        @Override
                        public void run() {
                            onFail();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void onSuccess() {
        Log.i(TAG, "url size is...." + urls.size() + " success size is" + successUrlList.size());
        if (listener != null) {
            listener.onFinish(successUrlList);
        }
    }

    /**
     * 执行runnable
     * @param runnable
     */
    private synchronized void postRun(final Runnable runnable) {
        // After removeListener the handler is null and the runnable is dropped without running.
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * 停止所有的下载任务
     */
    public void cancelDownload() {
        // Runs on ThreadPool, not the caller's thread; for each stored tag it scans both the
        // queued and the running calls of the dispatcher and cancels those whose tag string equals
        // it. A cancelled call normally ends in onFailure, so it is counted as a failure.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (tagList.size() > 0) {
                    for (int i = 0; i < tagList.size(); i++) {
                        // Both iterators are taken again for every tag because each pass of the
                        // while loops below exhausts them.
                        Iterator<Call> it = client.dispatcher().queuedCalls().iterator();
                        Iterator<Call> it1 = client.dispatcher().runningCalls().iterator();
                        while(it.hasNext()) {
                            Call call = it.next();
                            if (tagList.get(i).equals(call.request().tag().toString())) {// 根据tag决定是否cancel
                                call.cancel();
                            }
                        }
                        while (it1.hasNext()) {
                            Call call = it1.next();
                            if (tagList.get(i).equals(call.request().tag().toString())) {// 根据tag决定是否cancel
                                call.cancel();
                            }
                        }
                    }
                }
            }
        });

    }

    public void downloadFileAsync(final String downloadUrl) {
        try {
            final String fileName = getFileName(downloadUrl);
            final File file = new File(downloadPath, fileName);
            Log.i(TAG, "download url is " + downloadUrl);
            // An existing file counts as success at once, on the calling thread, with no request
            // sent and no tag recorded.
            if (file.exists()) {
                Log.i(TAG, "file exist " + downloadUrl);
                onResult(TAG_SUCCESS, downloadUrl);
                return;
            }
            // The tag is the URL itself, which cancelDownload compares through toString.
            Request request = new Request.Builder().url(downloadUrl).tag(downloadUrl).build();
            if (!tagList.contains(request.tag().toString())) {
                tagList.add(request.tag().toString());
            }
            // enqueue returns immediately; onFailure and onResponse later run on OkHttp dispatcher
            // threads.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    onResult(TAG_FAIL, downloadUrl);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    boolean result = false;
                    try {
                    // A non-2xx status leaves result false, so the URL is reported as failed and
                    // nothing is written.
                    if (response.isSuccessful()) {
                        File dir = new File(downloadPath);// 文件夹，判断文件夹是会否存在
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The body goes to a random temporary name in the same directory and is
                        // renamed onto the final name only after the stream is closed, so the
                        // final name appears only for a fully written body; if renameTo returns
                        // false the URL counts as failed and the temporary file remains.
                        String temFileName = UUID.randomUUID().toString();
                        temFileName = MD5Util.MD5Encode(temFileName);
                        File temFile = new File(dir, temFileName);
                        temFile.createNewFile();
                        FileOutputStream outputStream = new FileOutputStream(temFile);
                        try {
                            // The whole body is read into memory before it is written.
                            outputStream.write(response.body().bytes());
                        } finally {
                            outputStream.close();
                        }
                        LogUtil.debug(TAG, "下载url=" + downloadUrl);
                        result = temFile.renameTo(file);
                    }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The response is closed on every path, including after an IOException
                        // from writing.
                        response.close();
                    }
                    if (result) {
                        onResult(TAG_SUCCESS, downloadUrl);
                    } else {
                        onResult(TAG_FAIL, downloadUrl);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueuing the request, such as Request.Builder
            // rejecting a malformed URL, is reported as a failure for that URL.
            onResult(TAG_FAIL, downloadUrl);
            e.printStackTrace();
        }
    }

    public MultiDownLoadManager.DownloadStateListener getListener() {
        return listener;
    }

    /**
     * Pending posts are removed and the handler is dropped, so results that arrive later are still
     * recorded but never delivered; a listener set afterwards with setListener also receives
     * nothing, because onResult only posts while handler is non-null.
     */
    public synchronized void removeListener() {
        this.listener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setListener(MultiDownLoadManager.DownloadStateListener listener) {
        this.listener = listener;
    }

    /**
     * The directory is created first, then every URL is started in list order; with an empty list
     * nothing starts and no callback ever fires.
     */
    public void startDownload() {
        File dir = new File(downloadPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        LogUtil.debug(TAG, "下载链接数=" + urls.size());
        for (int i = 0; i < urls.size(); i++) {
            downloadFileAsync(urls.get(i));
        }
    }

    /**
     * onFinish receives successUrlList itself, the list this manager keeps adding to, while
     * onFailed carries no detail about which URL failed.
     */
    public interface DownloadStateListener {
        void onFailed();

        void onFinish(List<String> successUrls);
    }
}
