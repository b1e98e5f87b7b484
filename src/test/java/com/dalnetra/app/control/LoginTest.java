package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.util.ShadowUtil;
import com.dorsania.wxj.config.Const;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 14: log in with the password (the session then reaches later requests), wrong password and empty fields,
 * third-party log-in (the QQ stand-in answers cancelled), register with an SMS code, change the password, reset a
 * forgotten password by SMS code through the account choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtil.class)
public class LoginTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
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

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void qqLogInFromTheServersListIsCancelledByTheStandIn() {
        final Activity login = AccountTests.start("com.dalnetra.app.control.LoginActivity");
        ((CheckBox) login.findViewById(R.id.ckb_agree)).setChecked(true);
        final RecyclerView grid = (RecyclerView) login.findViewById(R.id.rv_login_grid);
        AccountTests.waitUntil("the log-in ways", () -> grid.getAdapter() != null && grid.getChildCount() > 0);

        View qq = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if ("QQ".equals(((TextView) item.findViewById(R.id.txt_login_type_desc)).getText().toString())) {
                qq = item.findViewById(R.id.cll_login_type);
            }
        }
        qq.performClick();

        assertEquals("QQ取消登录", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtil.getInstance().isLogin(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheUserAndSignsIn() {
        final String phone = "13700137000";
        final Activity register = AccountTests.start("com.dalnetra.app.control.RegisterNewActivity");
        type(register, R.id.et_phonenum, phone);
        type(register, R.id.et_password, "newpass123");
        type(register, R.id.et_verify_code, AccountTests.pictureCode());
        register.findViewById(R.id.btn_verify_code_dx).performClick();

        final JsonObject codes = AccountTests.store().getAsJsonObject("smsCodes");
        AccountTests.waitUntil("the SMS code", () -> codes.has(phone));
        type(register, R.id.et_verify_code_dx, codes.get(phone).getAsString());
        ((CheckBox) register.findViewById(R.id.ckb_agree)).setChecked(true);
        register.findViewById(R.id.btn_regist).performClick();

        AccountTests.waitUntil("register", () -> LoginUtil.getInstance().isLogin(register));
        JsonObject user = com.dorsania.wxj.config.TestApp.server().store().find("users", "phone", phone);
        assertEquals("newpass123", user.get("password").getAsString());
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
        find(popup, EditText.class).setText(AccountTests.pictureCode());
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
