/*
 * Declares what a host screen offers to shared code: starting login, one-button and two-button
 * dialogs, popup and dialog state, toasts from text or resource id with optional length and
 * centered placement, error-code and response-header handling, cookies and login state. The
 * overloads differ only in which optional parts they take (title, listeners, button texts), so an
 * implementation can route the shorter ones to the fullest form.
 */
package com.dalnetra.app;

import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 组件
 * 
 */
public interface IComponent {
	void login();
	
	void showDialog(String msg, boolean cancelable);
	
	void showDialog(String msg, boolean cancelable, View.OnClickListener listener);
	
	void showDialog(String title, String msg, boolean cancelable);
	
	void showDialog(String title, String msg, boolean cancelable, View.OnClickListener listener);
	
	void showDialog(String title, String msg, boolean cancelable, View.OnClickListener listener, String btnText);
	
	void showDialog(String msg, boolean cancelable, View.OnClickListener listener, String btnText);

	void showNegtiveDialog(String msg, boolean cancelable, View.OnClickListener position_listener);
	
	void showNegtiveDialog(String title, String msg, boolean cancelable, View.OnClickListener position_listener);
	
	void showNegtiveDialog(String msg, boolean cancelable, View.OnClickListener position_listener, View.OnClickListener negtive_listener);
	
	void showNegtiveDialog(String title, String msg, boolean cancelable, View.OnClickListener position_listener, View.OnClickListener negtive_listener);

	void showNegtiveDialog(String msg, boolean cancelable, View.OnClickListener position_listener, View.OnClickListener negtive_listener, String position_text, String negtive_text);
	
	/**
	 * Fullest two-button form: title, message, and a listener and text for each button.
	 */
	void showNegtiveDialog(String title, String msg, boolean cancelable, View.OnClickListener position_listener, View.OnClickListener negtive_listener, String position_text, String negtive_text);
	
	PopupWindow getPopWindow();
	
	boolean isDialogShowing();
	
	void dismissDialog();
	
	void toast(String msg);
	
	void toast(String msg, int length);
	
	void toast(int res_id);
	
	void toast(int  res_id, int length);

	void toastCenter(String msg);

	void toastCenter(String msg, int length);

	void toastCenter(int  res_id);

	void toastCenter(int  res_id, int length);
	
	void handleErrorCode(int error_code, String error_info);
	
	/**
	 * Receives Header pairs; a list built by Header.toList is null when the source map was null or
	 * empty.
	 */
	void handleHeaders(List<Header> headers);

	String getCookies();

	boolean isLogin();
}
