/*
 * Lets the user dial a systolic and a diastolic reading on two tune-wheel rulers, checks the pair
 * against six paired bands, and opens BloodPressureResultActivity with the band index, a cursor
 * offset and both readings. Each wheel writes its truncated value into a TextView, and onClick
 * parses those texts, so the displayed text is what gets classified. On the first visit a guide
 * popup is built after layout, and a preferences flag stops it from being built again. The toolbar
 * and guide popups are dismissed when the screen pauses or is destroyed.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.BloodGuidePopWindow;
import com.dalnetra.app.view.TuneWheelView;

/*测量血压页面*/
public class BloodPressureActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Preferences key whose presence alone, not its stored value, means the guide was already
	 * built.
	 */
	private final static String HASBLOOD_GUIDE = "bloodGuide";
	private TextView value_one, value_two;
	private TuneWheelView tunewheel_one, tunewheel_two;
	private KadToolBar mToolBar;

	/**
	 * Stays null when the guide flag already exists; it is kept so onDestroy can dismiss the
	 * popup.
	 */
	private PopupWindow popGuide;
	private String shrinkValue, diastoleValue;
	/**
	 * Both wheels share these values, so the diastolic wheel also starts at 100 inside the 20 to
	 * 250 range.
	 */
	private int defultValueOne = 100;
	private int minValueOne = 20;
	private int maxValueOne = 250;

	// 初始化数据
	private void initView() {
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_blood_pressure);
		value_one = (TextView) findViewById(R.id.tv_value_one);
		TextView category_one = (TextView) findViewById(R.id.category_one);
		category_one.setText("收缩压(高压)");
		TextView attach_info_one = (TextView) findViewById(R.id.attach_info_one);
		attach_info_one.setText("mmHg");
		tunewheel_one = (TuneWheelView) findViewById(R.id.tunewheel_one);
		tunewheel_one.initViewParam(defultValueOne, minValueOne, maxValueOne, 10);

		value_two = (TextView) findViewById(R.id.tv_value_two);
		TextView category_two = (TextView) findViewById(R.id.category_two);
		category_two.setText("舒张压(低压)");
		TextView attach_info_two = (TextView) findViewById(R.id.attach_info_two);
		attach_info_two.setText("mmHg");
		tunewheel_two = (TuneWheelView) findViewById(R.id.tunewheel_two);
		tunewheel_two.initViewParam(defultValueOne, minValueOne, maxValueOne, 10);

		findViewById(R.id.btn_blood_summit).setOnClickListener(this);

		// Seeding both texts means a submit without moving either wheel parses 100/100, which
		// fails the systolic-greater check and shows a toast.
		value_one.setText(String.valueOf(defultValueOne));
		value_two.setText(String.valueOf(defultValueOne));
		setValueChangeListener();
		
		// Posted to the toolbar so showGuide runs later on the UI thread, after onCreate has
		// returned.
		mToolBar.post(new Runnable() {
			
			@Override
			public void run() {
				showGuide() ;
			}
		}) ;
	}

	// 尺子值得变化监听
	private void setValueChangeListener() {
		tunewheel_one.setValueChangeListener(new TuneWheelView.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				// The cast truncates, so a value of 119.7 is shown and later submitted as 119.
				value_one.setText(String.valueOf((int) value));
			}
		});

		tunewheel_two.setValueChangeListener(new TuneWheelView.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				value_two.setText(String.valueOf((int) value));
			}
		});
	}

	// 显示引导条
	private void showGuide() {
		boolean ifSaveGuide = SPUtils.contains(BloodPressureActivity.this, HASBLOOD_GUIDE);
		if (!ifSaveGuide) {
			popGuide = new BloodGuidePopWindow(BloodPressureActivity.this);

		}
		// Written on every call, so the guide is constructed at most once while this preference
		// survives.
		SPUtils.put(BloodPressureActivity.this, HASBLOOD_GUIDE, true);
	}

	@Override
	public void onClick(View v) {
		// Both texts are read on every click, before the view id is checked.
		shrinkValue = value_one.getText().toString();
		diastoleValue = value_two.getText().toString();
		switch (v.getId()) {
		case R.id.btn_blood_summit:
			if (TextUtil.isEmpty(shrinkValue)) {
				ToastUtil.showCenter("输入收缩压", this);
			} else {
				if (TextUtil.isEmpty(diastoleValue)) {
					ToastUtil.showCenter("输入舒张压", this);
				} else {
					countData();
				}
			}
			break;

		default:
			break;
		}

	}

	// 判断所属区域
	private void countData() {
		// The systolic value picks one of six bands that together cover every int, and the
		// diastolic value must then fall in that band's paired range or a toast names the expected
		// range. An accepted band i sends index i and valueWidth = screenWidth*(2i-1)/12, the
		// middle of the i-th sixth of the screen. For 125/85 on a 1080 px screen, band 4 gives
		// 1080*7/12 = 630.
		try {
			int heightVal = Integer.parseInt(shrinkValue);
			int lowVal = Integer.parseInt(diastoleValue);
			Intent intent = new Intent(BloodPressureActivity.this, BloodPressureResultActivity.class);
			// Equal values are rejected too, so 100/100 reaches the toast below.
			if (heightVal > lowVal) {
				if (heightVal <= 90) {
					// Band 1: a systolic reading up to 90 needs a diastolic reading up to 60.
					if (lowVal <= 60) {
						intent.putExtra("index", 1);
						intent.putExtra("valueWidth", ScreenUtil.getWidth(this) / 12);
						intent.putExtra("shrink", shrinkValue);
						intent.putExtra("diastole", diastoleValue);
						startActivity(intent);
					} else {
						ToastUtil.showCenter("请输入不大于60的舒张压", this);
					}

				} else if (heightVal > 90 && heightVal <= 109) {
					// Band 2: systolic 91 to 109 with diastolic 61 to 69.
					if (lowVal > 60 && lowVal <= 69) {
						intent.putExtra("index", 2);
						intent.putExtra("valueWidth", ScreenUtil.getWidth(this) * 3 / 12);
						intent.putExtra("shrink", shrinkValue);
						intent.putExtra("diastole", diastoleValue);
						startActivity(intent);
					} else {
						ToastUtil.showCenter("请输入61-69的舒张压", this);
					}
				} else if (heightVal >= 110 && heightVal <= 119) {
					// Band 3: systolic 110 to 119 with diastolic 70 to 79.
					if (lowVal > 69 && lowVal <= 79) {
						intent.putExtra("index", 3);
						intent.putExtra("valueWidth", ScreenUtil.getWidth(this) * 5 / 12);
						intent.putExtra("shrink", shrinkValue);
						intent.putExtra("diastole", diastoleValue);
						startActivity(intent);
					} else {
						ToastUtil.showCenter("请输入70-79的舒张压", this);
					}
				} else if (heightVal > 119 && heightVal <= 139) {
					// Band 4: systolic 120 to 139 with diastolic 80 to 89.
					if (lowVal > 79 && lowVal <= 89) {
						intent.putExtra("index", 4);
						intent.putExtra("valueWidth", ScreenUtil.getWidth(this) * 7 / 12);
						intent.putExtra("shrink", shrinkValue);
						intent.putExtra("diastole", diastoleValue);
						startActivity(intent);
					} else {
						ToastUtil.showCenter("请输入80-89的舒张压", this);
					}
				} else if (heightVal > 139 && heightVal <= 159) {
					// Band 5: systolic 140 to 159 with diastolic 90 to 99.
					if (lowVal > 89 && lowVal <= 99) {
						intent.putExtra("index", 5);
						intent.putExtra("valueWidth", ScreenUtil.getWidth(this) * 9 / 12);
						intent.putExtra("shrink", shrinkValue);
						intent.putExtra("diastole", diastoleValue);
						startActivity(intent);
					} else {
						ToastUtil.showCenter("请输入90-99的舒张压", this);
					}
				} else if (heightVal > 159) {
					// Band 6: systolic above 159 with diastolic above 99; nothing caps the upper
					// end.
					if (lowVal > 99) {
						intent.putExtra("index", 6);
						intent.putExtra("valueWidth", ScreenUtil.getWidth(this) * 11 / 12);
						intent.putExtra("shrink", shrinkValue);
						intent.putExtra("diastole", diastoleValue);
						startActivity(intent);
					} else {
						ToastUtil.showCenter("请输入大于99的舒张压", this);
					}
				}
			} else {
				ToastUtil.showCenter("收缩压必须大于舒张压", this);
			}
		} catch (Exception e) {
			// A text that does not parse as an int lands here and only prints a stack trace, with
			// no message to the user.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood_pressure);
		initView();
		MobclickAgentUtil.recordBloodVisit(this, "血压分析访问计数");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mToolBar != null)
			mToolBar.dismissMorePop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guide is dismissed only if it is still showing, so its window does not outlive the
		// activity.
		if (null != popGuide && popGuide.isShowing())
			popGuide.dismiss();

		if (mToolBar != null) {
			mToolBar.dismissMorePop();
		}
	}

}
