/*
 * Implements IComponent for one Activity, giving its screens shared helpers: full-window popup
 * dialogs with one or two buttons, short toasts, a login check and launch, and cookie access for a
 * fixed domain. Every showDialog and showNegtiveDialog overload inflates a layout into a
 * PopupWindow sized to the activity's decor view, stores it in the single popupWindow field and
 * shows it centred, so only one dialog is tracked at a time. A shared dismiss listener, built in
 * the constructor, is wired to the buttons and, when cancelable, to the dialog's root view; caller
 * listeners run after that dismiss. isDialogShowing, dismissDialog and getPopWindow all read that
 * same field, while the toast methods rely only on the activity's application context and never
 * touch the popup state.
 */
package com.dalnetra.app.basic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.app.R;
import com.dalnetra.app.control.LoginActivity;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;

import java.util.List;

/**
 * One instance serves one activity: every popup attaches to that activity's decor view and the
 * dialog state lives in instance fields, so two instances track their dialogs separately and
 * cannot see each other's popup.
 */
public class BasicComponent implements IComponent {
	/**
	 * Source of the layout inflater, the window and the application context; every dialog, toast
	 * and login method reads it.
	 */
	private Activity activity;
	/**
	 * The most recently built dialog, or null before the first show call. Each rebuild replaces
	 * it, and dismissal never sets it back to null, so a dismissed popup stays here until the next
	 * show call builds a new one.
	 */
	private PopupWindow popupWindow;
	/**
	 * Dismiss-only listener shared by every dialog this instance builds; the wrapper listeners on
	 * confirm and cancel buttons call it before any caller listener.
	 */
	private OnClickListener onClickListener;

	/**
	 * The dismiss listener is created once here, so the same object is reused for every button and
	 * root view across all dialogs, whichever overload built them.
	 */
	public BasicComponent(Activity activity) {
		this.activity = activity;

		// 注册对话框dismiss
		onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismissDialog reads popupWindow when the click happens, so this closes whichever
				// popup the field holds at that moment, not necessarily the one whose view was
				// clicked.
				dismissDialog();
			}
		};
	}

	/**
	 * 将cookie写入WebView的CookieManager
	 * 
	 * @param list
	 */
	private void setCookie(List<String> list) {

		// A null list writes nothing, and an empty list runs the loop zero times, so in both cases
		// CookieManager and CookieSyncManager are never touched.
		if (list != null) {
			for (String cookie : list) {
				LogUtil.info("SetCookie");

				// CookieManager.getInstance returns the process-wide instance, so fetching it
				// inside the loop yields the same object each pass; accepting cookies is switched
				// on before each write so the setCookie call below is not ignored.
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);

				// Each string is stored under the same fixed domain that getCookies reads back;
				// changing the domain here without changing it there makes getCookies stop seeing
				// these cookies.
				cookieManager.setCookie(".shop.example", cookie);

				// createInstance must run before CookieSyncManager.getInstance, which throws
				// IllegalStateException if no instance exists; when one already exists,
				// createInstance returns it, so calling it on every pass is harmless.
				CookieSyncManager.createInstance(activity
						.getApplicationContext());

				// Syncs after every cookie rather than once after the loop: with three strings in
				// the list the store is flushed three times.
				CookieSyncManager.getInstance().sync();
			}
		}
	}

	@Override
	public void dismissDialog() {
		// Three cases: null means no dialog was ever built, a built but hidden popup is left
		// alone, and only a showing popup is dismissed. The field keeps its value in every case,
		// so isDialogShowing will report false afterwards.
		if (this.popupWindow == null) {
			return;
		} else if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		} else {
			return;
		}
	}

	@Override
	public String getCookies() {
		// Delegates to WebViewCookieManager with the same domain string setCookie writes to; what
		// comes back when no cookie exists for that domain is decided by that class.
		String cookies = WebViewCookieManager.getCookiesFromWebView(
				".shop.example");

		return cookies;
	}

	@Override
	public PopupWindow getPopWindow() {
		// Returns the stored popup, which may be null, hidden or showing. A caller that dismisses
		// or changes it directly changes what isDialogShowing and dismissDialog see next.
		return this.popupWindow;
	}

	/**
	 * Goes through toastCenter(String), so any later change to that overload's look also changes
	 * how every error message appears.
	 */
	@Override
	public void handleErrorCode(int errorCode, String errorMsg) {
		// errorCode is not used; only the message is shown, as a centered toast.
		toastCenter(errorMsg);
	}

	/**
	 * True only when a popup exists and is currently on screen; a popup that was built and then
	 * dismissed and a popup that was never built both give false.
	 */
	@Override
	public boolean isDialogShowing() {
		if (this.popupWindow == null) {
			return false;
		} else if (this.popupWindow != null && this.popupWindow.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The answer comes entirely from LoginUtil's shared instance, asked with the application
	 * context rather than the activity itself.
	 */
	@Override
	public boolean isLogin() {
		return LoginUtil.getInstance().isLogin(activity.getApplicationContext());
	}

	/**
	 * Starts LoginActivity with startActivity, not startActivityForResult, so this returns at once
	 * and hands the caller no login outcome; callers learn the result later through isLogin.
	 */
	@Override
	public void login() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Single-button dialog with a title. The popupWindow state picks the path: null builds a new
	 * popup; a showing popup makes the call return at once, ignoring all arguments; a hidden popup
	 * is thrown away and a fresh one built with these arguments.
	 */
	@Override
	public void showDialog(String title, String errorName, boolean cancelable) {
		// First use: nothing has been built yet, so the layout is inflated and a popup created
		// from scratch.
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog_with_title,
							null);
			// Size is the decor view's width and height at this moment, so the popup covers the
			// whole window; if the window has not been laid out yet both values are 0.
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			// Touchable and focusable let the popup take clicks and key events away from the
			// activity while it is shown; outside touches are also enabled.
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			// A background drawable lets PopupWindow close on the back key, and the root view
			// listener dismisses on a tap anywhere on the popup not taken by a clickable child.
			// With cancelable false neither is set, so only the button closes the dialog.
			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			// In this overload the confirm button only dismisses; no caller callback is attached.
			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(this.onClickListener);

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			// Html.fromHtml parses the message, so markup such as bold tags is rendered and a
			// literal less-than sign or ampersand has to be written as an entity to show as text.
			errorText.setText(Html.fromHtml(errorName));

			// A null or empty title leaves whatever text the layout gives tv_title.
			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}
		} else {
			// A dialog is already on screen, so the call is dropped entirely, message included,
			// and the visible dialog stays unchanged.
			if (this.popupWindow.isShowing()) {
				return;
			}

			// The hidden popup is not reused: a new view and PopupWindow are built, so the new
			// title, message and cancelable flag all take effect.
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog_with_title,
							null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			// Same cancel rule as the first branch: background drawable plus root-view dismiss
			// only when cancelable.
			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			// 不论设置了cancelable还是不cancelable，都默认有确定按钮
			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(this.onClickListener);

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}
		}

		// The popup is already stored in the field at this point. If the activity is finishing it
		// is kept but not shown, so isDialogShowing stays false and the next show call rebuilds
		// it.
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			// Centred on the decor view with zero offset; since the popup matches the window's
			// size, it fills the screen.
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * Titled single-button dialog with a caller callback. State handling and layout are the same
	 * as the overload above; only the confirm button's listener differs.
	 */
	@Override
	public void showDialog(String title, String errorName, boolean cancelable,
			final OnClickListener listener) {
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog_with_title,
							null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			// Order matters: the popup is dismissed before listener runs, so listener may call any
			// show method and get a new dialog instead of hitting the early return for a showing
			// popup.
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					// A null listener makes the button act exactly like the plain dismiss in the
					// overload without a callback.
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}
		} else {
			// Early return here means listener is not replaced either: the visible dialog keeps
			// the callback it was built with.
			if (this.popupWindow.isShowing()) {
				return;
			}

			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog_with_title,
							null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			// 不论设置了cancelable还是不cancelable，都默认有确定按钮
			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			// Wrapper rebuilt for the new popup, capturing this call's listener rather than the
			// one from any earlier dialog.
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (listener != null) {
						listener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}
		}

		// A finishing activity stops only the showing step; the popup built above, with its
		// listener, stays in the field.
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * Titled single-button dialog with a callback and a custom confirm label; the rest follows the
	 * listener overload.
	 */
	@Override
	public void showDialog(String title, String errorName, boolean cancelable,
			final OnClickListener listener, String confirm) {
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog_with_title,
							null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			// Same dismiss-then-listener order as the other callback overloads.
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (listener != null) {
						listener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}

			// The label is replaced only when confirm is non-empty: "OK" shows as OK, while null
			// or "" keeps the layout's default text.
			if (confirm != null && !confirm.equals("")) {
				popbtn_close.setText(confirm);
			}
		} else {
			// While a dialog is showing, a new confirm label is ignored like every other argument.
			if (this.popupWindow.isShowing()) {
				return;
			}

			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog_with_title,
							null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			// 不论设置了cancelable还是不cancelable，都默认有确定按钮
			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (listener != null) {
						listener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}

			// Label set after the listener is attached; the order has no effect because both calls
			// change only the same button.
			if (confirm != null && !confirm.equals("")) {
				popbtn_close.setText(confirm);
			}
		}

		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * Untitled single-button variant: inflates R.layout.dialog instead of dialog_with_title and
	 * sets no title; build, reuse and show rules match the titled overloads.
	 */
	@Override
	public void showDialog(String errorName, boolean cancelable) {
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			// The button uses the shared dismiss listener directly, so pressing it only closes the
			// popup.
			popbtn_close.setOnClickListener(this.onClickListener);

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			// The message is parsed as HTML here too, the same as in the titled dialogs.
			errorText.setText(Html.fromHtml(errorName));
		} else {
			// Showing dialog wins: this call returns without touching the message, button or
			// cancel setting.
			if (this.popupWindow.isShowing()) {
				return;
			}

			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			// 不论设置了cancelable还是不cancelable，都默认有确定按钮
			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			// The fresh button again gets only the shared dismiss listener.
			popbtn_close.setOnClickListener(this.onClickListener);

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));
		}

		// When the activity is finishing, the new popup is stored but never shown.
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * Untitled single-button dialog with a caller callback run after the dismiss.
	 */
	@Override
	public void showDialog(String errorName, boolean cancelable,
			final OnClickListener listener) {
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			// Dismiss first, then listener if non-null; a listener that opens another dialog
			// therefore gets a rebuilt popup.
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (listener != null) {
						listener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));
		} else {
			// A showing dialog keeps its own callback; this call's listener is dropped.
			if (this.popupWindow.isShowing()) {
				return;
			}

			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			// 不论设置了cancelable还是不cancelable，都默认有确定按钮
			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (listener != null) {
						listener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));
		}

		// Same show guard as the other overloads: finishing activity means the popup is built but
		// stays hidden.
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * Untitled single-button dialog with callback and custom confirm label.
	 */
	@Override
	public void showDialog(String errorName, boolean cancelable,
			final OnClickListener listener, String confirm) {
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			// The callback wrapper follows the same dismiss-then-listener order as the titled
			// version.
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (listener != null) {
						listener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			// Empty or null confirm keeps the layout's own button text.
			if (confirm != null && !confirm.equals("")) {
				popbtn_close.setText(confirm);
			}
		} else {
			// A showing dialog ignores the new label as well as the message and listener.
			if (this.popupWindow.isShowing()) {
				return;
			}

			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.dialog, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			// 不论设置了cancelable还是不cancelable，都默认有确定按钮
			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (listener != null) {
						listener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			// Label applied to the freshly inflated button, so an earlier custom label never
			// carries over to this dialog.
			if (confirm != null && !confirm.equals("")) {
				popbtn_close.setText(confirm);
			}
		}

		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * Titled two-button dialog from cancelable_dialog_with_title. Confirm dismisses and then calls
	 * dailogPositiveBtnListener if non-null; cancel only dismisses.
	 */
	@Override
	public void showNegtiveDialog(String title, String errorName,
			boolean cancelable, final OnClickListener dailogPositiveBtnListener) {
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(
							R.layout.cancelable_dialog_with_title, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			// Positive callback runs after the popup is closed, so it sees isDialogShowing as
			// false.
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			// No caller hook on cancel in this overload: the button closes the popup and nothing
			// else happens.
			popbtn_cancel.setOnClickListener(this.onClickListener);

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}
		} else {
			// A showing dialog, even a single-button one from showDialog, blocks this call,
			// because every overload shares the one popupWindow field.
			if (this.popupWindow.isShowing()) {
				return;
			}

			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(
							R.layout.cancelable_dialog_with_title, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			// Cancel again gets only the shared dismiss on the rebuilt popup.
			popbtn_cancel.setOnClickListener(this.onClickListener);

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}
		}

		// Finishing activity: the two-button popup is stored but not shown.
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * Titled two-button dialog where both buttons wrap the shared dismiss: confirm then calls
	 * dailogPositiveBtnListener, cancel then calls dailogNegtiveBtnListener, each only if
	 * non-null.
	 */
	@Override
	public void showNegtiveDialog(String title, String errorName,
			boolean cancelable, final OnClickListener dailogPositiveBtnListener,
			final OnClickListener dailogNegtiveBtnListener) {
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(
							R.layout.cancelable_dialog_with_title, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			// Cancel wrapper mirrors the confirm wrapper: dismiss first, then the negative
			// callback.
			popbtn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					// With a null dailogNegtiveBtnListener, cancel behaves as in the overload
					// without one.
					if (dailogNegtiveBtnListener != null) {
						dailogNegtiveBtnListener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}
		} else {
			// Early return keeps the visible dialog's callbacks; neither listener passed here is
			// attached.
			if (this.popupWindow.isShowing()) {
				return;
			}

			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(
							R.layout.cancelable_dialog_with_title, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			// New cancel wrapper captures this call's negative listener for the rebuilt popup.
			popbtn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogNegtiveBtnListener != null) {
						dailogNegtiveBtnListener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}
		}

		// Same show guard as every other dialog overload.
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * Titled two-button dialog with both callbacks and custom labels for both buttons.
	 */
	@Override
	public void showNegtiveDialog(String title, String errorName,
			boolean cancelable, final OnClickListener dailogPositiveBtnListener,
			final OnClickListener dailogNegtiveBtnListener, String confirm,
			String cancel) {
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(
							R.layout.cancelable_dialog_with_title, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			popbtn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogNegtiveBtnListener != null) {
						dailogNegtiveBtnListener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}

			// Each label is checked on its own: confirm "Yes" with cancel "" shows Yes next to the
			// layout's default cancel text.
			if (confirm != null && !confirm.equals("")) {
				popbtn_close.setText(confirm);
			}

			// A null or empty cancel keeps the layout's default cancel text.
			if (cancel != null && !cancel.equals("")) {
				popbtn_cancel.setText(cancel);
			}
		} else {
			// While a dialog is showing, both labels, both listeners and the message are all
			// ignored.
			if (this.popupWindow.isShowing()) {
				return;
			}

			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(
							R.layout.cancelable_dialog_with_title, null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			popbtn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogNegtiveBtnListener != null) {
						dailogNegtiveBtnListener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));

			if (title != null && !title.equals("")) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.tv_title);
				titleView.setText(title);
			}

			if (confirm != null && !confirm.equals("")) {
				popbtn_close.setText(confirm);
			}

			// The label goes onto the new cancel button, so labels from an earlier dialog never
			// carry over.
			if (cancel != null && !cancel.equals("")) {
				popbtn_cancel.setText(cancel);
			}
		}

		// Labels and listeners are all set before this guard, so a finishing activity just leaves
		// the configured popup unshown.
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * Untitled two-button dialog from cancelable_dialog: confirm dismisses then calls
	 * dailogPositiveBtnListener; cancel only dismisses.
	 */
	@Override
	public void showNegtiveDialog(String errorName, boolean cancelable,
			final OnClickListener dailogPositiveBtnListener) {
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.cancelable_dialog,
							null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			// Cancel has no caller hook in this overload.
			popbtn_cancel.setOnClickListener(this.onClickListener);

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));
		} else {
			// Shared popup field: any showing dialog from any overload makes this call return
			// unchanged.
			if (this.popupWindow.isShowing()) {
				return;
			}

			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.cancelable_dialog,
							null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			// Dismiss-only cancel on the rebuilt popup as well.
			popbtn_cancel.setOnClickListener(this.onClickListener);

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));
		}

		// A finishing activity leaves the untitled popup built but hidden.
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * Untitled two-button dialog with callbacks on both buttons, each run after the dismiss.
	 */
	@Override
	public void showNegtiveDialog(String errorName, boolean cancelable,
			final OnClickListener dailogPositiveBtnListener,
			final OnClickListener dailogNegtiveBtnListener) {
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.cancelable_dialog,
							null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			// Negative callback wrapper; a null listener leaves only the dismiss.
			popbtn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogNegtiveBtnListener != null) {
						dailogNegtiveBtnListener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));
		} else {
			// Both listeners passed here are dropped when a dialog is already showing.
			if (this.popupWindow.isShowing()) {
				return;
			}

			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.cancelable_dialog,
							null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			// Rebuilt cancel wrapper captures this call's negative listener.
			popbtn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogNegtiveBtnListener != null) {
						dailogNegtiveBtnListener.onClick(v);
					}
				}
			});

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));
		}

		// Same guard: popup stored, shown only while the activity is not finishing.
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * Untitled two-button dialog with both callbacks and custom labels.
	 */
	@Override
	public void showNegtiveDialog(String errorName, boolean cancelable,
			final OnClickListener dailogPositiveBtnListener,
			final OnClickListener dailogNegtiveBtnListener, String confirm,
			String cancel) {
		if (this.popupWindow == null) {
			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.cancelable_dialog,
							null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			popbtn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogNegtiveBtnListener != null) {
						dailogNegtiveBtnListener.onClick(v);
					}
				}
			});

			// Labels are set before the message here, unlike the titled version; the two touch
			// different views, so the order changes nothing.
			if (confirm != null && !confirm.equals("")) {
				popbtn_close.setText(confirm);
			}

			// Cancel label replaced only when non-empty, independently of confirm.
			if (cancel != null && !cancel.equals("")) {
				popbtn_cancel.setText(cancel);
			}

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));
		} else {
			// A showing dialog ignores labels, listeners and message alike.
			if (this.popupWindow.isShowing()) {
				return;
			}

			LinearLayout dialog = (LinearLayout) this.activity
					.getLayoutInflater().inflate(R.layout.cancelable_dialog,
							null);
			this.popupWindow = new PopupWindow(dialog, this.activity.getWindow()
					.getDecorView().getWidth(), this.activity.getWindow()
					.getDecorView().getHeight());
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			if (cancelable) {
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				dialog.setOnClickListener(this.onClickListener);
			}

			Button popbtn_close = (Button) dialog
					.findViewById(R.id.btn_comfirm);
			popbtn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogPositiveBtnListener != null) {
						dailogPositiveBtnListener.onClick(v);
					}
				}
			});

			Button popbtn_cancel = (Button) dialog
					.findViewById(R.id.btn_cancel);
			popbtn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);

					if (dailogNegtiveBtnListener != null) {
						dailogNegtiveBtnListener.onClick(v);
					}
				}
			});

			// Labels go onto the freshly inflated buttons, so earlier custom text never carries
			// over.
			if (confirm != null && !confirm.equals("")) {
				popbtn_close.setText(confirm);
			}

			if (cancel != null && !cancel.equals("")) {
				popbtn_cancel.setText(cancel);
			}

			TextView errorText = (TextView) dialog
					.findViewById(R.id.tv_content);
			errorText.setText(Html.fromHtml(errorName));
		}

		// The fully configured popup is shown only if the activity is not finishing.
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		} else {
			this.popupWindow.showAtLocation(
					this.activity.getWindow().getDecorView(), Gravity.CENTER,
					0, 0);

		}
	}

	/**
	 * messageId is a string resource id; the application context is used, so the toast does not
	 * need the activity's window.
	 */
	@Override
	public void toast(int messageId) {
		Toast.makeText(this.activity.getApplicationContext(), messageId,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * layoutId is passed to setBackgroundResource, so it must name a drawable or colour resource
	 * rather than a layout file.
	 */
	@Override
	public void toast(int messageId, int layoutId) {
		Toast toast = Toast.makeText(this.activity.getApplicationContext(),
				messageId, Toast.LENGTH_SHORT);
		// Toast.getView returns null for plain text toasts on newer Android versions; the check
		// then skips styling and the toast shows with the system look.
		LinearLayout toastView = (LinearLayout) toast.getView();

		if (toastView != null) {
			toastView.setBackgroundResource(layoutId);
			Activity activity = this.activity;
			// Horizontal padding is twice the vertical: if dip2px(activity, 20) returns 60,
			// padding is 120 left and right and 60 top and bottom.
			toastView.setPadding(DensityUtil.dip2px(activity, 20) * 2,
					DensityUtil.dip2px(activity, 20),
					DensityUtil.dip2px(activity, 20) * 2,
					DensityUtil.dip2px(activity, 20));
		}
		// No gravity is set, so the toast appears at the platform's default position.
		toast.show();
	}

	/**
	 * String form of toast(int); the text is shown as given, not parsed as HTML like dialog
	 * messages.
	 */
	@Override
	public void toast(String message) {
		Toast.makeText(this.activity.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * String form of toast(int, int), with the same background and padding rules.
	 */
	@Override
	public void toast(String message, int layoutId) {
		Toast toast = Toast.makeText(this.activity.getApplicationContext(),
				message, Toast.LENGTH_SHORT);
		LinearLayout toastView = (LinearLayout) toast.getView();

		// Null view skips styling, so the layoutId background is lost but the message still shows.
		if (toastView != null) {
			toastView.setBackgroundResource(layoutId);
			Activity activity = this.activity;
			// Same 2:1 horizontal-to-vertical padding ratio as the resource-id overload.
			toastView.setPadding(DensityUtil.dip2px(activity, 20) * 2,
					DensityUtil.dip2px(activity, 20),
					DensityUtil.dip2px(activity, 20) * 2,
					DensityUtil.dip2px(activity, 20));
		}
		toast.show();
	}

	/**
	 * Same as toast(int) apart from the gravity; background and padding are left at the platform's
	 * defaults.
	 */
	@Override
	public void toastCenter(int messageId) {
		// Centered with no offset, like the layoutId overload.
		Toast toast = Toast.makeText(this.activity.getApplicationContext(),
				messageId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Combines the styling of toast(int, int) with centring on screen.
	 */
	@Override
	public void toastCenter(int messageId, int layoutId) {
		Toast toast = Toast.makeText(this.activity.getApplicationContext(),
				messageId, Toast.LENGTH_SHORT);
		LinearLayout toastView = (LinearLayout) toast.getView();

		if (toastView != null) {
			toastView.setBackgroundResource(layoutId);
			Activity activity = this.activity;
			// Padding ratio as in the other styled toasts: twice dip2px(activity, 20) on the
			// sides, once on top and bottom.
			toastView.setPadding(DensityUtil.dip2px(activity, 20) * 2,
					DensityUtil.dip2px(activity, 20),
					DensityUtil.dip2px(activity, 20) * 2,
					DensityUtil.dip2px(activity, 20));
		}
		// Gravity is set whether or not styling happened, so even an unstyled toast is centred.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * String form of toastCenter(int); handleErrorCode routes every error message through this
	 * overload.
	 */
	@Override
	public void toastCenter(String message) {
		// Centered with no offset, like the layoutId overload.
		Toast toast = Toast.makeText(this.activity.getApplicationContext(),
				message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * String form of toastCenter(int, int), with the same background, padding and centring rules.
	 */
	@Override
	public void toastCenter(String message, int layoutId) {
		Toast toast = Toast.makeText(this.activity.getApplicationContext(),
				message, Toast.LENGTH_SHORT);
		LinearLayout toastView = (LinearLayout) toast.getView();

		// A null view means only the centring below applies.
		if (toastView != null) {
			toastView.setBackgroundResource(layoutId);
			Activity activity = this.activity;
			toastView.setPadding(DensityUtil.dip2px(activity, 20) * 2,
					DensityUtil.dip2px(activity, 20),
					DensityUtil.dip2px(activity, 20) * 2,
					DensityUtil.dip2px(activity, 20));
		}
		// Centred after the optional styling, as in the resource-id overload.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
