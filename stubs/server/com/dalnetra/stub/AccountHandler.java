/*
 * Part of the shop server stand-in (see ShopServer): the endpoints of the account screens: log-in (password,
 * the sign-in stand-ins' third-party returns, the auto log-in with the stored account), picture codes (drawn as PNG,
 * asked for after five failed log-ins, for SMS codes and bindings), binding a log-in that needs it first (an account
 * without a phone, an outside e-card account of "externalAccounts", a third-party log-in: a key in "bindKeys") to a
 * phone or a shop account, scan log-in codes, register with an SMS code, password change and reset, the personal
 * centre and personal data, addresses and regions, my coupons, points, day sign-in, invite codes, favorites
 * (catalog's "favorites": {userKey: [productId...]}), the message centre and feedback. Seed data: data/account.json.
 * Log-in signs the user in (the session cookie); later calls read it with req.user().
 *
 * The app sends its log-in and register fields in one "text" parameter: Base64 of what com.dalnetra.util.Util's
 * toEncrypt* give; here that is the UTF-8 JSON object of their named arguments (the stand-in for the native library),
 * e.g. {"userName": "...", "passWord": "...", "imei": "..."}.
 */
package com.dalnetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

public class AccountHandler implements ShopServer.PartHandler {
    private final Store store;
    private final Random random = new Random();

    public AccountHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(Req req) throws Exception {
        synchronized (store) {
            switch (req.path.toLowerCase()) {
                // ------------------------------------------------ log-in, register, password
                case "/user/sycloginv2":
                    return login(req);
                case "/user/loginauth":
                    return answer(0, "").toString().replace("\"Result\":true", "\"Result\":" + needsCode());
                case "/user/thirdloginreturn":
                    return answer(3, "第三方登录未完成，请使用账号密码登录").toString();
                case "/user/thirdlogintype":
                    return thirdLoginTypes(user(req));
                case "/user/accountmanage":
                    return boundAccounts(req);
                case "/user/unbind":
                    return unbind(req);
                case "/user/taobaologin":
                    // the Taobao sign-in page: Taobao can't be had, so it never hands back a token
                    return "<html><head><meta charset=\"utf-8\"><title>淘宝登录</title></head><body>"
                            + "<p>淘宝登录暂不可用，请使用账号密码登录</p></body></html>";
                case "/user/logout":
                    req.signOut();
                    return answer(0, "退出成功").toString();
                case "/user/sendregsms":
                case "/user/registercode":
                    return sendRegisterSms(req);
                case "/user/checksmscaptcha":
                    return checkSms(req);
                case "/user/register":
                    return register(req);
                case "/user/modifypassword":
                    return modifyPassword(req);
                case "/user/findpwd":
                    return findPasswordSms(req);
                case "/user/getuserlist":
                    return usersOfPhone(req);
                case "/user/setuserpassword":
                    return setPassword(req);
                case "/user/newbind":
                    return bindPhoneSms(req);
                case "/user/bindsmscode":
                case "/user/changebindsmscode":
                    return sendBindSms(req);
                case "/user/bindphone":
                    return bindPhone(req);
                // ------------------------------------------------ auto log-in, picture codes, account binding
                case "/user/syclogin":
                    return login(req);
                case "/user/obtaincode":
                case "/user/validatecodepic":
                    return pictureCode(req);
                case "/user/sendbindmobilesms":
                    return sendBindingSms(req, false, "continueBind", 4);
                case "/user/bindkad":
                    return bindKad(req);
                case "/user/checkcusbindstatus":
                    return checkAccountBindStatus(req);
                case "/user/sendregbindsms":
                    return sendBindingSms(req, true, "confrimReg", 6);
                case "/user/regbind":
                    return registerBind(req);
                case "/user/checkmobilebindstatus":
                    return checkMobileBindStatus(req);
                case "/user/sendbindcussmscode":
                    return sendBindCusSms(req);
                case "/user/againregister":
                    return againRegister(req);
                case "/user/bindcusphone":
                    return bindCusPhone(req);
                case "/qrcode/loginpc":
                    return scanPcCode(req);
                case "/qrcode/loginapp":
                    return scanAppCode(req);
                // ------------------------------------------------ personal centre
                case "/user/info":
                    return userInfo(req);
                case "/user/centernum":
                    return centerNumbers(req);
                case "/user/supermember":
                    return superMember(req);
                case "/user/isolduser":
                    return Boolean.toString(req.user() != null && !records(userId(req.user())).isEmpty());
                case "/user/edit":
                    return editUser(req);
                case "/feedback/send":
                    return feedback(req);
                case "/user/footprint":
                    return footprintPage(req);
                case "/scanlogin/confirmpc":
                    return confirmPcLogin(req);
                case "/scanlogin/confirmapp":
                    return confirmAppLogin(req);
                case "/scanlogin/cancelpc":
                case "/scanlogin/cancelapp":
                    store.object("scanLogins").remove(req.param("k", ""));
                    return scanAnswer(true, "已取消登录");
                // ------------------------------------------------ addresses
                case "/address/list":
                    return addressList(req);
                case "/address/add":
                case "/address/modify":
                    return saveAddress(req, req.path.toLowerCase().endsWith("modify"));
                case "/address/delete":
                    return deleteAddresses(req);
                case "/address/setdefault":
                    return setDefaultAddress(req);
                case "/address/model":
                    return regions(req.param("parentId", ""));
                case "/address/region":
                    return regions("0".equals(req.param("parentId", "")) ? "" : req.param("parentId", ""));
                // ------------------------------------------------ coupons, points, sign-in, invite
                case "/coupon/list":
                    return coupons(req);
                case "/coupon/active":
                    return activeCoupon(req);
                case "/coupon/exchangevalue":
                    return exchangeValue(req);
                case "/coupon/exchange":
                    return exchangeCoupon(req);
                case "/integral/list":
                    return integralList(req);
                case "/integral/convertvalue":
                    return convertValue(req);
                case "/sign/daysign":
                    return signState(req);
                case "/sign/getintegral":
                    return signIn(req);
                case "/invite/sharecode":
                    return inviteCode(req);
                case "/invite/matchcoupon":
                    return inviteReward(req);
                // ------------------------------------------------ favorites
                case "/favorite/mylist":
                    return favorites(req);
                case "/favorite/deletebyids":
                    return deleteFavorites(req);
                // ------------------------------------------------ message centre
                case "/message/unreadcount":
                    return unreadCount(req);
                case "/message/categories":
                    return messageCategories(req);
                case "/message/list":
                    return messages(req);
                case "/message/categoryreaded":
                    return readCategory(req);
                case "/message/deletecategory":
                    return deleteCategory(req);
                case "/message/delete":
                    return deleteMessage(req);
                case "/message/click":
                    return markRead(req);
                default:
                    return null;
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject answer(int code, String message) {
        JsonObject o = Store.answer(code, message);
        o.addProperty("Result", code == 0);
        return o;
    }

    private static String notSignedIn() {
        return answer(1, "请先登录").toString();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String userId(JsonObject user) {
        return str(user, "userId");
    }

    /** The stored user (not the session's copy) that signed this request in, or null. */
    private JsonObject user(Req req) {
        JsonObject session = req.user();
        return session == null ? null : store.find("users", "userId", userId(session));
    }

    private JsonObject userByName(String name) {
        for (JsonElement e : store.array("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!name.isEmpty() && (name.equals(str(u, "userName")) || name.equals(str(u, "phone")))) {
                return u;
            }
        }
        return null;
    }

    /** The fields of the "text" parameter: Base64 of a JSON object (see the top of this file). */
    private static JsonObject text(Req req) {
        String text = req.param("text", "");
        try {
            String json = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    private static List<JsonObject> ofUser(JsonArray array, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(str(o, "userId")) || userId.equals(str(o, "UserId"))) {
                list.add(o);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- log-in, register, password

    private String login(Req req) {
        JsonObject fields = text(req);
        String name = str(fields, "userName");
        String password = str(fields, "passWord");
        if (name.isEmpty() || password.isEmpty()) {
            return answer(2, "用户名和密码不能为空").toString();
        }
        if (needsCode() && !pictureCodeMatches(req, str(fields, "imei"))) {
            return answer(2, str(fields, "imei").isEmpty() ? "请输入验证码" : "验证码错误").toString();
        }
        JsonObject user = userByName(name);
        JsonObject external = user == null ? store.find("externalAccounts", "account", name) : null;
        if (external != null && password.equals(str(external, "password"))) {
            // an outside (e-card) account: signs in as the shop account it is bound to, else is bound first
            user = store.find("users", "userId", str(external, "userId"));
            if (user == null) {
                return bindKey(6, "请注册或绑定示例药房账号", "account", name);
            }
        } else if (user == null || !password.equals(str(user, "password"))) {
            JsonObject failures = store.object("loginFailures");
            failures.addProperty("count", (failures.has("count") ? failures.get("count").getAsInt() : 0) + 1);
            return answer(2, "用户名或密码错误").toString();
        }
        store.object("loginFailures").remove("count");
        if (str(user, "phone").isEmpty()) {
            return bindKey(7, "请先绑定手机号", "userId", userId(user));
        }
        req.signIn(user);
        return answer(0, "登录成功").toString();
    }

    /** After five wrong passwords in a row the log-in asks for the picture code too. */
    private boolean needsCode() {
        JsonObject failures = store.object("loginFailures");
        return failures.has("count") && failures.get("count").getAsInt() >= 5;
    }

    /** The third-party log-in ways ("thirdLoginTypes"), each marked bound when the user's "bound" holds its CusSlaveSource. */
    private JsonArray loginTypes(JsonObject user) {
        JsonArray bound = user != null && user.has("bound") ? user.getAsJsonArray("bound") : new JsonArray();
        JsonArray data = new JsonArray();
        for (JsonElement e : store.array("thirdLoginTypes")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            type.addProperty("AlreadyBind", bound.contains(type.get("CusSlaveSource")));
            data.add(type);
        }
        return data;
    }

    private String thirdLoginTypes(JsonObject user) {
        JsonObject o = answer(0, "");
        o.addProperty("Code", "0");
        o.add("Data", loginTypes(user));
        return o.toString();
    }

    /** The user's third-party accounts (user "bound": their CusSlaveSource numbers), as a JSON array in a string. */
    private String boundAccounts(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject o = answer(0, "");
        o.addProperty("Code", "0");
        o.addProperty("Data", loginTypes(user).toString());
        return o.toString();
    }

    private String unbind(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonArray bound = user.has("bound") ? user.getAsJsonArray("bound") : new JsonArray();
        if (!bound.remove(new com.google.gson.JsonPrimitive(req.intParam("cusSource", -1)))) {
            return answer(2, "未绑定该账号").toString();
        }
        return answer(0, "解绑成功").toString();
    }

    /** Sends (stores) a 6-digit SMS code for a valid phone; a registered phone answers 4 unless the user confirms. */
    private String sendRegisterSms(Req req) {
        String phone = req.param("mobile", req.param("phone", ""));
        if (!isPhone(phone)) {
            return answer(2, "手机号码格式不正确").toString();
        }
        if (req.param("vCode", req.param("vcode", "")).isEmpty()) {
            return answer(3, "请输入图形验证码").toString();
        }
        if (!pictureCodeMatches(req, req.param("vCode", req.param("vcode", "")))) {
            return answer(999, "图形验证码错误").toString();
        }
        if (userByName(phone) != null && !"true".equals(req.param("confrimReg"))) {
            return answer(4, "该手机号已注册").toString();
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.object("smsCodes").addProperty(phone, code);
        return answer(0, "验证码已发送").toString();
    }

    private boolean smsMatches(String phone, String code) {
        JsonObject codes = store.object("smsCodes");
        return !code.isEmpty() && codes.has(phone) && codes.get(phone).getAsString().equals(code);
    }

    private String checkSms(Req req) {
        return smsMatches(req.param("mobile", ""), req.param("vcode", ""))
                ? answer(0, "验证成功").toString() : answer(2, "短信验证码错误").toString();
    }

    /** Register: text = {key: phone, value: password, secretCode: SMS code, timestamp: device}. */
    private String register(Req req) {
        JsonObject fields = text(req);
        String phone = str(fields, "key");
        String password = str(fields, "value");
        if (!isPhone(phone)) {
            return answer(2, "手机号码格式不正确").toString();
        }
        if (password.length() < 6) {
            return answer(2, "密码长度不能少于6位").toString();
        }
        if (!smsMatches(phone, str(fields, "secretCode"))) {
            return answer(2, "短信验证码错误").toString();
        }
        if (userByName(phone) != null) {
            return answer(4, "该手机号已注册").toString();
        }
        JsonObject user = newUser(phone, password);
        store.object("smsCodes").remove(phone);
        req.signIn(user);
        JsonObject o = answer(0, "注册成功");
        o.addProperty("UserId", userId(user));
        return o.toString();
    }

    private String modifyPassword(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        String old = req.param("OldPassword", "");
        String now = req.param("NewPassword", "");
        if (!old.equals(str(user, "password"))) {
            return answer(2, "原密码错误").toString();
        }
        if (now.length() < 6) {
            return answer(2, "新密码长度不能少于6位").toString();
        }
        user.addProperty("password", now);
        return answer(0, "密码修改成功").toString();
    }

    /** Find password, step 1: text = {mobilePhone, timeStamp: image code, ...}; sends an SMS code to a known phone. */
    private String findPasswordSms(Req req) {
        JsonObject fields = text(req);
        String phone = str(fields, "mobilePhone");
        if (!isPhone(phone)) {
            return answer(2, "手机号码格式不正确").toString();
        }
        if (!pictureCodeMatches(req, str(fields, "timeStamp"))) {
            return answer(2, "图形验证码错误").toString();
        }
        if (userByName(phone) == null) {
            return answer(2, "该手机号未注册").toString();
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.object("smsCodes").addProperty(phone, code);
        return answer(0, "验证码已发送").toString();
    }

    /** Find password, step 2: the accounts of a phone whose SMS code matches. */
    private String usersOfPhone(Req req) {
        String phone = req.param("mobile", req.param("phone", ""));
        if (!smsMatches(phone, req.param("vcode", req.param("code", "")))) {
            return answer(2, "短信验证码错误").toString();
        }
        JsonObject o = answer(0, "");
        JsonArray model = new JsonArray();
        for (JsonElement e : store.array("users")) {
            JsonObject u = e.getAsJsonObject();
            if (phone.equals(str(u, "phone"))) {
                JsonObject account = new JsonObject();
                account.addProperty("CusCode", userId(u));
                account.addProperty("CusGradeId", str(u, "cusGradeId"));
                account.addProperty("LastLoginDate", str(u, "lastLoginDate").isEmpty() ? "/Date(0)/" : str(u, "lastLoginDate"));
                account.addProperty("LoginName", str(u, "userName"));
                model.add(account);
            }
        }
        o.add("Model", model);
        return o.toString();
    }

    /** Find password, step 3: the chosen account's new password, with the SMS code. */
    private String setPassword(Req req) {
        JsonObject user = store.find("users", "userId", req.param("cusCode", ""));
        String password = req.param("password", "");
        if (user == null || !smsMatches(str(user, "phone"), req.param("vcode", ""))) {
            return answer(2, "验证码已失效，请重新获取").toString();
        }
        if (password.length() < 6) {
            return answer(2, "密码长度不能少于6位").toString();
        }
        user.addProperty("password", password);
        store.object("smsCodes").remove(str(user, "phone"));
        return answer(0, "密码设置成功").toString();
    }

    private String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        store.object("smsCodes").addProperty(phone, code);
        return code;
    }

    /**
     * Bind a phone, step 1 (BindPhoneActivity): text = Util.toEncryptBindWithConfrimBind(confirm, phone, picture
     * code), i.e. {verifyCode: "true"/"false", timeStamp: phone, imei: code}. A phone bound to another account
     * answers 3 until the user confirms it is theirs.
     */
    private String bindPhoneSms(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject fields = text(req);
        String phone = str(fields, "timeStamp");
        if (!isPhone(phone)) {
            return answer(2, "手机号码格式不正确").toString();
        }
        if (!pictureCodeMatches(req, str(fields, "imei"))) {
            return answer(2, "图形验证码错误").toString();
        }
        JsonObject owner = userByName(phone);
        if (owner != null && owner != user && !"true".equals(str(fields, "verifyCode"))) {
            return answer(3, "该手机号已绑定其他账号").toString();
        }
        newSmsCode(phone);
        return answer(0, "验证码已发送").toString();
    }

    private String sendBindSms(Req req) {
        if (user(req) == null) {
            return notSignedIn();
        }
        String phone = req.param("mobile", "");
        if (!isPhone(phone)) {
            return answer(2, "手机号码格式不正确").toString();
        }
        newSmsCode(phone);
        return answer(0, "验证码已发送").toString();
    }

    /** Bind a phone, step 2: the SMS code sent to it makes it the signed-in user's phone. */
    private String bindPhone(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        String phone = req.param("mobile", "").trim();
        if (!smsMatches(phone, req.param("vcode", ""))) {
            return answer(2, "短信验证码错误").toString();
        }
        user.addProperty("phone", phone);
        store.object("smsCodes").remove(phone);
        return answer(0, "绑定成功").toString();
    }

    // ---------------------------------------------------------------- picture codes, account binding

    /**
     * The client a picture code is kept for: the stand-in's sessions begin at sign-in, after the code, so the code
     * is kept under the client id that each of the app's requests carries (kclientid).
     */
    private static String client(Req req) {
        return req.param("kclientid", "");
    }

    /** A new picture code (four digits) kept for the request's client, answered as its PNG picture. */
    private String pictureCode(Req req) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        store.object("pictureCodes").addProperty(client(req), code);
        return req.image(codePicture(code));
    }

    /** Whether code is the picture code last made for the request's client. */
    private boolean pictureCodeMatches(Req req, String code) {
        JsonObject codes = store.object("pictureCodes");
        return codes.has(client(req)) && codes.get(client(req)).getAsString().equals(code.trim());
    }

    /** The lit segments a..g (bits 0..6) of the digits 0..9 on a seven-segment display. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** The code as a 100x40 PNG: dark seven-segment digits, each moved a little, on a pale ground with noise dots. */
    private byte[] codePicture(String code) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        fill(image, new int[]{0, 0, 100, 40}, 0xEEF3F8);
        for (int i = 0; i < 150; i++) {
            image.setRGB(random.nextInt(100), random.nextInt(40), random.nextInt(0x1000000));
        }
        for (int i = 0; i < code.length(); i++) {
            int x = 8 + i * 23 + random.nextInt(4), y = 6 + random.nextInt(6), w = 14, h = 24, t = 3;
            int color = random.nextInt(0x80) << 16 | random.nextInt(0x80) << 8 | random.nextInt(0x80);
            int[][] segments = {{x + t, y, w - 2 * t, t}, {x + w - t, y + t, t, h / 2 - t}, {x + w - t, y + h / 2, t, h / 2 - t},
                    {x + t, y + h - t, w - 2 * t, t}, {x, y + h / 2, t, h / 2 - t}, {x, y + t, t, h / 2 - t},
                    {x + t, y + h / 2 - t / 2, w - 2 * t, t}};
            for (int s = 0; s < segments.length; s++) {
                if ((SEGMENTS[code.charAt(i) - '0'] >> s & 1) == 1) {
                    fill(image, segments[s], color);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Fills the rectangle {x, y, width, height} of the image with the colour. */
    private static void fill(BufferedImage image, int[] rect, int rgb) {
        for (int x = rect[0]; x < rect[0] + rect[2]; x++) {
            for (int y = rect[1]; y < rect[1] + rect[3]; y++) {
                image.setRGB(x, y, rgb);
            }
        }
    }

    /**
     * A log-in that must be bound first: a new key ("bindKeys") holding the field's value (an account without a
     * phone: userId; an outside account: account; a third-party log-in: source), answered with the code.
     */
    private String bindKey(int code, String message, String field, String value) {
        String key = java.util.UUID.randomUUID().toString().replace("-", "");
        JsonObject pending = new JsonObject();
        pending.addProperty(field, value);
        store.object("bindKeys").add(key, pending);
        JsonObject o = answer(code, message);
        o.addProperty("Key", key);
        return o.toString();
    }

    /** The pending log-in of the key, or null when there is none (any more). */
    private JsonObject pending(String key) {
        JsonObject keys = store.object("bindKeys");
        return keys.has(key) ? keys.getAsJsonObject(key) : null;
    }

    private static String bindExpired() {
        return answer(2, "绑定已失效，请重新登录").toString();
    }

    /** A new account of the phone (its user name too) with the password. */
    private JsonObject newUser(String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(10001 + store.array("users").size()));
        user.addProperty("userName", phone);
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("nickName", "");
        user.addProperty("levelName", "普通会员");
        store.array("users").add(user);
        return user;
    }

    /** Moves the phone to user (another account holding it gives it up). */
    private void givePhone(JsonObject user, String phone) {
        JsonObject owner = userByName(phone);
        if (owner != null && owner != user) {
            owner.addProperty("phone", "");
        }
        user.addProperty("phone", phone);
        store.object("smsCodes").remove(phone);
    }

    /** Ends a binding: the key's outside account or third-party source now stands for user, who is signed in. */
    private String finishBind(Req req, String key, JsonObject user, String message) {
        JsonObject pending = pending(key);
        JsonObject external = store.find("externalAccounts", "account", str(pending, "account"));
        if (external != null) {
            external.addProperty("userId", userId(user));
        }
        if (pending.has("source")) {
            if (!user.has("bound")) {
                user.add("bound", new JsonArray());
            }
            user.getAsJsonArray("bound").add(pending.get("source"));
        }
        store.object("bindKeys").remove(key);
        req.signIn(user);
        return answer(0, message).toString();
    }

    /**
     * The SMS code of a binding, after its picture code (999 when wrong): sendbindmobilesms (BindPhoneNumberActivity:
     * mobile, vCode, continueBind) and sendregbindsms (RegOrBindKadCountActivity: key too, and confrimReg); a
     * registered phone answers registered (4, 6) until the user confirms.
     */
    private String sendBindingSms(Req req, boolean keyed, String confirm, int registered) {
        String phone = req.param("mobile", "");
        if (keyed && pending(req.param("key", "")) == null) {
            return bindExpired();
        }
        if (!pictureCodeMatches(req, req.param("vCode", ""))) {
            return answer(999, "图形验证码错误").toString();
        }
        if (!isPhone(phone)) {
            return answer(2, "手机号码格式不正确").toString();
        }
        if (userByName(phone) != null && !"true".equals(req.param(confirm))) {
            return answer(registered, "该手机号已注册").toString();
        }
        newSmsCode(phone);
        return answer(0, "验证码已发送").toString();
    }

    /**
     * Bind a phone to the key's shop account (bindkad: key, regMobile, smsCode) and sign it in: a new number needs
     * its SMS code; the account's own number or the outside account's (BindKadAccountActivity's choice) needs none.
     */
    private String bindKad(Req req) {
        String key = req.param("key", "");
        JsonObject pending = pending(key);
        if (pending == null) {
            return bindExpired();
        }
        JsonObject user = store.find("users", "userId", str(pending, "userId"));
        if (user == null) {
            return answer(2, "请先登录要绑定的账号").toString();
        }
        String phone = req.param("regMobile", "").trim();
        JsonObject external = store.find("externalAccounts", "account", str(pending, "account"));
        boolean known = !phone.isEmpty() && (phone.equals(str(user, "phone")) || phone.equals(str(external, "mobile")));
        if (!isPhone(phone) || (!known && !smsMatches(phone, req.param("smsCode", "")))) {
            return answer(2, "短信验证码错误").toString();
        }
        givePhone(user, phone);
        return finishBind(req, key, user, "绑定成功");
    }

    /**
     * Log in to bind (checkcusbindstatus): text = {phoneNumber: key, timeStamp: account, imeiOrAndroid: password}.
     * The account then stands in the key; the code tells which phones there are to bind: 6 none, 7 the outside
     * account's, 10 the shop account's, 8 both the same, 9 two to choose from; 3 no such account.
     */
    private String checkAccountBindStatus(Req req) {
        JsonObject fields = text(req);
        JsonObject pending = pending(str(fields, "phoneNumber"));
        JsonObject user = userByName(str(fields, "timeStamp"));
        JsonObject o;
        String third = "", kad = "";
        if (pending == null) {
            o = answer(2, "绑定已失效，请重新登录");
        } else if (user == null) {
            o = answer(3, "该账号不存在，是否注册新账号？");
        } else if (!str(fields, "imeiOrAndroid").equals(str(user, "password"))) {
            o = answer(2, "账号或密码错误");
        } else {
            pending.addProperty("userId", userId(user));
            third = str(store.find("externalAccounts", "account", str(pending, "account")), "mobile");
            kad = str(user, "phone");
            o = answer(kad.isEmpty() ? (third.isEmpty() ? 6 : 7) : third.isEmpty() ? 10 : third.equals(kad) ? 8 : 9, "");
        }
        o.addProperty("ThirdMobile", third);
        o.addProperty("KadMobile", kad);
        return o.toString();
    }

    /**
     * Register to bind, step 2 (regbind): text = Util.toEncryptRegisterBind(key, phone, SMS code, password, device),
     * i.e. {phone: key, password: phone, phoneCode: SMS code, timeStamp: password}; a new account bound and signed in.
     */
    private String registerBind(Req req) {
        JsonObject fields = text(req);
        String key = str(fields, "phone");
        String phone = str(fields, "password");
        String password = str(fields, "timeStamp");
        if (pending(key) == null) {
            return bindExpired();
        }
        if (!isPhone(phone)) {
            return answer(2, "手机号码格式不正确").toString();
        }
        if (password.length() < 6 || password.length() > 20) {
            return answer(2, "密码长度为6-20位").toString();
        }
        if (!smsMatches(phone, str(fields, "phoneCode"))) {
            return answer(2, "短信验证码错误").toString();
        }
        if (userByName(phone) != null) {
            return answer(4, "该手机号已注册").toString();
        }
        JsonObject user = newUser(phone, password);
        store.object("smsCodes").remove(phone);
        return finishBind(req, key, user, "注册成功");
    }

    /**
     * A third-party log-in's phone (BindKadPhoneActivity: mobile, key): 5 a new phone (register with it), 9 a
     * registered one (bind to its account, or register anew), 6 its account is bound to this kind of log-in already.
     */
    private String checkMobileBindStatus(Req req) {
        String key = req.param("key", "");
        String phone = req.param("mobile", "").trim();
        JsonObject pending = pending(key);
        if (pending == null) {
            return bindExpired();
        }
        if (!isPhone(phone)) {
            return answer(2, "手机号码格式不正确").toString();
        }
        pending.addProperty("mobile", phone);
        JsonObject owner = userByName(phone);
        JsonObject o;
        if (owner == null) {
            o = answer(5, "");
        } else if (owner.has("bound") && owner.getAsJsonArray("bound").contains(pending.get("source"))) {
            o = answer(6, "该手机号的账号已绑定其他同类账号");
        } else {
            o = answer(9, "");
            o.addProperty("CanAgainRegister", true);
        }
        o.addProperty("Key", key);
        return o.toString();
    }

    /** An SMS code to the phone of the key's third-party log-in (key, bindType). */
    private String sendBindCusSms(Req req) {
        JsonObject pending = pending(req.param("key", ""));
        if (pending == null || str(pending, "mobile").isEmpty()) {
            return bindExpired();
        }
        newSmsCode(str(pending, "mobile"));
        return answer(0, "验证码已发送").toString();
    }

    /** Register that phone anew (NewBindPhoneActivity's choice), though an account holds it. */
    private String againRegister(Req req) {
        JsonObject pending = pending(req.param("key", ""));
        if (pending == null) {
            return bindExpired();
        }
        pending.addProperty("again", true);
        return answer(0, "").toString();
    }

    /**
     * Bind the third-party log-in (bindcusphone), with the SMS code sent to its phone: to the phone's account,
     * text = Util.toEncryptRegisterBind2(key, code, device, "1") = {verifyCode: key, pwd: code, imei: "1"}; or to a new
     * account of that phone, text = Util.toEncryptRegisterBind1(key, code, password, device, "0") = {verifyCode: key,
     * pwd: code, timeStamp: password, headPhoto: "0"}.
     */
    private String bindCusPhone(Req req) {
        JsonObject fields = text(req);
        String key = str(fields, "verifyCode");
        JsonObject pending = pending(key);
        if (pending == null) {
            return bindExpired();
        }
        String phone = str(pending, "mobile");
        if (!smsMatches(phone, str(fields, "pwd"))) {
            return answer(2, "短信验证码错误").toString();
        }
        JsonObject owner = userByName(phone);
        if ("1".equals(str(fields, "imei"))) {
            if (owner == null) {
                return answer(2, "该手机号未注册").toString();
            }
            store.object("smsCodes").remove(phone);
            return finishBind(req, key, owner, "绑定成功");
        }
        String password = str(fields, "timeStamp");
        if (password.length() < 6 || password.length() > 20) {
            return answer(2, "密码长度为6-20位").toString();
        }
        if (owner != null && !pending.has("again")) {
            return answer(4, "该手机号已注册").toString();
        }
        JsonObject user = newUser(phone, password);
        givePhone(user, phone);
        return finishBind(req, key, user, "注册成功");
    }

    // ---------------------------------------------------------------- personal centre

    private String userInfo(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject o = answer(0, "");
        o.addProperty("UserId", userId(user));
        o.addProperty("UserName", str(user, "userName"));
        o.addProperty("NickName", str(user, "nickName"));
        o.addProperty("UserPic", str(user, "cusPic"));
        o.addProperty("Mobilephone", str(user, "phone"));
        o.addProperty("UserLevel", str(user, "levelName"));
        o.addProperty("Sex", str(user, "sex"));
        o.addProperty("BirthDay", str(user, "birthDay"));
        o.addProperty("IsShowAccountManage", true);
        return o.toString();
    }

    private String centerNumbers(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            JsonObject o = answer(1, "请先登录");
            return o.toString();
        }
        String id = userId(user);
        JsonObject data = new JsonObject();
        data.addProperty("UserId", id);
        data.addProperty("UserName", str(user, "userName"));
        data.addProperty("NickName", str(user, "nickName"));
        data.addProperty("UserLevelName", str(user, "levelName"));
        data.addProperty("MobilePhone", str(user, "phone"));
        data.addProperty("CusPic", str(user, "cusPic"));
        data.addProperty("FavoriteCount", favoriteIds(id).size());
        int usable = 0;
        for (JsonObject c : ofUser(store.array("myCoupons"), id)) {
            if (c.get("status").getAsInt() == 0) {
                usable++;
            }
        }
        data.addProperty("CouponAvailableCount", usable);
        data.addProperty("IntegralCount", points(id));
        // orders' "OrderStatus": unpaid (to pay; cash on delivery, PayType 2, waits to be shipped), paid (to ship),
        // shipped (to receive), received (to evaluate until "Commented"); "Deleted" ones are gone
        int prePay = 0, toShip = 0, toReceive = 0, toComment = 0, commented = 0;
        for (JsonElement e : store.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            String owner = str(order, "UserId").isEmpty() ? str(order, "userId") : str(order, "UserId");
            if (!owner.equals(id) || (order.has("Deleted") && order.get("Deleted").getAsBoolean())) {
                continue;
            }
            String state = str(order, "OrderStatus");
            boolean cashOnDelivery = "2".equals(str(order, "PayType"));
            if (state.equals("unpaid") && !cashOnDelivery) {
                prePay++;
            } else if (state.equals("unpaid") || state.equals("paid")) {
                toShip++;
            } else if (state.equals("shipped")) {
                toReceive++;
            } else if (state.equals("received")) {
                if (order.has("Commented") && order.get("Commented").getAsBoolean()) {
                    commented++;
                } else {
                    toComment++;
                }
            }
        }
        data.addProperty("OrderBePayCount", prePay);
        data.addProperty("OrderBeShippedCount", toShip);
        data.addProperty("OrderBeReceivedCount", toReceive);
        data.addProperty("WaitingCommentsCount", toComment);
        data.addProperty("AlreadyCommentCount", commented);
        JsonObject o = answer(0, "");
        o.addProperty("Code", "0");
        o.add("Data", data);
        return o.toString();
    }

    private String superMember(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject data = new JsonObject();
        data.addProperty("IsSuperMember", user.has("superMember") && user.get("superMember").getAsBoolean());
        data.addProperty("IsAlreadyBindKad", true);
        JsonObject o = answer(0, "");
        o.add("Data", data);
        return o.toString();
    }

    /** Edits one field of the personal data: NickName (1 to 20 characters), Sex ("0"/"1"), BirthDay or CusPic. */
    private String editUser(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        if (req.params.containsKey("NickName")) {
            String nick = req.param("NickName", "").trim();
            if (nick.isEmpty() || nick.length() > 20) {
                return answer(2, "昵称长度为1-20个字符").toString();
            }
            user.addProperty("nickName", nick);
        } else if (req.params.containsKey("Sex")) {
            String sex = req.param("Sex", "");
            if (!sex.equals("0") && !sex.equals("1")) {
                return answer(2, "性别有误").toString();
            }
            user.addProperty("sex", sex);
        } else if (req.params.containsKey("BirthDay")) {
            user.addProperty("birthDay", req.param("BirthDay", ""));
        } else if (req.params.containsKey("CusPic")) {
            user.addProperty("cusPic", req.param("CusPic", ""));
        } else {
            return answer(2, "没有要修改的资料").toString();
        }
        return answer(0, "修改成功").toString();
    }

    /** Feedback (Type, Content): "1" stored, "0" empty content, "2" a second one within ten minutes. */
    private String feedback(Req req) {
        String content = req.param("Content", "").trim();
        if (content.isEmpty()) {
            return "0";
        }
        long now = System.currentTimeMillis();
        JsonArray all = store.array("feedbacks");
        String who = req.user() == null ? "" : userId(req.user());
        for (JsonElement e : all) {
            JsonObject f = e.getAsJsonObject();
            if (!who.isEmpty() && who.equals(str(f, "userId")) && now - f.get("time").getAsLong() < 10 * 60 * 1000) {
                return "2";
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("type", req.param("Type", ""));
        f.addProperty("content", content);
        f.addProperty("userId", who);
        f.addProperty("time", now);
        all.add(f);
        return "1";
    }

    /** The scan log-in's answers: Code as text, Result, Data. */
    private static String qrAnswer(boolean ok, String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        o.addProperty("Result", ok);
        o.add("Data", data);
        return o.toString();
    }

    private static String scanAnswer(boolean ok, String message) {
        return qrAnswer(ok, ok ? "0" : "1", message, new com.google.gson.JsonPrimitive(ok ? "" : message));
    }

    /** Scan log-in on a PC: the signed-in app user confirms the PC's QR key, which then stands for this user. */
    private String confirmPcLogin(Req req) {
        JsonObject user = user(req);
        String key = req.param("k", "");
        if (user == null) {
            return scanAnswer(false, "请先登录");
        }
        if (key.isEmpty()) {
            return scanAnswer(false, "二维码已失效");
        }
        store.object("scanLogins").addProperty(key, userId(user));
        return scanAnswer(true, "登录成功");
    }

    /** Scan log-in of this app: the QR key and its account name sign this session in as that account. */
    private String confirmAppLogin(Req req) {
        String key = req.param("k", "");
        JsonObject scanned = store.object("scanLogins");
        JsonObject user = scanned.has(key) ? store.find("users", "userId", scanned.get(key).getAsString()) : null;
        if (user == null) {
            return scanAnswer(false, "二维码已失效");
        }
        scanned.remove(key);
        req.signIn(user);
        return scanAnswer(true, "登录成功");
    }

    /**
     * A scanned PC log-in code (/QRCode/LoginPC?k=key, BarcodeResultHandler): the signed-in user may confirm it
     * (ScanLoginActivity, then scanlogin/confirmpc) while no one has yet: Data is the key; Code "1" not signed in,
     * "203" a key used already.
     */
    private String scanPcCode(Req req) {
        String key = req.param("k", "");
        if (user(req) == null) {
            return qrAnswer(false, "1", "尚未登录", null);
        }
        if (key.isEmpty() || store.object("scanLogins").has(key)) {
            return qrAnswer(false, "203", "二维码已失效，请刷新后重新扫描", null);
        }
        return qrAnswer(true, "0", "", new com.google.gson.JsonPrimitive(key));
    }

    /**
     * A scanned app log-in code (/QRCode/LoginAPP?k=key): a key that stands for an account ("scanLogins", e.g. that
     * of a PC signed in) offers this app to log in as it: Data {k, LoginName}; Code "203" an unknown key.
     */
    private String scanAppCode(Req req) {
        String key = req.param("k", "");
        JsonObject scanned = store.object("scanLogins");
        JsonObject owner = scanned.has(key) ? store.find("users", "userId", scanned.get(key).getAsString()) : null;
        if (owner == null) {
            return qrAnswer(false, "203", "二维码已失效，请刷新后重新扫描", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("k", key);
        data.addProperty("LoginName", str(owner, "userName"));
        return qrAnswer(true, "0", "", data);
    }

    /** The footprint web page (FootprintActivity): the goods the user viewed ("footprints"), the latest first. */
    private String footprintPage(Req req) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的足迹</title></head><body>");
        JsonObject user = user(req);
        if (user == null) {
            html.append("<p>请先登录</p>");
        } else {
            JsonObject all = store.object("footprints");
            JsonArray ids = all.has(userId(user)) ? all.getAsJsonArray(userId(user)) : new JsonArray();
            if (ids.size() == 0) {
                html.append("<p>暂无浏览记录</p>");
            }
            html.append("<ul>");
            for (int i = ids.size() - 1; i >= 0; i--) {
                JsonObject p = store.find("products", "id", ids.get(i).getAsString());
                if (p != null) {
                    html.append("<li><a href=\"https://m.shop.example/product/").append(str(p, "id")).append("\">")
                            .append(str(p, "name")).append("</a> ¥").append(str(p, "price")).append("</li>");
                }
            }
            html.append("</ul>");
        }
        return html.append("</body></html>").toString();
    }

    // ---------------------------------------------------------------- addresses

    /** The user's addresses, the default first, then in the order they were added. */
    private List<JsonObject> addresses(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : ofUser(store.array("addresses"), userId)) {
            if (a.get("IsDefault").getAsBoolean()) {
                list.add(0, a);
            } else {
                list.add(a);
            }
        }
        return list;
    }

    private String addressList(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonArray data = new JsonArray();
        for (JsonObject a : addresses(userId(user))) {
            data.add(a);
        }
        JsonObject o = answer(0, "");
        o.add("Data", data);
        return o.toString();
    }

    private JsonObject region(String id) {
        return id.isEmpty() ? null : store.find("regions", "Id", id);
    }

    /** Adds or modifies an address; the name, a valid mobile phone, the detail and a province are required. */
    private String saveAddress(Req req, boolean modify) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        String id = userId(user);
        String name = req.param("Consignee", "").trim();
        String phone = req.param("MobilePhone", "").trim();
        String detail = req.param("Address", "").trim();
        JsonObject province = region(req.param("ProvinceId", ""));
        if (name.isEmpty()) {
            return answer(2, "收件人姓名不能为空").toString();
        }
        if (!isPhone(phone)) {
            return answer(2, "收件人手机号码格式不正确").toString();
        }
        if (detail.isEmpty()) {
            return answer(2, "收件人详细地址不能为空").toString();
        }
        if (province == null) {
            return answer(2, "请选择收货地址").toString();
        }
        JsonObject address;
        if (modify) {
            address = null;
            for (JsonObject a : addresses(id)) {
                if (str(a, "AddressId").equals(req.param("AddressId", ""))) {
                    address = a;
                }
            }
            if (address == null) {
                return answer(2, "收货地址不存在").toString();
            }
        } else {
            int next = 1;
            for (JsonElement e : store.array("addresses")) {
                next = Math.max(next, Integer.parseInt(str(e.getAsJsonObject(), "AddressId")) + 1);
            }
            address = new JsonObject();
            address.addProperty("AddressId", String.valueOf(next));
            address.addProperty("UserId", id);
            address.addProperty("IsDefault", addresses(id).isEmpty());
            store.array("addresses").add(address);
        }
        address.addProperty("Consignee", name);
        address.addProperty("MobilePhone", phone);
        address.addProperty("Address", detail);
        String[][] levels = {{"ProvinceId", "Province", "ProvinceName"}, {"CityId", "City", "CityName"},
                {"AreaId", "Area", "AreaName"}, {"StreetCode", "StreetCode", "Street"}};
        for (String[] level : levels) {
            JsonObject r = region(req.param(level[0], ""));
            address.addProperty(level[1], r == null ? "" : str(r, "Id"));
            address.addProperty(level[2], r == null ? "" : str(r, "Name"));
        }
        if (Boolean.parseBoolean(req.param("IsDefault", "false"))) {
            makeDefault(id, address);
        }
        return answer(0, modify ? "修改成功" : "添加成功").toString();
    }

    private void makeDefault(String userId, JsonObject address) {
        for (JsonObject a : ofUser(store.array("addresses"), userId)) {
            a.addProperty("IsDefault", a == address);
        }
    }

    private String deleteAddresses(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        String id = userId(user);
        int removed = 0;
        for (String addressId : req.param("addressIds", "").split(",")) {
            JsonArray all = store.array("addresses");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject a = all.get(i).getAsJsonObject();
                if (str(a, "AddressId").equals(addressId.trim()) && id.equals(str(a, "UserId"))) {
                    all.remove(i);
                    removed++;
                }
            }
        }
        if (removed == 0) {
            return answer(2, "收货地址不存在").toString();
        }
        List<JsonObject> left = addresses(id);
        boolean hasDefault = false;
        for (JsonObject a : left) {
            hasDefault |= a.get("IsDefault").getAsBoolean();
        }
        if (!hasDefault && !left.isEmpty()) {
            makeDefault(id, left.get(0));
        }
        return answer(0, "删除成功").toString();
    }

    private String setDefaultAddress(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        for (JsonObject a : addresses(userId(user))) {
            if (str(a, "AddressId").equals(req.param("addressId", ""))) {
                makeDefault(userId(user), a);
                return answer(0, "设置成功").toString();
            }
        }
        return answer(2, "收货地址不存在").toString();
    }

    /** The regions below parentId (the provinces for none), each telling whether it has regions below. */
    private String regions(String parentId) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.array("regions")) {
            JsonObject r = e.getAsJsonObject();
            if (parentId.equals(str(r, "parentId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("Id", str(r, "Id"));
                item.addProperty("Name", str(r, "Name"));
                item.addProperty("hasNext", store.find("regions", "parentId", str(r, "Id")) != null);
                data.add(item);
            }
        }
        JsonObject o = answer(0, "");
        o.add("Data", data);
        return o.toString();
    }

    // ---------------------------------------------------------------- coupons, points, sign-in, invite

    private String coupons(Req req) {
        JsonObject user = user(req);
        JsonObject o = new JsonObject();
        if (user == null) {
            o.addProperty("code", "1");
            o.addProperty("message", "请先登录");
            o.add("data", new JsonObject());
            return o.toString();
        }
        int status = req.intParam("status", 0);
        int pageIndex = Math.max(1, req.intParam("pageIndex", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", 10));
        int[] counts = new int[3];
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject c : ofUser(store.array("myCoupons"), userId(user))) {
            int s = c.get("status").getAsInt();
            counts[s]++;
            if (s == status) {
                matching.add(c);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(matching.size(), pageIndex * pageSize); i++) {
            JsonObject c = matching.get(i).deepCopy();
            c.remove("userId");
            c.remove("status");
            page.add(c);
        }
        JsonObject data = new JsonObject();
        data.addProperty("moreCouponUrl", "https://m.shop.example/coupon/center");
        data.addProperty("moreCouponTips", "去领券中心看看");
        JsonObject pager = new JsonObject();
        pager.addProperty("pageIndex", pageIndex);
        pager.addProperty("pageSize", pageSize);
        pager.addProperty("pageCount", Math.max(1, (matching.size() + pageSize - 1) / pageSize));
        data.add("pagerView", pager);
        JsonObject countView = new JsonObject();
        countView.addProperty("effectiveCount", counts[0]);
        countView.addProperty("usedCount", counts[1]);
        countView.addProperty("overdueCount", counts[2]);
        data.add("countView", countView);
        data.add("coupons", page);
        o.addProperty("code", "0");
        o.addProperty("message", "");
        o.add("data", data);
        return o.toString();
    }

    /** Activates a coupon card by its number and password into the user's usable coupons, once. */
    private String activeCoupon(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        String number = req.param("CouponNumber", "").trim();
        String password = req.param("CouponPassword", "").trim();
        JsonObject card = store.find("couponCodes", "number", number);
        if (card == null || !password.equals(str(card, "password"))) {
            return answer(2, "优惠券号或密码错误").toString();
        }
        if (card.has("usedBy")) {
            return answer(2, "该优惠券已被激活").toString();
        }
        card.addProperty("usedBy", userId(user));
        JsonObject coupon = card.deepCopy();
        coupon.remove("number");
        coupon.remove("password");
        coupon.remove("usedBy");
        coupon.addProperty("couponId", "A" + number);
        coupon.addProperty("userId", userId(user));
        coupon.addProperty("status", 0);
        coupon.addProperty("tips", "");
        store.array("myCoupons").add(coupon);
        return answer(0, "激活成功").toString();
    }

    private JsonObject rules() {
        return store.object("integralRules");
    }

    private String exchangeValue(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject o = answer(0, "");
        int proportion = rules().get("Proportion").getAsInt();
        o.addProperty("Integral", points(userId(user)));
        o.addProperty("Proportion", proportion);
        o.addProperty("ChangNumber", points(userId(user)) / proportion);
        return o.toString();
    }

    /** Exchanges points for a coupon of quantity yuan: Proportion points make one yuan. */
    private String exchangeCoupon(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        String id = userId(user);
        int yuan = req.intParam("quantity", 0);
        int proportion = rules().get("Proportion").getAsInt();
        int amount = yuan * proportion;
        if (yuan <= 0) {
            return answer(2, "请输入兑换金额").toString();
        }
        if (amount > points(id)) {
            return answer(2, "积分不足").toString();
        }
        addPoints(id, -amount, "积分兑换优惠券");
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponId", "E" + (store.array("myCoupons").size() + 1));
        coupon.addProperty("userId", id);
        coupon.addProperty("title", (amount / proportion) + "元积分券");
        coupon.addProperty("simpleRule", "无门槛");
        coupon.addProperty("rule", "积分兑换，全场通用");
        coupon.addProperty("desc", "积分券");
        coupon.addProperty("disAmt", amount / proportion);
        coupon.addProperty("termValidity", "30天内有效");
        coupon.addProperty("status", 0);
        coupon.addProperty("tips", "");
        store.array("myCoupons").add(coupon);
        return answer(0, "兑换成功").toString();
    }

    private List<JsonObject> records(String userId) {
        return ofUser(store.array("integralRecords"), userId);
    }

    /** The user's points: cart's balance when it holds one (points spent in orders), else the sum of the records. */
    private int points(String userId) {
        JsonObject balances = store.object("pointBalances");
        if (balances.has(userId)) {
            return balances.get(userId).getAsInt();
        }
        int sum = 0;
        for (JsonObject r : records(userId)) {
            int n = r.get("Integral").getAsInt();
            sum += r.get("IncomePayout").getAsBoolean() ? n : -n;
        }
        return sum;
    }

    private void addPoints(String userId, int amount, String remark) {
        int before = points(userId);
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("Remark", remark);
        record.addProperty("Integral", Math.abs(amount));
        record.addProperty("IncomePayout", amount >= 0);
        record.addProperty("LogTime", "/Date(" + System.currentTimeMillis() + ")/");
        store.array("integralRecords").add(record);
        if (store.object("pointBalances").has(userId)) {
            store.object("pointBalances").addProperty(userId, before + amount);
        }
    }

    private String integralList(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        List<JsonObject> list = records(userId(user));
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 15));
        JsonArray data = new JsonArray();
        for (int i = list.size() - 1 - (page - 1) * size; i >= 0 && i > list.size() - 1 - page * size; i--) {
            JsonObject r = list.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("UserId", userId(user));
            item.addProperty("Remark", str(r, "Remark"));
            item.addProperty("Integral", r.get("Integral").getAsInt());
            item.addProperty("IncomePayout", r.get("IncomePayout").getAsBoolean());
            item.addProperty("LogTime", str(r, "LogTime"));
            data.add(item);
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("PageIndex", page);
        pager.addProperty("PageCount", Math.max(1, (list.size() + size - 1) / size));
        JsonObject o = answer(0, "");
        o.add("Page", pager);
        o.add("Data", data);
        return o.toString();
    }

    private String convertValue(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject o = answer(0, "");
        o.addProperty("Integral", points(userId(user)));
        return o.toString();
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    private JsonArray signDays(String userId) {
        return store.array("signs", userId);
    }

    private String signState(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        String id = userId(user);
        JsonObject data = new JsonObject();
        data.addProperty("Integral", points(id));
        data.addProperty("SignCount", signDays(id).size());
        data.addProperty("HasSign", signDays(id).contains(new com.google.gson.JsonPrimitive(today())));
        data.addProperty("Proportion", rules().get("Proportion").getAsInt());
        data.addProperty("ChangNumber", points(id) / rules().get("Proportion").getAsInt());
        JsonObject o = answer(0, "");
        o.add("Data", data);
        return o.toString();
    }

    /** Signs in for today: once a day, SignIntegral points. */
    private String signIn(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        String id = userId(user);
        JsonArray days = signDays(id);
        if (days.contains(new com.google.gson.JsonPrimitive(today()))) {
            return answer(2, "今天已经签到过了").toString();
        }
        days.add(today());
        int award = rules().get("SignIntegral").getAsInt();
        addPoints(id, award, "签到送积分");
        JsonObject o = answer(0, "签到成功，获得" + award + "积分");
        o.addProperty("Integral", award);
        return o.toString();
    }

    private String inviteCode(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject o = answer(0, "");
        o.addProperty("InvitationCode", str(user, "inviteCode").isEmpty() ? "INV" + userId(user) : str(user, "inviteCode"));
        return o.toString();
    }

    /** After a share of the invite page: the activity's coupon, once a user (a plain-text answer). */
    private String inviteReward(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return "请先登录！";
        }
        String activity = req.param("ActivityID", "");
        String couponId = "I" + activity;
        for (JsonObject c : ofUser(store.array("myCoupons"), userId(user))) {
            if (couponId.equals(str(c, "couponId"))) {
                return "已领取过！";
            }
        }
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponId", couponId);
        coupon.addProperty("userId", userId(user));
        coupon.addProperty("title", "邀请有礼 满99减10");
        coupon.addProperty("simpleRule", "满99元可用");
        coupon.addProperty("rule", "邀请好友奖励，全场通用");
        coupon.addProperty("desc", "邀请券");
        coupon.addProperty("disAmt", 10);
        coupon.addProperty("termValidity", "30天内有效");
        coupon.addProperty("status", 0);
        coupon.addProperty("tips", "");
        store.array("myCoupons").add(coupon);
        return "领取成功！";
    }

    // ---------------------------------------------------------------- favorites

    private JsonArray favoriteIds(String userId) {
        return store.array("favorites", userId);
    }

    private String favorites(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonArray ids = favoriteIds(userId(user));
        int pageIndex = Math.max(1, req.intParam("pageIndex", 1));
        int pageSize = 10;
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(ids.size(), pageIndex * pageSize); i++) {
            JsonObject p = store.find("products", "id", ids.get(i).getAsString());
            if (p == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("FavoriteId", str(p, "id"));
            item.addProperty("WareSkuCode", str(p, "id"));
            item.addProperty("WareName", str(p, "name"));
            item.addProperty("Pic", Store.firstPic(p));
            item.addProperty("PicTips", p.has("rx") && p.get("rx").getAsBoolean() ? "处方药" : "");
            double price = p.has("seckillPrice") ? p.get("seckillPrice").getAsDouble() : p.get("price").getAsDouble();
            item.addProperty("SalePrice", String.format("%.2f", price));
            item.addProperty("Adv", str(p, "adv"));
            String[] button = favoriteButton(p);
            item.addProperty("BtnText", button[0]);
            item.addProperty("BtnCode", button[1]);
            item.addProperty("IsShowButton", true);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("FavoriteWareList", list);
        data.add("PagerView", Store.pager(ids.size(), pageIndex, pageSize));
        JsonObject o = answer(0, "");
        o.add("Data", data);
        return o.toString();
    }

    /**
     * A collected row's button, text and code (CollectionActivity.onClickByBtnType; the product page's too): a prescription drug is
     * registered as a demand, goods out of stock ask for the arrival notice, the others join the cart.
     */
    static String[] favoriteButton(JsonObject p) {
        if (p.has("rx") && p.get("rx").getAsBoolean()) {
            return new String[]{"需求登记", "register"};
        }
        boolean inStock = !p.has("stock") || p.get("stock").getAsInt() > 0;
        return inStock ? new String[]{"加入购物车", "join"} : new String[]{"到货通知", "arrival_notice"};
    }

    private String deleteFavorites(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonArray ids = favoriteIds(userId(user));
        int removed = 0;
        for (String id : req.param("favoriteIds", "").split(",")) {
            if (ids.remove(new com.google.gson.JsonPrimitive(id.trim()))) {
                removed++;
            }
        }
        return removed == 0 ? answer(2, "收藏不存在").toString() : answer(0, "取消收藏成功").toString();
    }

    // ---------------------------------------------------------------- message centre

    private List<JsonObject> messagesOf(String userId, String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : ofUser(store.array("messages"), userId)) {
            if (categoryId == null || categoryId.equals(str(m, "categoryId"))) {
                list.add(m);
            }
        }
        return list;
    }

    private static int unread(List<JsonObject> messages) {
        int n = 0;
        for (JsonObject m : messages) {
            if (!m.get("read").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    private String unreadCount(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject data = new JsonObject();
        data.addProperty("UnReadCount", unread(messagesOf(userId(user), null)));
        JsonObject o = answer(0, "");
        o.add("Data", data);
        return o.toString();
    }

    private String messageCategories(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        JsonArray deleted = store.object("deletedCategories").has(userId(user))
                ? store.object("deletedCategories").getAsJsonArray(userId(user)) : new JsonArray();
        JsonArray data = new JsonArray();
        for (JsonElement e : store.array("messageCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (deleted.contains(c.get("Id"))) {
                continue;
            }
            List<JsonObject> messages = messagesOf(userId(user), str(c, "Id"));
            JsonObject item = c.deepCopy();
            item.addProperty("Num", unread(messages));
            JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            item.addProperty("Time", last == null ? "" : str(last, "Time"));
            if (last != null) {
                item.addProperty("Desc", str(last, "Title"));
            }
            data.add(item);
        }
        JsonObject o = answer(0, "");
        o.add("Data", data);
        return o.toString();
    }

    private String messages(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        List<JsonObject> list = messagesOf(userId(user), req.param("categoryId", ""));
        int pageIndex = Math.max(1, req.intParam("pageIndex", 1));
        int pageSize = 10;
        JsonArray data = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(list.size(), pageIndex * pageSize); i++) {
            JsonObject m = list.get(list.size() - 1 - i);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"Id", "Title", "Desc", "Image", "Link", "Time"}) {
                item.addProperty(key, str(m, key));
            }
            data.add(item);
        }
        JsonObject o = answer(0, "");
        o.add("Data", data);
        return o.toString();
    }

    private String readCategory(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        for (JsonObject m : messagesOf(userId(user), req.param("categoryId", ""))) {
            m.addProperty("read", true);
        }
        return answer(0, "").toString();
    }

    private String deleteCategory(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        String categoryId = req.param("categoryId", "");
        if (store.find("messageCategories", "Id", categoryId) == null) {
            return answer(2, "消息分类不存在").toString();
        }
        store.array("deletedCategories", userId(user)).add(categoryId);
        store.array("messages");
        for (JsonObject m : messagesOf(userId(user), categoryId)) {
            store.array("messages").remove(m);
        }
        return answer(0, "删除成功").toString();
    }

    private String deleteMessage(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return notSignedIn();
        }
        for (JsonObject m : messagesOf(userId(user), null)) {
            if (str(m, "Id").equals(req.param("msgId", ""))) {
                store.array("messages").remove(m);
                return answer(0, "删除成功").toString();
            }
        }
        return answer(2, "消息不存在").toString();
    }

    private String markRead(Req req) {
        JsonObject user = user(req);
        if (user != null) {
            for (JsonObject m : messagesOf(userId(user), null)) {
                if (str(m, "Id").equals(req.param("msgId", req.param("id", "")))) {
                    m.addProperty("read", true);
                }
            }
        }
        return answer(0, "").toString();
    }
}
