package com.dorsania.wxj.config;

import com.dalnetra.app.request.https.HttpsUtils;
import com.dalnetra.stub.ShopServer;
import com.dalnetra.stub.Store;
import com.facebook.soloader.SoLoader;

/**
 * The tests' Application (Robolectric takes Test + the manifest's App): one stub shop server a JVM,
 * the app's hosts pointed at it by the setting, and a fresh shop (the store reloaded, calls of the
 * previous test cancelled) for each test.
 * SoLoader runs in test mode, as Robolectric gives Fresco no native library folder.
 */
public class TestApp extends App {
    private static ShopServer server;

    /** The server of this JVM, started on first use. */
    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = new ShopServer(Store.seeded());
                System.setProperty(HttpsUtils.SERVER_PROPERTY, server.start());
            } catch (Exception e) {
                throw new IllegalStateException("stub shop server did not start", e);
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        try {
            // calls still in flight from the previous test must not reach the fresh shop
            HttpsUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
            server().store().reload();
            System.setProperty(HttpsUtils.SERVER_PROPERTY, server().url());
        } catch (Exception e) {
            throw new IllegalStateException("stub shop data did not load", e);
        }
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
