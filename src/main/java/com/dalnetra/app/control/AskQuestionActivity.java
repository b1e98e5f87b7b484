/*
 * Lets a user write a question about the product whose id arrives in the launching intent, pick
 * one of four question types in a full-window popup, optionally give an email address, and POST
 * the question to the server. In the popup, the selected switch is marked by carrying the view tag
 * TAG. Pressing confirm copies that selection into currentPosition and tag, and updates the type
 * label. The text watcher and setCurrentPosition enable the submit button only once there is
 * non-blank text and a confirmed type. On submit, the length and email are checked, requestSubmit
 * sends the form, and MyCallback reports the reply, closing the screen on success.
 */
package com.dalnetra.app.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.imageloader.IdFactoryUtil;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.SwitcherView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@comment 提问
 */
public class AskQuestionActivity extends BasicActivity implements View.OnClickListener{

	private KadToolBar mToolBar;
	/**
	 * Index of the committed question type, 0 to 3. It starts at 0, so getType returns "1" and the
	 * popup preselects the first switch before the user has confirmed anything.
	 */
	private int currentPosition = 0;
	private PopupWindow popupWindow;
	
	private LinearLayout popupWindowLayout;
	
	/**
	 * Stays -1 until setCurrentPosition records a confirmed type, then mirrors currentPosition.
	 * While it is -1, the watcher keeps the submit button disabled however much text is typed.
	 */
	private int tag = -1;

	/**
	 * Marker tag for the one selected switch in the popup. findViewWithTag compares with equals,
	 * so any boxed Long of this value matches, and at most one switch is expected to carry it at a
	 * time.
	 */
	private static final long TAG = Long.MAX_VALUE;
	
	private String productId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_question);
		initView();
		initPopupWindow();
		
		// productId is read after the views are wired. It is only used later, when requestSubmit
		// builds its parameters, so it may be null if the intent has no such extra.
		productId = getIntent().getStringExtra("productId");
	}
	
	private void initView()
	{
		mToolBar = (KadToolBar)findViewById(R.id.toolbar_ask_question);
		
		SwitcherView sv = (SwitcherView) findViewById(R.id.sv_send);
		
		Bitmap bitmapon = BitmapFactory.decodeResource(getResources(), R.drawable.msg_on);
		Bitmap bitmapoff = BitmapFactory.decodeResource(getResources(), R.drawable.msg_off);
		// Each decoded bitmap is handed to the inherited put under a freshly generated id,
		// alongside being set on the switch.
		put(IdFactoryUtil.getInstance().genId(), bitmapon);
		put(IdFactoryUtil.getInstance().genId(), bitmapoff);
		
		sv.setBitmapOn(bitmapon);
		sv.setBitmapOff(bitmapoff);
		
		sv.setOnCheckedChangedListener(new CheckedChangedListener());
		// The send-by-email switch starts off, so the email row begins hidden.
		sv.setChecked(false);
		
		EditText et = (EditText) findViewById(R.id.et_content);
		
		et.addTextChangedListener(new Watcher());
		
		Button btn = (Button) findViewById(R.id.btn_submit);
		btn.setOnClickListener(this);
		
		findViewById(R.id.rl_is_send).setOnClickListener(this);
		
		mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
			
			@Override
			public void onClick() {
				// The right toolbar action hides the keyboard before closing, so it is not left
				// showing over the previous screen.
				HideSoftInputUtil.hideSoftInput(AskQuestionActivity.this);
				finish();
			}
		});
		
	}
	
	/**
	 *@comment 提交咨询
	 */
	public void submitQuestion(View v)
	{}
	
	/**
	 *@comment 类型选择
	 */
	public void chooseType(View v)
	{
		// Before the popup opens, setChecked re-syncs its switches to the committed type, so a
		// pending selection that was not confirmed is discarded.
		HideSoftInputUtil.hideSoftInput(AskQuestionActivity.this);
		setChecked();
		showPopupWindow();
	}
	
	/**
	 * Builds a POST with five form fields and sends it to the chat URL, with the statistics
	 * entity's string form appended. The callback's hashCode is the key that ties the callback,
	 * the message handler entry and the queued task together, so all three must use the same
	 * value.
	 */
	private void requestSubmit(final String type, final String quQest, final String issend, final String email)
	{
		showLoadingDialog(null, true);
		
		
		MyCallback myCallback = new MyCallback();
		getMessageHandler().put(myCallback.hashCode(), myCallback);
		
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		param.add(new BasicNameValuePair("productId", productId));
		param.add(new BasicNameValuePair("questionType", type));
		param.add(new BasicNameValuePair("question", quQest));
		param.add(new BasicNameValuePair("isSend", issend));
		param.add(new BasicNameValuePair("email", email));
		
		String url = Const.URL_SEND_CHAT + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
		
		HttpRequest request = new HttpRequest(param, myCallback.hashCode(), url, getMessageHandler());
		request.setRequestMethod("POST");
		
		addTask(myCallback.hashCode(), request);
		request.start();
		
	}
	
	private final class Watcher implements TextWatcher
	{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			String str = s.toString().trim();
			Button btn = (Button) findViewById(R.id.btn_submit);
			// Example: typing "  " trims to an empty string and disables the button. Typing "abcd"
			// before any type is confirmed also disables it, because tag is still -1.
			if(TextUtils.isEmpty(str) || tag == -1)
			{
				btn.setEnabled(false);
				return ;
			}
			
			
			btn.setEnabled(true);
			
		}
	}
	
	private void showPopupWindow()
	{
		// popupWindow stays null until InitPopupWindowTask has run, so an early call does nothing
		// instead of failing.
		if(popupWindow != null && !popupWindow.isShowing())
		{
			popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	
	
	private void setChecked()
	{
		// Clears whichever switch currently holds TAG, then tags and checks the switch for
		// currentPosition. Example: with currentPosition 2, sv_third becomes the tagged, checked
		// switch. A value outside 0 to 3 returns after the clearing step and leaves nothing
		// selected.
		if(popupWindowLayout.findViewWithTag(TAG) != null)
		{
			SwitcherView sv = (SwitcherView) popupWindowLayout.findViewWithTag(TAG);
			sv.setChecked(false);
			sv.setTag(null);
		}

		if(currentPosition != -1)
		{
			SwitcherView sv = null;
			if(currentPosition == 0)
			{
				sv = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_first);
			}else
				if(currentPosition == 1)
				{
					sv = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_second);
				}else if(currentPosition == 2)
				{
					sv = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_third);
				}else if(currentPosition == 3)
				{
					sv = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_forth);
				}else
				{
					return ;
				}
				sv.setTag(TAG);
				sv.setChecked(true);
		}
	}
	
	
	/**
	 *@comment 选中之后其它的都要不选中
	 */
	private final class CheckChanged implements SwitcherView.OnCheckedChangedListener
	{
		@Override
		public void onCheckedChanged(SwitcherView sView, boolean isChecked) {
			if(isChecked)
			{
				// Makes the four switches behave as a single-choice group. Turning one on unchecks
				// and untags the previously tagged switch, unless it is the same view, and then
				// moves TAG onto the new one. Turning a switch off just drops its tag.
				if(popupWindowLayout.findViewWithTag(TAG) != null)
				{
					SwitcherView sv = (SwitcherView) popupWindowLayout.findViewWithTag(TAG);
					if(sv != sView)
					{
						sv.setChecked(false);
						sv.setTag(null);
					}
				}
				
				sView.setTag(TAG);
			}else
			{
				sView.setTag(null);
			}
			
			
		}
	}
	
	private void clearChecked()
	{
		// Unchecks and untags the current selection, if any. The tv_ handlers call this before
		// marking their own switch, so only one switch is tagged.
		if(popupWindowLayout.findViewWithTag(TAG) != null)
		{
			SwitcherView sv = (SwitcherView) popupWindowLayout.findViewWithTag(TAG);
			sv.setChecked(false);
			sv.setTag(null);
		}
	}
	
	private void initPopupWindow()
	{
		// Posting to the decor view defers building the popup until after onCreate returns. The
		// popup is then sized from the decor view's width and height as read at that moment.
		getWindow().getDecorView().post(new InitPopupWindowTask());
	}
	
	
	/**
	 *@comment 取得问题的类型
	 */
	private String getType()
	{
		// Maps the committed position to the server's type code: 0→"1", 1→"2", 2→"3", 3→"5". Any
		// other value falls back to "1".
		if(this.currentPosition == 0)
			/*商品咨询*/
		{
			return "1";
		}else
			if(this.currentPosition == 1)
				/*库存和配送*/
			{
				return "2";
			}else
				if(this.currentPosition == 2)
					/*支付问题*/
				{
					return "3";
				}else
					if(this.currentPosition == 3)
						/*促销及赠品*/
					{
						return "5";
					}
		
		
		return "1";
	}
	
	private void dismissPopupWindow()
	{
		if(popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if(id == R.id.iv_close)
		{
			HideSoftInputUtil.hideSoftInput(AskQuestionActivity.this);
			dismissPopupWindow();
		}else
			if(id == R.id.ll_content)
			{
				// ll_content is the id checked here for closing the popup without confirming; the
				// popup's root layout is also registered with this listener.
				dismissPopupWindow();
			}else
				if(id == R.id.tv_first)
				{
					clearChecked();
					SwitcherView sv = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_first);
					sv.setChecked(true);
					sv.setTag(TAG);
				}else
					if(id == R.id.tv_second)
					{
						clearChecked();
						SwitcherView sv = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_second);
						sv.setChecked(true);
						sv.setTag(TAG);
					}else
						if(id == R.id.tv_third)
						{
							clearChecked();
							SwitcherView sv = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_third);
							sv.setChecked(true);
							sv.setTag(TAG);
						}else
							if(id == R.id.tv_forth)
							{
								clearChecked();
								SwitcherView sv = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_forth);
								sv.setChecked(true);
								sv.setTag(TAG);
							}else
								if(id == R.id.btn_comfirm)
								{
									// If no switch is tagged, confirm just closes the popup and
									// the previously committed type stays in force.
									if(popupWindowLayout.findViewWithTag(TAG) != null)
									{
										SwitcherView sv = (SwitcherView) popupWindowLayout.findViewWithTag(TAG);
										setCurrentPosition(sv.getId());
									}
									dismissPopupWindow();
								}else
									if(id == R.id.btn_submit)
									{
										SwitcherView sv = (SwitcherView) findViewById(R.id.sv_send);
										
										EditText et = (EditText) findViewById(R.id.et_content);
										
										String quest = et.getText().toString().trim();
										
										// The trimmed text must have at least 4 characters. For
										// example, "abc" is rejected with a toast, and "abcd"
										// passes on to the next check.
										if(quest.length() < 4)
										{
											toast("您咨询的内容不能少于4个字");
											return ;
										}
										
										// When email delivery is off, the question is sent with
										// isSend "false" and an empty email, and the address field
										// is never read.
										if(!sv.isChecked())
										{
											requestSubmit(getType(), quest, "false", "");
											
											return ;
										}
										
										EditText et_email = (EditText) findViewById(R.id.et_youxiang);
										
										String email = et_email.getText().toString().trim();
										
										if(TextUtils.isEmpty(email))
										{
											toast("邮箱地址不能为空");
											return ;
										}
										
										// Before sending with isSend "true", a non-empty address
										// must fully match this pattern: one or more alphanumeric
										// groups, each optionally followed by one of - | _ or .,
										// then an alphanumeric character and @, then domain labels
										// each ending in a dot, then a final run of at least two
										// letters.
										Pattern pattern = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
										
										Matcher matcher = pattern.matcher(email);
										
										if(!matcher.matches())
										{
											toast("邮箱地址不正确");
											return ;
										}
										
										requestSubmit(getType(), quest, "true", email);
									}
									else
										if(id == R.id.rl_is_send)
										{
											SwitcherView sv = (SwitcherView) findViewById(R.id.sv_send);
											// Tapping the row toggles the switch and sets the
											// email row's visibility directly from the new state.
											sv.setChecked(!sv.isChecked());
											
											LinearLayout ll_email = (LinearLayout) findViewById(R.id.ll_email);
											ll_email.setVisibility(sv.isChecked() ? View.VISIBLE : View.GONE);
										}
										
	}
	
	private void setCurrentPosition(int id)
	{
		// Sets currentPosition, tag and the type label from the chosen switch id. An unknown id
		// leaves all three unchanged. The submit button is then re-evaluated from the current
		// question text alone.
		TextView tv = (TextView) findViewById(R.id.tv_type);
		if(id == R.id.sv_first)
		{
			currentPosition = 0;
			tag = 0;
			tv.setText("商品问题");
		}else
			if(id == R.id.sv_second)
			{
				currentPosition = 1;
				tag = 1;
				tv.setText("库存及配送");
			}else
				if(id == R.id.sv_third)
				{
					currentPosition = 2;
					tag = 2;
					tv.setText("支付问题");
				}else
					if(id == R.id.sv_forth)
					{
						currentPosition = 3;
						tag = 3;
						tv.setText("促销及赠品");
					}	
		
		String question = ((EditText)findViewById(R.id.et_content)).getText().toString().trim();
		Button btn = (Button) findViewById(R.id.btn_submit);
		if(!TextUtils.isEmpty(question))
		{
			btn.setEnabled(true);
		}else
		{
			btn.setEnabled(false);
		}
	}
	
	
	
	private final class CheckedChangedListener implements SwitcherView.OnCheckedChangedListener
	{
		@Override
		public void onCheckedChanged(SwitcherView sView, boolean isChecked) {
			// Shows the email row while the send switch is on and removes it from layout (GONE)
			// while it is off.
			LinearLayout ll_email = (LinearLayout) findViewById(R.id.ll_email);
			ll_email.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		}
	}
	
	
	
	private final class InitPopupWindowTask implements Runnable
	{

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			popupWindowLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_choose_question_type, null);
			
			SwitcherView sv_first = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_first);
			SwitcherView sv_second = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_second);
			SwitcherView sv_third = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_third);
			SwitcherView sv_forth = (SwitcherView) popupWindowLayout.findViewById(R.id.sv_forth);
			
			Bitmap bitmap_off = BitmapFactory.decodeResource(getResources(), R.drawable.circle_checked_false);
			Bitmap bitmap_on = BitmapFactory.decodeResource(getResources(), R.drawable.circle_checked_true);
			
			put(IdFactoryUtil.getInstance().genId(), bitmap_off);
			put(IdFactoryUtil.getInstance().genId(), bitmap_on);
			
			sv_first.setBitmapOff(bitmap_off);
			sv_first.setBitmapOn(bitmap_on);
			
			sv_second.setBitmapOff(bitmap_off);
			sv_second.setBitmapOn(bitmap_on);
			
			sv_third.setBitmapOff(bitmap_off);
			sv_third.setBitmapOn(bitmap_on);
			
			sv_forth.setBitmapOff(bitmap_off);
			sv_forth.setBitmapOn(bitmap_on);
			
			
			// All four type switches start unchecked and untagged. setChecked selects the
			// committed one each time the popup opens.
			sv_first.setChecked(false);
			sv_second.setChecked(false);
			sv_third.setChecked(false);
			sv_forth.setChecked(false);
			
			// One shared listener instance serves all four switches, because the single-choice
			// rule only depends on which view holds TAG.
			CheckChanged cc = new CheckChanged();
			sv_first.setOnCheckedChangedListener(cc);
			sv_second.setOnCheckedChangedListener(cc);
			sv_third.setOnCheckedChangedListener(cc);
			sv_forth.setOnCheckedChangedListener(cc);
			
			
			
			popupWindowLayout.findViewById(R.id.iv_close).setOnClickListener(AskQuestionActivity.this);
			popupWindowLayout.setOnClickListener(AskQuestionActivity.this);
			
			popupWindowLayout.findViewById(R.id.tv_first).setOnClickListener(AskQuestionActivity.this);
			popupWindowLayout.findViewById(R.id.tv_second).setOnClickListener(AskQuestionActivity.this);
			popupWindowLayout.findViewById(R.id.tv_third).setOnClickListener(AskQuestionActivity.this);
			popupWindowLayout.findViewById(R.id.tv_forth).setOnClickListener(AskQuestionActivity.this);
			popupWindowLayout.findViewById(R.id.btn_comfirm).setOnClickListener(AskQuestionActivity.this);
			
			// The popup covers the whole decor view and takes focus. A background drawable is set
			// so that, together with outside-touchable, touches outside the content can close it.
			popupWindow = new PopupWindow(popupWindowLayout,
					getWindow().getDecorView().getWidth(), getWindow()
					.getDecorView().getHeight());
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			
		}
	}

	/**
	 *@comment 提交成功之后
	 */
	private final class MyCallback extends AbstractCallback
	{
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}
		
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			toast(R.string.request_fail);
		}
		
		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			// The loading dialog is closed before the inherited handling runs, which is expected
			// to lead on to onResponseJson.
			super.onHttpOkSimpleResult(result);
		}
		
		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			
			try {
				JSONObject object = new JSONObject(result.getResultString());
				
				// The reply is expected to hold an integer Code and a string Msg. Msg is always
				// toasted, and only Code 1 closes the screen. If either key is missing or the text
				// is not valid JSON, a JSON failure toast is shown instead.
				int Code = object.getInt("Code");
				String Msg = object.getString("Msg");
				
				toast(Msg);
				
				if(Code == 1)
				{
					AskQuestionActivity.this.finish();
				}
					
				
			} catch (JSONException e) {
				e.printStackTrace();
				toast(R.string.json_fail);
			}
			
		}
	}
	
	
}
