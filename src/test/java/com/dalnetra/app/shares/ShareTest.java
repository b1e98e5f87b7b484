package com.dalnetra.app.shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing runs into the share stand-ins (Weibo, QQ), which answer as a user who cancelled; the app tells
 * the user so and closes its share screen (the invite code's share through the app's share window: CouponPointsTest).
 * Weibo log-in comes back cancelled too.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void weiboShareWithoutTokenAsksForAuthorizationAndStopsWhenItIsCancelled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareSinaWeiboActivity.class);
        intent.putExtra("productName", "感冒灵颗粒");
        intent.putExtra("discription", "解热镇痛");
        intent.putExtra("productLink", "https://m.shop.example/product/1001");
        intent.putExtra("type", 1);

        Activity activity = Robolectric.buildActivity(ShareSinaWeiboActivity.class, intent).create().get();

        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(AccessTokenKeeper.readAccessToken(activity).isSessionValid());
    }

    @Test
    public void weiboLogInIsCancelledAndReturnsNoToken() {
        ActivityController<LoginWeiboActivity> controller = Robolectric.buildActivity(LoginWeiboActivity.class).create();

        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        Oauth2AccessToken kept = AccessTokenKeeper.readAccessToken(controller.get());
        assertFalse(kept.isSessionValid());
    }
}
