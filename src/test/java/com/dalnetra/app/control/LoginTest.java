package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.util.ShadowUtil;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.config.TestApp;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in with the password (the session and the user's id then reach later requests), wrong password and
 * empty fields, third-party log-in (the QQ and Alipay stand-ins answer cancelled), the log-in ways with the user's
 * bindings, binding an e-card account, register (once its agreements are agreed to) with an SMS code, change the
 * password, reset a forgotten password by SMS code through the account choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtil.class)
public class LoginTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @org.junit.After
    public void close() {
        StartApp.closeAll();
    }

    private Activity main;

    /** From the launcher to the log-in screen, as a user goes: the personal centre tab, its log-in button. */
    private Activity logInScreen() {
        main = AccountTests.launch();
        AccountTests.tap(main.findViewById(StartApp.id("tab_view_fifth")));
        return logInFrom(main);
    }

    private static Activity logInFrom(final Activity main) {
        assertTrue(StartApp.waitFor(() -> main.findViewById(R.id.btn_pc_go_login_or_register) != null
                && main.findViewById(R.id.btn_pc_go_login_or_register).isShown()));
        AccountTests.settles((RecyclerView) main.findViewById(R.id.mrv_personal_center));
        AccountTests.tap(main.findViewById(R.id.btn_pc_go_login_or_register));
        return AccountTests.next(main, "com.dalnetra.app.control.LoginActivity");
    }

    /** Types the account and password and taps log-in with a finger. */
    private static void touchLogIn(Activity login, String account, String password) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        CheckBox agree = (CheckBox) login.findViewById(R.id.ckb_agree);
        if (!agree.isChecked()) {
            AccountTests.tap(agree);
        }
        AccountTests.tap(login.findViewById(R.id.btn_login));
    }

    /** Asks for the SMS code (the screen's button for it), types what the phone got and confirms. */
    private static void smsCodeAndConfirm(Activity screen, final String phone, int confirm) {
        AccountTests.tap(screen.findViewById(R.id.btn_verify_code_dx));
        final JsonObject sms = AccountTests.store().getAsJsonObject("smsCodes");
        assertTrue(StartApp.waitFor(() -> sms.has(phone)));
        type(screen, R.id.et_verify_code_dx, sms.get(phone).getAsString());
        AccountTests.tap(screen.findViewById(confirm));
    }

    /**
     * The eye beside the password shows its picture and its word whole on the screen; a touch on the word shows
     * the typed password, another hides it again.
     */
    private static void eyeShowsAndHidesThePassword(Activity screen) {
        android.widget.ImageView eye = (android.widget.ImageView) screen.findViewById(R.id.password_see);
        assertTrue("the eye's picture", eye.getDrawable() != null);
        View word = StartApp.shownWhole((View) eye.getParent(), "显示/隐藏");
        EditText password = (EditText) screen.findViewById(R.id.et_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        AccountTests.tap(word);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        AccountTests.tap(word);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Waits for the picture (a 100x40 PNG the server drew) in the image view; then the code it shows. */
    private static String pictureShows(final android.widget.ImageView image) {
        assertTrue("the picture code", StartApp.waitFor(() -> image.isShown() && image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 100));
        return AccountTests.pictureCode();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void thePictureCodeShowsAfterFiveFailedLogInsAndAWrongOneIsRefused() {
        Activity login = logInScreen();
        final JsonObject failures = TestApp.server().store().object("loginFailures");
        for (int i = 1; i <= 5; i++) {
            touchLogIn(login, AccountTests.PHONE, "wrong-password");
            final int count = i;
            assertTrue("failure " + i, StartApp.waitFor(() -> failures.has("count") && failures.get("count").getAsInt() == count));
        }
        // the next time the log-in screen opens it asks for the picture code
        login.onBackPressed();
        final Activity again = logInFrom(main);
        String code = pictureShows((android.widget.ImageView) again.findViewById(R.id.verification_image));

        type(again, R.id.et_vcode, code.equals("0000") ? "1111" : "0000");
        touchLogIn(again, AccountTests.PHONE, AccountTests.PASSWORD);
        assertTrue("the refusal", StartApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(LoginUtil.getInstance().isLogin(again));

        type(again, R.id.et_vcode, code);
        AccountTests.tap(again.findViewById(R.id.btn_login));
        assertTrue("log-in", StartApp.waitFor(() -> LoginUtil.getInstance().isLogin(again)));
    }

    /** The nickname on the personal centre tab: the server's answer to the signed-in session, else none. */
    private static String userShown(Activity main) {
        TextView nick = (TextView) main.findViewById(R.id.tv_pc_user_nick_name);
        return nick == null || !nick.isShown() ? null : nick.getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void aStoredAccountIsLoggedInAgainWhenTheAppStarts() {
        // a log-in of an earlier run left the account on the device
        LoginUtil.getInstance().setLogin(RuntimeEnvironment.getApplication(), true);
        LoginUtil.getInstance().setLastLoginUserName(RuntimeEnvironment.getApplication(), AccountTests.PHONE);
        LoginUtil.getInstance().setLastLoginPassword(RuntimeEnvironment.getApplication(), AccountTests.PASSWORD);

        final Activity main = AccountTests.launch();
        // the start's auto log-in opens a session: the personal centre shows the user the server knows by it
        assertTrue(StartApp.waitFor(() -> AccountTests.store().has("loginFailures")));
        // and starts the heart beat, which reaches the server
        assertTrue(StartApp.waitFor(() -> TestApp.server().store().array("heartBeats").size() > 0));
        AccountTests.tap(main.findViewById(StartApp.id("tab_view_fifth")));
        assertTrue(StartApp.waitFor(() -> "小明".equals(userShown(main))));
        assertTrue(LoginUtil.getInstance().isLogin(main));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void anAccountWithoutAPhoneBindsOneWithThePictureAndSmsCodesAndIsSignedIn() {
        Activity login = logInScreen();
        touchLogIn(login, "oldmember", AccountTests.PASSWORD);
        final Activity bind = AccountTests.next(login, "com.dalnetra.app.control.BindPhoneNumberActivity");
        final String code = pictureShows((android.widget.ImageView) bind.findViewById(R.id.pic_verify_code));
        String phone = "13700137000";
        type(bind, R.id.et_phonenum, phone);
        type(bind, R.id.et_verify_code, code.equals("0000") ? "1111" : "0000");
        AccountTests.tap(bind.findViewById(R.id.btn_verify_code_dx));
        // a wrong picture code is refused; the screen draws a new one
        assertTrue(StartApp.waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StartApp.waitFor(() -> !code.equals(AccountTests.pictureCode())));
        assertFalse(AccountTests.store().getAsJsonObject("smsCodes").has(phone));

        type(bind, R.id.et_verify_code, AccountTests.pictureCode());
        smsCodeAndConfirm(bind, phone, R.id.bind_btn);

        assertTrue(StartApp.waitFor(() -> LoginUtil.getInstance().isLogin(bind)));
        assertEquals(phone, TestApp.server().store().find("users", "userId", "20001").get("phone").getAsString());
        // signed in: the personal centre shows the account
        assertTrue(StartApp.waitFor(() -> "老会员".equals(userShown(main))));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void anECardAccountRegistersAShopAccountThatItIsBoundTo() {
        Activity login = logInScreen();
        touchLogIn(login, "ekt600136", "ekt12345");
        final Activity register = AccountTests.next(login, "com.dalnetra.app.control.RegOrBindKadCountActivity");
        String code = pictureShows((android.widget.ImageView) register.findViewById(R.id.pic_verify_code));
        String phone = "13700137000";
        type(register, R.id.et_phonenum, phone);
        type(register, R.id.et_password, "newpass123");
        eyeShowsAndHidesThePassword(register);
        type(register, R.id.et_verify_code, code);
        smsCodeAndConfirm(register, phone, R.id.btn_regist);

        assertTrue(StartApp.waitFor(() -> LoginUtil.getInstance().isLogin(register)));
        JsonObject user = TestApp.server().store().find("users", "phone", phone);
        assertEquals("newpass123", user.get("password").getAsString());
        assertEquals(user.get("userId").getAsString(), TestApp.server().store()
                .find("externalAccounts", "account", "ekt600136").get("userId").getAsString());
    }

    /** The e-card's log-in, on to its binding screen, where the shop account's log-in is typed and sent. */
    private Activity bindECardTo(String account) {
        Activity login = logInScreen();
        touchLogIn(login, "ekt600136", "ekt12345");
        Activity register = AccountTests.next(login, "com.dalnetra.app.control.RegOrBindKadCountActivity");
        AccountTests.tap(register.findViewById(R.id.bind_tv));
        Activity bind = AccountTests.next(register, "com.dalnetra.app.control.BindKadAccountActivity");
        type(bind, R.id.et_userAccont, account);
        type(bind, R.id.et_password, AccountTests.PASSWORD);
        eyeShowsAndHidesThePassword(bind);
        AccountTests.tap(bind.findViewById(R.id.bind_btn));
        return bind;
    }

    /** The phone window's drawn × closes it; binding again offers the phones again. */
    private static void closesAndBindsAgain(final Activity bind) {
        android.widget.ImageView close = (android.widget.ImageView) StartApp.dialogs(bind).get(0).findViewById(R.id.imageview_close);
        assertTrue(close.getDrawable() instanceof android.graphics.drawable.LayerDrawable);
        AccountTests.tap(close);
        assertTrue(StartApp.dialogs(bind).isEmpty());
        AccountTests.tap(bind.findViewById(R.id.bind_btn));
        assertTrue(StartApp.waitFor(() -> StartApp.find(StartApp.dialogs(bind), "13600136000") != null));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void anECardAccountIsBoundToAShopAccountWithTheECardsPhone() {
        final Activity bind = bindECardTo("oldmember");
        // the shop account has no phone: the e-card's is offered
        assertTrue(StartApp.waitFor(() -> StartApp.find(StartApp.dialogs(bind), "13600136000") != null));
        closesAndBindsAgain(bind);
        AccountTests.tap(StartApp.dialogs(bind).get(0).findViewById(R.id.confirm_btn));

        assertTrue(StartApp.waitFor(() -> LoginUtil.getInstance().isLogin(bind)));
        assertEquals("13600136000", TestApp.server().store().find("users", "userId", "20001").get("phone").getAsString());
        assertEquals("20001", TestApp.server().store().find("externalAccounts", "account", "ekt600136").get("userId").getAsString());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void anECardAccountWhosePhoneDiffersIsBoundWithTheShopAccountsPhoneChosen() {
        final Activity bind = bindECardTo(AccountTests.PHONE);
        // two phones to choose from, the shop account's first and chosen
        assertTrue(StartApp.waitFor(() -> StartApp.find(StartApp.dialogs(bind), "13600136000") != null));
        closesAndBindsAgain(bind);
        View dialog = StartApp.find(StartApp.dialogs(bind), AccountTests.PHONE).getRootView();
        AccountTests.tap(dialog.findViewById(R.id.confirm_btn));

        assertTrue(StartApp.waitFor(() -> LoginUtil.getInstance().isLogin(bind)));
        assertEquals(AccountTests.PHONE, AccountTests.user().get("phone").getAsString());
        assertEquals("10001", TestApp.server().store().find("externalAccounts", "account", "ekt600136").get("userId").getAsString());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void aThirdPartyLogInIsBoundToTheAccountOfItsPhoneWithAnSmsCode() throws Exception {
        // a QQ log-in that came back without a shop account (the QQ stand-in never gives one): its pending key
        JsonObject pending = new JsonObject();
        pending.addProperty("source", 1);
        TestApp.server().store().object("bindKeys").add("qq-7c1e", pending);
        Activity phone = StartApp.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.dalnetra.app.control.BindKadPhoneActivity")
                .putExtra("key", "qq-7c1e").putExtra("loginType", 1));
        type(phone, R.id.et_phoneNum, AccountTests.PHONE);
        AccountTests.tap(phone.findViewById(R.id.next_btn));
        // the phone has an account: bind to it
        final Activity bind = AccountTests.next(phone, "com.dalnetra.app.control.NewBindPhoneActivity");
        smsCodeAndConfirm(bind, AccountTests.PHONE, R.id.confirm_btn);

        assertTrue(StartApp.waitFor(() -> LoginUtil.getInstance().isLogin(bind)));
        assertEquals("[2,1]", AccountTests.user().get("bound").toString());
        assertEquals(0, AccountTests.ask(Const.URL_ADDRESS_LIST, null).getInt("Code"));
    }

    private static Activity logIn(String account, String password) {
        Activity login = AccountTests.start("com.dalnetra.app.control.LoginActivity");
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.ckb_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void passwordLogInSignsInAndTheSessionReachesLaterRequests() throws Exception {
        final Activity login = logIn(AccountTests.PHONE, AccountTests.PASSWORD);

        AccountTests.waitUntil("log-in", () -> LoginUtil.getInstance().isLogin(login));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(login).getResultCode());
        assertEquals(AccountTests.PHONE, LoginUtil.getInstance().getLastLoginUserName(login));
        assertEquals("10001", com.dalnetra.app.request.WebViewCookieManager.getUserIdFromCookies());
        // the session cookie goes along with the next request
        assertEquals(0, AccountTests.ask(Const.URL_ADDRESS_LIST, null).getInt("Code"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysSignedOut() throws Exception {
        final Activity login = logIn(AccountTests.PHONE, "wrong-password");

        AccountTests.waitUntil("the answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginUtil.getInstance().isLogin(login));
        assertFalse(login.isFinishing());
        assertEquals(1, AccountTests.ask(Const.URL_ADDRESS_LIST, null).getInt("Code"));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        Activity login = logIn("", AccountTests.PASSWORD);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_account, AccountTests.PHONE);
        type(login, R.id.et_password, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        AccountTests.settle();
        assertFalse(LoginUtil.getInstance().isLogin(login));
    }

    /** The log-in screen's agreement ticked; the entry of the log-in way of that name, once the server's list shows. */
    private static View logInWay(Activity login, String name) {
        ((CheckBox) login.findViewById(R.id.ckb_agree)).setChecked(true);
        final RecyclerView grid = (RecyclerView) login.findViewById(R.id.rv_login_grid);
        AccountTests.waitUntil("the log-in ways", () -> grid.getAdapter() != null && grid.getChildCount() > 0);
        View way = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.txt_login_type_desc)).getText().toString())) {
                way = item.findViewById(R.id.cll_login_type);
            }
        }
        return way;
    }

    /** The pixel that the window draws at the view's centre. */
    private static int drawnAtCentre(View view) {
        View root = view.getRootView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(frame));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return frame.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void qqLogInFromTheServersListIsCancelledByTheStandIn() {
        final Activity login = AccountTests.start("com.dalnetra.app.control.LoginActivity");
        View qq = logInWay(login, "QQ");
        // a finger on the way shows its circle in QQ's pressed colour (#8f67D4F8 over what lies below) till it lifts
        int below = drawnAtCentre(qq);
        int[] at = new int[2];
        qq.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        qq.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN,
                at[0] + qq.getWidth() / 2f, at[1] + qq.getHeight() / 2f, 0));
        int pressed = drawnAtCentre(qq);
        for (int shift = 0; shift < 24; shift += 8) {
            int expected = (0x8f * (0x67D4F8 >> shift & 0xff) + (0xff - 0x8f) * (below >> shift & 0xff)) / 0xff;
            assertTrue("the pressed circle", Math.abs((pressed >> shift & 0xff) - expected) <= 2);
        }
        qq.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP,
                at[0] + qq.getWidth() / 2f, at[1] + qq.getHeight() / 2f, 0));
        StartApp.idle(50);
        assertEquals(below, drawnAtCentre(qq));

        assertEquals("QQ取消登录", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtil.getInstance().isLogin(login));
        assertFalse(login.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void alipayLogInAsksTheStandInForItsAuthorisationWhichIsRefused() {
        final Activity login = AccountTests.start("com.dalnetra.app.control.LoginActivity");
        logInWay(login, "支付宝").performClick();
        AccountTests.waitUntil("the authorisation's answer", () -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginUtil.getInstance().isLogin(login));
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void theAccountListShowsTheLogInWaysWithTheUsersBinding() throws Exception {
        AccountTests.signIn();
        final Activity accounts = AccountTests.start("com.dalnetra.app.personalCenter.ui.BindAccountListActivity");
        AccountTests.waitUntil("the accounts", () -> com.dalnetra.app.StartApp.find(accounts.getWindow().getDecorView(), "支付宝") != null);

        java.util.Map<String, String> buttons = new java.util.TreeMap<String, String>();
        for (View name : CartTests.all(accounts.getWindow().getDecorView(), R.id.tv_bind_account_name)) {
            buttons.put(((TextView) name).getText().toString(),
                    ((Button) ((View) name.getParent()).findViewById(R.id.btn_bind_account)).getText().toString());
        }
        assertEquals("{QQ=绑定, 微信=绑定, 微博=解绑, 支付宝=绑定, 淘宝=绑定}", buttons.toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    // the agreements' text measured as on a device
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void registerAfterAgreeingCreatesTheUserWithTheSmsCodeAndSignsIn() {
        final String phone = "13700137000";
        Activity login = logInScreen();
        AccountTests.tap(login.findViewById(R.id.tv_right_text));
        final Activity register = AccountTests.next(login, "com.dalnetra.app.control.RegisterNewActivity");
        // the agreements come first: 同意 closes them and leaves the register form
        assertTrue(StartApp.waitFor(() -> StartApp.find(StartApp.dialogs(register), "同意") != null));
        AccountTests.tap(StartApp.find(StartApp.dialogs(register), "同意").getRootView().findViewById(R.id.btn_agreen));
        assertTrue(StartApp.find(StartApp.dialogs(register), "同意") == null);
        assertFalse(register.isFinishing());

        type(register, R.id.et_phonenum, phone);
        type(register, R.id.et_password, "newpass123");
        eyeShowsAndHidesThePassword(register);
        type(register, R.id.et_verify_code, pictureShows((android.widget.ImageView) register.findViewById(R.id.pic_verify_code)));
        CheckBox agree = (CheckBox) register.findViewById(R.id.ckb_agree);
        if (!agree.isChecked()) {
            AccountTests.tap(agree);
        }
        smsCodeAndConfirm(register, phone, R.id.btn_regist);

        assertTrue(StartApp.waitFor(() -> LoginUtil.getInstance().isLogin(register)));
        JsonObject user = TestApp.server().store().find("users", "phone", phone);
        assertEquals("newpass123", user.get("password").getAsString());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void agreementsOnceAgreedToStayClosedWhenTheRegisterFormComesBack() {
        org.robolectric.android.controller.ActivityController<? extends Activity> form =
                AccountTests.start("com.dalnetra.app.control.RegisterNewActivity", null);
        final Activity register = form.get();
        assertTrue(StartApp.waitFor(() -> StartApp.find(StartApp.dialogs(register), "同意") != null));
        AccountTests.tap(StartApp.find(StartApp.dialogs(register), "同意").getRootView().findViewById(R.id.btn_agreen));
        // the user reads a linked page and comes back to the form
        form.pause().stop().restart().start().resume();
        assertTrue(StartApp.find(StartApp.dialogs(register), "同意") == null);
    }

    @Test
    public void registerRefusesAWeakPasswordAndAnInvalidPhone() {
        Activity register = AccountTests.start("com.dalnetra.app.control.RegisterNewActivity");
        type(register, R.id.et_phonenum, "12345");
        register.findViewById(R.id.btn_verify_code_dx).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_phonenum, "13700137000");
        type(register, R.id.et_password, "12345678");
        register.findViewById(R.id.btn_verify_code_dx).performClick();
        assertEquals("请设置8-20位数字+字母或符号组合密码", ShadowToast.getTextOfLatestToast());
        AccountTests.settle();
        assertFalse(AccountTests.store().getAsJsonObject("smsCodes").has("13700137000"));
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() throws Exception {
        AccountTests.signIn();
        Activity modify = AccountTests.start("com.dalnetra.app.control.ModifyPasswordActivity");
        type(modify, R.id.et_old_password, "not-it-123");
        type(modify, R.id.et_new_password, "better456");
        type(modify, R.id.et_comfirm_password, "better456");
        modify.findViewById(R.id.btn_comfirm).performClick();
        AccountTests.waitUntil("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AccountTests.PASSWORD, AccountTests.user().get("password").getAsString());

        type(modify, R.id.et_old_password, AccountTests.PASSWORD);
        modify.findViewById(R.id.btn_comfirm).performClick();
        AccountTests.waitUntil("the change", () -> "better456".equals(AccountTests.user().get("password").getAsString()));
    }

    /** The first view of this type in the tree, or null. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeForTheChosenAccount() {
        final Activity retrieve = AccountTests.start("com.dalnetra.app.control.RetrievePasswordActivity");
        type(retrieve, R.id.et_phonenum, AccountTests.PHONE);
        retrieve.findViewById(R.id.btn_verify_code).performClick();
        // the picture-code window: type the code and confirm
        View popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(popup, EditText.class).setText(pictureShows(find(popup, android.widget.ImageView.class)));
        find(popup, Button.class).performClick();

        final JsonObject codes = AccountTests.store().getAsJsonObject("smsCodes");
        AccountTests.waitUntil("the SMS code", () -> codes.has(AccountTests.PHONE));
        type(retrieve, R.id.et_verify_code, codes.get(AccountTests.PHONE).getAsString());
        retrieve.findViewById(R.id.btn_regist).performClick();
        AccountTests.waitUntil("the account choice", () -> retrieve.isFinishing());

        Intent choice = org.robolectric.Shadows.shadowOf(retrieve).getNextStartedActivity();
        Activity choose = AccountTests.start("com.dalnetra.app.control.AccountChooseActivity", choice).get();
        ListView accounts = (ListView) choose.findViewById(R.id.lv_accounts);
        assertEquals(1, accounts.getAdapter().getCount());
        assertEquals("testuser", accounts.getAdapter().getItem(0));
        accounts.performItemClick(null, 0, 0);

        Intent reset = org.robolectric.Shadows.shadowOf(choose).getNextStartedActivity();
        Activity result = AccountTests.start("com.dalnetra.app.control.RetrievePasswordResultActivity", reset).get();
        type(result, R.id.et_password, "reset789a");
        result.findViewById(R.id.btn_regist).performClick();
        AccountTests.waitUntil("the new password", () -> "reset789a".equals(AccountTests.user().get("password").getAsString()));
    }
}
