package com.dalnetra.app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

/** The device's id, which the server keeps a picture code under (kclientid): one id an install. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    /** As on the register screen, whose picture thread and main thread ask for it first at the same time. */
    @Test
    public void aFreshInstallAskedOnTwoThreadsAtOnceHasOneId() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final CountDownLatch go = new CountDownLatch(1);
        final String[] ids = new String[2];
        Thread other = new Thread(() -> {
            try {
                go.await();
            } catch (InterruptedException e) {
                return;
            }
            ids[0] = DeviceUtil.getUniqueId(context);
        });
        other.start();
        go.countDown();
        ids[1] = DeviceUtil.getUniqueId(context);
        other.join();
        assertEquals(ids[1], ids[0]);
        assertEquals(ids[1], DeviceUtil.getUniqueId(context));
    }
}
