/*
 * Declares the services a plugin component asks its host for. These are cookie access, a
 * PopupWindow, toasts, message dialogs with one or two buttons, login checks and handling of error
 * codes. Toasts and dialogs come as overload families, so callers pass only the parts they need.
 */
package com.dalnetra.app.basic;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Class <code>IComponent</code> 插件组件使用接口<br/>
 */
public interface IComponent {
    /**
     * 获取cookie信息
     *
     * @return cookie信息
     */
    String getCookies();

    /**
     * 获取PopupWindow
     */
    PopupWindow getPopWindow();

    /**
     * Toast overloads take either a string resource id or text. The forms without a duration leave
     * the length to the implementation, and the toastCenter methods repeat the same four
     * signatures.
     */
    void toast(int message);

    void toast(String message);

    void toast(int message, int duration);

    void toast(String message, int duration);

    void toastCenter(int message);

    void toastCenter(String message);

    void toastCenter(int message, int duration);

    void toastCenter(String message, int duration);

    /**
     * 显示对话框
     */
    void showDialog(String message, boolean canceledOnTouchOutside);

    /**
     * Each overload adds, in order, an optional title, a positive click listener and the positive
     * button text. The shorter forms leave the missing parts to the implementation.
     */
    void showDialog(String message, boolean canceledOnTouchOutside, View.OnClickListener positive);

    void showDialog(String message, boolean canceledOnTouchOutside, View.OnClickListener positive, String positiveBtnText);

    void showDialog(String title, String message, boolean canceledOnTouchOutside);

    void showDialog(String title, String message, boolean canceledOnTouchOutside, View.OnClickListener positive);

    void showDialog(String title, String message, boolean canceledOnTouchOutside, View.OnClickListener positive, String positiveBtnText);

    void dismissDialog();

    /**
     * Two-button variant that follows the showDialog argument pattern, plus a negative listener
     * and negative button text.
     */
    void showNegtiveDialog(String message, boolean canceledOnTouchOutside, View.OnClickListener positive);

    void showNegtiveDialog(String message, boolean canceledOnTouchOutside, View.OnClickListener positive, View.OnClickListener negtive);

    void showNegtiveDialog(String message, boolean canceledOnTouchOutside, View.OnClickListener positive, View.OnClickListener negtive, String positiveBtnText, String negtiveBtnText);

    void showNegtiveDialog(String title, String message, boolean canceledOnTouchOutside, View.OnClickListener positive);

    void showNegtiveDialog(String title, String message, boolean canceledOnTouchOutside, View.OnClickListener positive, View.OnClickListener negtive);

    void showNegtiveDialog(String title, String message, boolean canceledOnTouchOutside, View.OnClickListener positive, View.OnClickListener negtive, String positiveBtnText, String negtiveBtnText);

    boolean isDialogShowing();

    boolean isLogin();

    void login();

    void handleErrorCode(int errorCode, String errorMessage);
}
