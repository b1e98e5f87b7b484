package com.dorsania.wxj.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The global config as the start handles it: the server's JSON kept and read back on the next
 * start (the older fields and the newer ones alike), and Const following its domains.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {

    @After
    public void restoreConst() {
        Const.URL_API_HOST = Const.BASE_URL;
        Const.URL_WAP = Const.M_URL;
    }

    @Test
    public void savedConfigIsReadBackAndConstFollowsItsDomains() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(App.getInstance().getGlobalConfig().getSecretsPolicy());

        GlobalConfigUtil.saveGlobalConfig(context, "{\"domainApi\":\"https://api2.shop.example/\",\"domainWap\":\"\","
                + "\"freePrice\":99,\"secretsPolicy\":\"https://m.shop.example/policy\",\"showPersonal\":true}");
        GlobalConfig config = GlobalConfigUtil.readGlobalConfig(context);
        assertEquals("https://api2.shop.example/", config.getDomainApi());
        assertEquals(99f, config.getFreePrice(), 0f);
        assertEquals("https://m.shop.example/policy", config.getSecretsPolicy());
        assertTrue(config.isShowPersonal());

        App.getInstance().setGlobalConfig(config);
        Const.refresh();
        assertEquals("https://api2.shop.example/", Const.URL_API_HOST);
        assertEquals(Const.M_URL, Const.URL_WAP);
    }

    @Test
    public void unreadableSavedConfigGivesAnEmptyOne() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalConfigUtil.saveGlobalConfig(context, "<html>busy</html>");
        GlobalConfig config = GlobalConfigUtil.readGlobalConfig(context);
        assertNull(config.getDomainApi());
    }
}
