/*
 * Fetches freight and then points for an order confirmation on a background thread and reports the
 * outcome to a Handler. run() sends a GET with the order parameters, parses the JSON body into a
 * FreightEntity, uses its freight to work out the payable total, then sends a second GET with that
 * total and expects a plain integer back. Both requests read cookies from the WebView store and
 * write any Set-Cookie values back to it. Success posts message 0 with a RefreshResultEntitiy, and
 * a failure posts message 1; cancel() clears the handler under the same lock, so nothing is posted
 * after it.
 */
package com.dalnetra.app.refreshutil;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 加载运费和积分 <br>
 */
public class RefreshComfirmOrderActivityTask implements Runnable {
    /**
     * Receives the result messages; it becomes null after cancel(), which turns every later send
     * into a no-op.
     */
    private Handler handler;

    private int type;

    /**
     * Sent as the "city" parameter only when not null.
     */
    private String city;

    /**
     * Sent only when TextUtil.isEmpty reports it non-empty.
     */
    private String CartIds;

    private int deliveryType;

    private String cartType;

    /**
     * Sent as "totalMoney" on the freight request and also used as the base of the total sent for
     * points.
     */
    private double goodsPrice;

    /**
     * Subtracted from goods price plus freight before the points request.
     */
    private double coupon;

    public RefreshComfirmOrderActivityTask(Handler handler, int type, String city, String cartIds, int deliveryType,
            String cartType, double goodsPrice, double coupon) {
        this.handler = handler;
        this.type = type;
        this.city = city;
        CartIds = cartIds;
        this.deliveryType = deliveryType;
        this.cartType = cartType;
        this.goodsPrice = goodsPrice;
        this.coupon = coupon;
    }

    /**
     * 发送完成
     **/
    private void sendComplete(RefreshResultEntitiy refreshResultEntitiy) {
        // Locking on this makes the null check and the send atomic with respect to cancel(), so a
        // handler cannot be nulled between them.
        synchronized (this) {
            if (null == handler) {
                return;
            }
            Message message = new Message();
            // Code 0 means success, and obj carries the result; sendFail uses code 1 with no obj.
            message.what = 0;
            message.obj = refreshResultEntitiy;
            handler.sendMessage(message);
        }
    }

    /**
     * 发送失败
     **/
    private void sendFail() {
        synchronized (this) {
            if (null == handler) {
                return;
            }
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    public void cancel() {
        synchronized (this) {
            if (null == handler) {
                return;
            }
            // Drops messages already queued but not yet handled, so a result posted just before
            // cancelling is never delivered either.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Runs the two requests in sequence; any non-200 status, non-integer points body or thrown
     * exception ends in exactly one failure message, and the finally block releases whatever is
     * still open.
     */
    @Override
    public void run() {
        InputStream inputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        HttpURLConnection urlConnection = null;

        try {
            // Query parameters and statistics parameters are appended to the base freight URL to
            // form the full GET URL.
            StringBuilder url = new StringBuilder(Const.URL_MODIFY_FREIGHT);
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("type", Integer.toString(type)));
            params.add(new BasicNameValuePair("totalMoney", Double.toString(goodsPrice)));
            if (null != city) {
                params.add(new BasicNameValuePair("city", city));
            }
            if (!TextUtil.isEmpty(CartIds)) {
                params.add(new BasicNameValuePair("CartIds", CartIds));
            }
            params.add(new BasicNameValuePair("deliveryType", Integer.toString(deliveryType)));
            if (null != cartType) {
                params.add(new BasicNameValuePair("cartType", cartType));
            }
            url.append(ParamUtil.concatGetParams(params));
            url.append(StatisticsUtil.getStatisticsEntity(App.getInstance()).toPostParamString());
            // 取得设置cookies
            String cookies = WebViewCookieManager.getCookiesFromWebView(url.toString());

            URL convertToUrl = new URL(url.toString());

            urlConnection = (HttpURLConnection) convertToUrl.openConnection();
            // Connect and read each time out after 30 seconds; a timeout throws and is reported
            // through the catch block.
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setDoOutput(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("GET");

            // 设置cookies
            urlConnection.addRequestProperty("Cookie", cookies);
            urlConnection.connect();

            // Any status other than 200 reports failure without reading the body; the finally
            // block still disconnects.
            if (HttpURLConnection.HTTP_OK != urlConnection.getResponseCode()) {
                sendFail();
                return;
            }
            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            if (null != headerFields) {
                // 获取所有的字段名
                Set<String> keySet = headerFields.keySet();
                if (null != keySet) {
                    Iterator<String> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        // 获取字段名
                        String key = iterator.next();
                        // The key can be null because HttpURLConnection lists the status line
                        // under a null key; the comparison ignores case since servers vary the
                        // header's capitalisation.
                        if (null != key && "set-cookie".equalsIgnoreCase(key)) {
                            // 获取cookie
                            List<String> cookieList = headerFields.get(key);
                            // Each Set-Cookie value is stored against this URL so the WebView and
                            // later requests share the same session.
                            for (int i = 0; i < cookieList.size(); i++) {
                                // 将cookie 设置 到 webview 同步
                                WebViewCookieManager.setCookieToWebView(url.toString(), cookieList.get(i));
                            }
                        }
                    }
                }
            }
            inputStream = urlConnection.getInputStream();

            byte[] buffer = new byte[1024];
            arrayOutputStream = new ByteArrayOutputStream();
            int len;
            // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(buffer)) != (-1)) {
                arrayOutputStream.write(buffer, 0, len);
                arrayOutputStream.flush();
            }
            // Decodes with the platform default charset.
            String response = new String(arrayOutputStream.toByteArray());
            arrayOutputStream.close();
            // Nulling after closing keeps the finally block from closing these again, and frees
            // the variables for the second request.
            arrayOutputStream = null;

            inputStream.close();
            inputStream = null;

            urlConnection.disconnect();
            urlConnection = null;

            Gson gson = new Gson();
            // If Gson produces null here, the freight lookup below throws and the catch reports
            // failure.
            FreightEntity entity = gson.fromJson(response, FreightEntity.class);

            // 获取积分
            params.clear();
            // Example: goods 100.0 plus freight 10.0 minus coupon 15.0 gives 95.0, which is passed
            // through TextUtil.twoFormat before sending.
            double price = this.goodsPrice + entity.getFreight() - coupon;
            params.add(new BasicNameValuePair("totalPrice", TextUtil.twoFormat(price)));
            StringBuilder integralUrl = new StringBuilder(Const.URL_USE_POINT);
            integralUrl.append(ParamUtil.concatGetParams(params));
            integralUrl.append(StatisticsUtil.getStatisticsEntity(App.getInstance()).toPostParamString());
            // 取得设置cookies
            String integralCookies = WebViewCookieManager.getCookiesFromWebView(integralUrl.toString());

            URL integralConvertToUrl = new URL(integralUrl.toString());

            urlConnection = (HttpURLConnection) integralConvertToUrl.openConnection();
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setDoOutput(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("GET");

            // 设置cookies
            urlConnection.addRequestProperty("Cookie", integralCookies);
            urlConnection.connect();

            if (HttpURLConnection.HTTP_OK != urlConnection.getResponseCode()) {
                sendFail();
                return;
            }
            headerFields = urlConnection.getHeaderFields();
            // Unlike the first request, the key set stays null when there are no header fields, so
            // the cookie loop is skipped.
            Set<String> keySet = null;
            if (null != headerFields) {
                // 获取所有的字段名
                keySet = headerFields.keySet();
            }
            if (null != keySet) {
                Iterator<String> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    // 获取字段名
                    String key = iterator.next();
                    if (null != key && "set-cookie".equalsIgnoreCase(key)) {
                        // 获取cookie
                        List<String> cookieList = headerFields.get(key);
                        for (int i = 0; i < cookieList.size(); i++) {
                            // 将cookie 设置 到 webview 同步
                            WebViewCookieManager.setCookieToWebView(integralUrl.toString(), cookieList.get(i));
                        }
                    }
                }
            }

            inputStream = urlConnection.getInputStream();
            // Reuses the buffer and len from the first read; this stream is left open here and
            // closed in the finally block.
            arrayOutputStream = new ByteArrayOutputStream();

            while ((len = inputStream.read(buffer)) != (-1)) {
                arrayOutputStream.write(buffer, 0, len);
                arrayOutputStream.flush();
            }
            String integralResponse = new String(arrayOutputStream.toByteArray());

            // Only a body that NumberUtil.isInt accepts counts as success, e.g. "120" yields point
            // 120; a JSON or blank body reports failure.
            if (NumberUtil.isInt(integralResponse)) {
                // 获取积分成功
                int point = Integer.parseInt(integralResponse);

                RefreshResultEntitiy refreshResultEntitiy = new RefreshResultEntitiy();
                refreshResultEntitiy.setEntity(entity);
                refreshResultEntitiy.setPoint(point);

                sendComplete(refreshResultEntitiy);
            } else {
                sendFail();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            sendFail();
        } finally {
            if (null != arrayOutputStream) {
                try {
                    arrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                arrayOutputStream = null;
            }

            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                inputStream = null;
            }

            if (null != urlConnection) {
                // close connection
                urlConnection.disconnect();
                urlConnection = null;
            }
        }
    }

    /**
     * Queues run() on the shared thread pool; cancel() stops delivery of the result but not the
     * network work already in progress.
     */
    public void start() {
        ThreadPool.getInstance().execute(this);
    }

}
