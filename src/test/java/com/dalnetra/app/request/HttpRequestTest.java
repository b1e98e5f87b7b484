package com.dalnetra.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnetra.app.util.HttpSubmit;
import com.dorsania.wxj.config.TestApp;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The request layer as every screen uses it: HttpRequest with ParamUtil's query or a form body, the
 * host setting sending the shop's hosts (and the code's fixed IP) to the stub server, the answer
 * coming back through MessageHandler to the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /** Captures what AbstractCallback hands on. */
    static class Recorder extends AbstractCallback {
        SimpleResult json;
        SimpleResult notOk;
        boolean connectFail;

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            json = simpleResult;
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            notOk = simpleResult;
        }

        @Override
        public void onConnectFail() {
            connectFail = true;
        }

        boolean done() {
            return json != null || notOk != null || connectFail;
        }
    }

    private Recorder send(String url, List<BasicNameValuePair> form) {
        return send(url, form, false);
    }

    /** Sends with HttpRequest (OkHttp), or with HttpsRequest (HttpsURLConnection) when https is set. */
    private Recorder send(String url, List<BasicNameValuePair> form, boolean https) {
        return send(url, form, https, form != null ? IRequest.REQUEST_METHOD_POST : IRequest.REQUEST_METHOD_GET);
    }

    private Recorder send(String url, List<BasicNameValuePair> form, boolean https, String method) {
        MessageHandler handler = new MessageHandler();
        Recorder recorder = new Recorder();
        handler.put(recorder.hashCode(), recorder);
        if (https) {
            HttpsRequest request = new HttpsRequest(form, recorder.hashCode(), url, handler);
            request.setRequestMethod(method);
            request.start();
        } else {
            HttpRequest request = new HttpRequest(form, recorder.hashCode(), url, handler);
            request.setRequestMethod(method);
            request.start();
        }
        for (long end = System.currentTimeMillis() + com.dalnetra.app.StartApp.TIMEOUT_MS; !recorder.done() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer for " + url, recorder.done());
        return recorder;
    }

    @Test
    public void getOfTheShopHostReachesTheStubServerWithItsQuery() throws Exception {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("plcd", "startup"));
        params.add(new BasicNameValuePair("kctype", "upgrade"));

        Recorder recorder = send("http://app.shop.example/ctr/" + ParamUtil.concatGetParams(params), null);

        assertNotNull(recorder.json);
        assertEquals(200, recorder.json.getResponseCode());
        assertEquals(1, new JSONObject(recorder.json.getResultString()).getInt("Count"));
        JsonObject record = TestApp.server().store().array("statistics").get(0).getAsJsonObject();
        assertEquals("startup", record.get("plcd").getAsString());
        assertEquals("upgrade", record.get("kctype").getAsString());
    }

    @Test
    public void postToTheCodesFixedAddressGoesToTheStubServerAsAForm() {
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("duration", "120"));
        form.add(new BasicNameValuePair("desc", "list"));

        Recorder recorder = send(HttpSubmit.URL_INTERFACE, form);

        assertNotNull(recorder.json);
        JsonObject record = TestApp.server().store().array("requestTimings").get(0).getAsJsonObject();
        assertEquals("120", record.get("duration").getAsString());
        assertEquals("list", record.get("desc").getAsString());
    }

    @Test
    public void httpsUrlConnectionOfTheShopAlsoReachesTheStubServer() throws Exception {
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("plcd", "login"));

        Recorder recorder = send("https://app.shop.example/ctr/", form, true);

        assertNotNull(recorder.json);
        assertEquals(1, new JSONObject(recorder.json.getResultString()).getInt("Count"));
        assertEquals("login", TestApp.server().store().array("statistics").get(0).getAsJsonObject()
                .get("plcd").getAsString());
    }

    @Test
    public void httpsGetThatKeepsItsParamsIsAnsweredWithTheQuery() throws Exception {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("plcd", "startup"));

        // HttpsRequest's default method is GET: the params left set are not sent as a body
        Recorder recorder = send("https://app.shop.example/ctr/" + ParamUtil.concatGetParams(params), params, true,
                IRequest.REQUEST_METHOD_GET);

        assertNotNull(recorder.json);
        assertEquals("startup", TestApp.server().store().array("statistics").get(0).getAsJsonObject()
                .get("plcd").getAsString());
    }

    @Test
    public void unreachableServerEndsInConnectFail() {
        assertTrue(send("http://127.0.0.1:1/ctr/", null).connectFail);
        assertTrue(send("https://127.0.0.1:1/ctr/", null, true).connectFail);
    }

    @Test
    public void unknownPathComesBackAsNotOkWithItsCode() {
        Recorder recorder = send("https://m.shop.example/no/such/page", null);

        assertNotNull(recorder.notOk);
        assertEquals(404, recorder.notOk.getResponseCode());
        assertEquals("error", recorder.notOk.getErrorMessage());
    }
}
