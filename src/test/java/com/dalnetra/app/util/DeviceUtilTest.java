package com.dalnetra.app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

/** The device's id, which the server keeps a picture code under (kclientid): one id an install. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    /**
     * As on the register screen, whose picture thread and main thread ask for it first at the same time. The first
     * thread to read the stored id (none yet) waits there until the other has read it too (the race) or waits for
     * it to leave (the id is made under one lock).
     */
    @Test
    public void aFreshInstallAskedOnTwoThreadsAtOnceHasOneId() throws Exception {
        final Thread[] threads = new Thread[2];
        final AtomicInteger reads = new AtomicInteger();
        final Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                final SharedPreferences preferences = super.getSharedPreferences(name, mode);
                return !"UUID".equals(name) ? preferences : (SharedPreferences) Proxy.newProxyInstance(
                        SharedPreferences.class.getClassLoader(), new Class<?>[] {SharedPreferences.class}, (proxy, method, args) -> {
                    Object value = method.invoke(preferences, args);
                    if (method.getName().equals("getString") && reads.incrementAndGet() == 1) {
                        Thread me = Thread.currentThread(), other = threads[me == threads[0] ? 1 : 0];
                        long deadline = System.nanoTime() + 60_000_000_000L;
                        while (reads.get() < 2 && other.isAlive() && System.nanoTime() < deadline
                                && ManagementFactory.getThreadMXBean().getThreadInfo(other.getId()).getLockOwnerId() != me.getId()) {
                            Thread.sleep(1);
                        }
                    }
                    return value;
                });
            }
        };
        final String[] ids = new String[2];
        threads[0] = Thread.currentThread();
        threads[1] = new Thread(() -> ids[0] = DeviceUtil.getUniqueId(context));
        threads[1].start();
        ids[1] = DeviceUtil.getUniqueId(context);
        threads[1].join();
        assertEquals(ids[1], ids[0]);
        assertEquals(ids[1], DeviceUtil.getUniqueId(context));
    }
}
