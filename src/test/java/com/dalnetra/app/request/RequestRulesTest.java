package com.dalnetra.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dalnetra.app.request.https.HttpsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

/** The rules the request layer's callers rest on: query and form text, the host setting, the callback's branches. */
public class RequestRulesTest {

    private String setting;

    @Before
    public void keepSetting() {
        setting = System.clearProperty(HttpsUtils.SERVER_PROPERTY);
    }

    @After
    public void restoreSetting() {
        if (setting != null) {
            System.setProperty(HttpsUtils.SERVER_PROPERTY, setting);
        } else {
            System.clearProperty(HttpsUtils.SERVER_PROPERTY);
        }
    }

    @Test
    public void paramsJoinAsQueryOrFormInTheirOrder() {
        List<BasicNameValuePair> params = Arrays.asList(new BasicNameValuePair("key", "app.config"),
                new BasicNameValuePair("page", "2"), new BasicNameValuePair("empty", null));
        assertEquals("?key=app.config&page=2&empty=", ParamUtil.concatGetParams(params));
        assertEquals("key=app.config&page=2&empty=", ParamUtil.concatPostParams(params));
        assertEquals("", ParamUtil.concatGetParams(new ArrayList<BasicNameValuePair>()));
        assertEquals("", ParamUtil.concatGetParams(null));
        assertEquals("", ParamUtil.concatPostParams(new ArrayList<BasicNameValuePair>()));
        assertNull(ParamUtil.concatPostParams(null));
        List<org.apache.http.message.BasicNameValuePair> apache = Arrays.asList(
                new org.apache.http.message.BasicNameValuePair("a", "1"));
        assertEquals("?a=1", ParamUtil.concatGetParams(apache));
    }

    @Test
    public void settingSendsOnlyTheShopsAndTheMapServicesHostsToTheServer() {
        HttpUrl shop = HttpUrl.parse("https://app.shop.example/config/getconfig?key=a%20b");
        assertSame(shop, HttpsUtils.toServer(shop));

        System.setProperty(HttpsUtils.SERVER_PROPERTY, "http://127.0.0.1:8123");
        assertEquals("http://127.0.0.1:8123/config/getconfig?key=a%20b", HttpsUtils.toServer(shop).toString());
        assertEquals("http://127.0.0.1:8123/product/1.shtml",
                HttpsUtils.toServer(HttpUrl.parse("http://m.pharmacy.example/product/1.shtml")).toString());
        assertEquals("http://127.0.0.1:8123/config/getconfig?key=k",
                HttpsUtils.toServer(HttpUrl.parse("https://app.example/config/getconfig?key=k")).toString());
        assertEquals("http://127.0.0.1:8123/DebugServer/client_add",
                HttpsUtils.toServer(HttpUrl.parse(com.dalnetra.app.util.HttpSubmit.URL_INTERFACE)).toString());
        assertEquals("http://127.0.0.1:8123/search?filter=price:p0_0-20%7Cbrand:b&commentWares%5B0%5D.Star=5",
                HttpsUtils.toServer(HttpUrl.parse(
                        "https://app.shop.example/search?filter=price:p0_0-20|brand:b&commentWares[0].Star=5")).toString());
        assertEquals("http://127.0.0.1:8123/direction/v1/routematrix?origins=1",
                HttpsUtils.toServer(HttpUrl.parse("https://api.map.baidu.com/direction/v1/routematrix?origins=1")).toString());
        HttpUrl lookalike = HttpUrl.parse("https://notshop.example/x");
        assertSame(lookalike, HttpsUtils.toServer(lookalike));
    }

    static class Branches extends AbstractCallback {
        String branch;

        @Override
        public void onResponseNone(SimpleResult simpleResult) {
            branch = "none";
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            branch = "json";
        }

        @Override
        public void onResponseNotJson(SimpleResult simpleResult) {
            branch = "notJson";
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            branch = "notOk";
        }

        @Override
        public void onConnectFail() {
            branch = "connectFail";
        }
    }

    private static String branchOf(int code, String body) {
        SimpleResult result = new SimpleResult();
        result.setResponseCode(code);
        result.setResultString(body);
        Branches callback = new Branches();
        callback.handleMsg(MsgFactory.getSimpleResultMsg(result));
        return callback.branch;
    }

    @Test
    public void callbackSortsAnswersByCodeAndBody() {
        assertEquals("json", branchOf(HttpURLConnection.HTTP_OK, "{\"Code\":0}"));
        assertEquals("json", branchOf(HttpURLConnection.HTTP_OK, "[1,2]"));
        assertEquals("notJson", branchOf(HttpURLConnection.HTTP_OK, "<html></html>"));
        assertEquals("none", branchOf(HttpURLConnection.HTTP_OK, ""));
        assertEquals("notOk", branchOf(HttpURLConnection.HTTP_CREATED, "{}"));
        Branches callback = new Branches();
        callback.handleMsg(MsgFactory.getConnectionErrorMsg());
        assertEquals("connectFail", callback.branch);
    }
}
