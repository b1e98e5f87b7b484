package com.dalnetra.util;

import android.content.Context;

/**
 * Holder for routines implemented in the native library loaded below. Only getInstance is written
 * in Java. Native methods are bound by package, class, name and signature, so renaming or moving
 * any of them makes the call fail with UnsatisfiedLinkError.
 */
public class Util {
    private static Util INSTANCE = null;
    private static final String MODULE_NAME = "util";

    static {
        // Runs once, on first use of the class. If the library cannot be loaded, class
        // initialisation fails, and any later use raises NoClassDefFoundError.
        System.loadLibrary(MODULE_NAME);
    }

    private Util() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     * The instance holds no fields of its own.
     */
    public static Util getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Util();
        }
        return INSTANCE;
    }

    public native String base64Decode(String base64Str);

    public native String base64Encode(String secretStr);

    /**
     * 加密IMEI
     *
     * @param imei
     * @param context
     */
    public native byte[] encryImei(String imei, Context context);

    public native void record();

    public native byte[] toEncrypt(String key, String value, String secretCode,
                                   String timestamp, Context context);

    public native byte[] toEncryptBind(String key, String value,
                                       Context context);

	/**
	 * 普通用户注册第一步发送验证码加密接口
	 * 
	 * @param key
	 * @param value
	 * @param context
	 */
	public native byte[] toEncryptReg(String key, String value, Context context);

	/**
	 * 普通用户注册第二步注册绑定加密接口
	 * 
	 * @param phone
	 * @param password
	 * @param phoneCode
	 * @param timeStamp
	 * @param imeiOrAndroid_id
	 * @param context
	 */
	public native byte[] toEncryptRegisterBind(String phone, String password, String phoneCode, String timeStamp,
			String imeiOrAndroid_id, Context context);

    /**
     * 普通用户登录加密接口
     *
     * @param userName 手机/EMAIL
     * @param passWord 密码
     * @param imei     IMEI
     * @param context  当前上下文
     */
    public native byte[] toEncryptLogin(String userName, String passWord, String imei, Context context);

    /**
     * 检查状态
     *
     * @param phoneNumber   手机号
     * @param timeStamp     时间戳
     * @param imeiOrAndroid imei或Android_id
     * @param context       当前上下文
     */
    public native byte[] toEncryptCheckStatus(String phoneNumber, String timeStamp, String imeiOrAndroid,
                                              Context context);

	/**
	 * 第三方登录
	 */
	public native byte[] toEncryptThirdLogin(String openId, String imeiOrAndroid_id, String nickName, Context context);

	/**
	 * 带类型的第三方登录
	 */
	public native byte[] toEncryptThirdLoginWithType(String openId, String imeiOrAndroid_id, String nickName, String phoneNumber, Context context);
	public native byte[] toEncryptBindWithConfrimBind(String verifyCode, String timeStamp, String imei, Context context);

	/**
	 * 手机(邮箱)找回密码接口
	 *
	 * @param mobilePhone
	 * @param timeStamp
	 * @param imeiOrAndroid_id
	 * @param context
	 */
	public native byte[] toEncryptFindPwd(String mobilePhone, String timeStamp, String imeiOrAndroid_id, Context context);
	public native byte[] toEncryptRegisterBind1(String verifyCode, String pwd, String timeStamp, String nickName, String headPhoto, Context context);
	public native byte[] toEncryptRegisterBind2(String verifyCode, String pwd, String timeStamp, String imei, Context context);


}
