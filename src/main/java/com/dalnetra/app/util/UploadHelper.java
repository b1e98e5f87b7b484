/*
 * Uploads one or more local image files to the user image endpoint as a single multipart POST, and
 * reports the outcome to an UploadListener. OkHttp runs the call in the background, and its
 * callback only packs the result into a Message. MyHandler then turns REP_SUCCESS with a non-empty
 * body into onSuccess, and REP_FAIL into onFailure. The listener is read when the message is
 * handled, so it may be set after uploadImg but must be in place before the reply arrives.
 */
package com.dalnetra.app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalnetra.app.request.https.HttpsUtils;
import com.dorsania.wxj.config.Const;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadHelper {
    public static final String TAG = "UploadHelper";
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private static final int REP_FAIL = 0;
    private static final int REP_SUCCESS = 1;

    private final OkHttpClient client = HttpsUtils.getInstance().getOkHttpClient();
    private UploadListener mUploadListener;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * the helper must be created on a thread that has a looper, normally the main thread.
     */
    private Handler mHandler = new MyHandler();


    private String getUploadUrl(Activity context) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Const.URL_USER_UPLOADIMGS);
        stringBuffer.append(StatisticsUtil.getStatisticsEntity(context.getApplication()).toString());
        return stringBuffer.toString();
    }


    public void setUploadListener(UploadListener uploadListener) {
        this.mUploadListener = uploadListener;
    }

    public void uploadImg(Activity context, String... imgPaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Null or empty input shows a toast and returns without calling the listener.
        if (imgPaths == null || imgPaths.length == 0) {
            Toast.makeText(context, "图片路径不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        for (String imgPath : imgPaths) {
            File f = new File(imgPath);
            // Every file becomes a part named "file" typed image/png, whatever its real format;
            // two paths give two "file" parts in one request.
            builder.addFormDataPart("file", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        }
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder().url(getUploadUrl(context)).post(requestBody).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(REP_FAIL);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read on the OkHttp thread before the hand-off. A non-2xx reply
                // still forwards its body, but as REP_FAIL.
                String reStr = response.body().string();
                if (mHandler != null) {
                    Message message = Message.obtain();
                    message.obj = reStr;
                    message.what = response.isSuccessful() ? REP_SUCCESS : REP_FAIL;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REP_FAIL:
                    if (mUploadListener != null) {
                        mUploadListener.onFailure();
                    }
                    break;
                case REP_SUCCESS:
                    String reStr = (String) msg.obj;
                    // A successful reply with an empty body calls neither listener method.
                    if (mUploadListener != null && !TextUtils.isEmpty(reStr)) {
                        mUploadListener.onSuccess(reStr);
                    }
                    break;
            }
        }
    }

    public interface UploadListener {
        void onSuccess(String repJson);

        void onFailure();
    }

}
