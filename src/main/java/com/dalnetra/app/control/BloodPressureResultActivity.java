/*
 * Shows the outcome of a blood pressure check from the extras BloodPressureActivity sends. It
 * displays the reading as text, sets up a ProgressLineView2 with the band width and index, places
 * a cursor image at that width, and picks a label and description by the band index. The label
 * also goes to analytics and, together with the source tag, to SharkActivity when the shake button
 * is tapped. The retake button finishes this screen.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.view.ProgressLineView2;

public class BloodPressureResultActivity extends BasicActivity implements View.OnClickListener {

	private Button btnAgainCount;
	private TextView resultBlood, tvValueOne;
	private View btnShark;
	private ImageView mImageView;
	/**
	 * Set only by initResultBmi for indexes 1 to 6; any other index leaves it null for analytics
	 * and SharkActivity.
	 */
	private String range;
	private int valueWidth, offset, currrentIndex;
	private String shrinkValue, diastoleValue;
	private KadToolBar mToolBar;

	private void InitImageView() {
		mImageView = (ImageView) findViewById(R.id.cursor);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		// The left margin is the offset minus 15 dp in pixels; for example, an offset of 630 at
		// density 3 gives 630 - 45 = 585.
		layoutParams.setMargins(offset - (int) (ScreenUtil.getDensity(this) * 15), 0, 0, 0);
		mImageView.setLayoutParams(layoutParams);
		mImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.oval_icon));// 设置指针图片
	}

	private void initResultBmi() {
		// Indexes 1 and 2 share the low label but use different texts; indexes 5 and 6 share both
		// label and text.
		switch (currrentIndex) {
		case 1:
			range = "低血压";
			resultBlood.setText(getString(R.string.blood_too_small));
			break;
		case 2:
			range = "低血压";
			resultBlood.setText(getString(R.string.blood_small));
			break;
		case 3:
			range = "正常";
			resultBlood.setText(getString(R.string.blood_normal));
			break;
		case 4:
			range = "高血压";
			resultBlood.setText(getString(R.string.blood_height));
			break;
		case 5:
			range = "高血压";
			resultBlood.setText(getString(R.string.blood_mod_height));
			break;
		case 6:
			range = "高血压";
			resultBlood.setText(getString(R.string.blood_mod_height));
			break;
		default:
			break;
		}

	}

	private void initView() {
		if (TextUtil.notNull(getIntent())) {
			valueWidth = getIntent().getIntExtra("valueWidth", 0);
			// When an extra is absent, getIntExtra falls back to a width of 0 and an index of 1.
			currrentIndex = getIntent().getIntExtra("index", 1);
			shrinkValue = getIntent().getStringExtra("shrink");
			diastoleValue = getIntent().getStringExtra("diastole");
		}
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_blood_result);	
		tvValueOne = (TextView) findViewById(R.id.tv_value_one);
		resultBlood = (TextView) findViewById(R.id.tv_result_blood);
		// Missing string extras would print as null in this text.
		tvValueOne.setText(shrinkValue+"/"+diastoleValue+"mmHg");
		btnAgainCount = (Button) findViewById(R.id.btn_again_count);
		btnShark = findViewById(R.id.btn_shark);
		btnAgainCount.setOnClickListener(this);
		btnShark.setOnClickListener(this);
		((ProgressLineView2) findViewById(R.id.lineView)).initParams(valueWidth, currrentIndex);
		// Order matters here: offset must be set before InitImageView uses it, and initResultBmi
		// must fill range before it is recorded.
		offset = valueWidth;
		InitImageView();
		initResultBmi();
		MobclickAgentUtil.recordBloodVisit(this, range);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood_result);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_again_count:// 重新测量
			// BloodPressureActivity stays on the back stack after starting this one, so finishing
			// returns to the wheels for a new reading.
			finish();
			break;
		case R.id.btn_shark:// 摇一摇
			Intent intent = new Intent(this, SharkActivity.class);
			intent.putExtra("from", "blood");
			intent.putExtra("range", range);
			startActivity(intent);
			MobclickAgentUtil.recordBloodVisit(this, "血压分析摇一摇更健康点击计数");
			break;
		default:
			break;
		}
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
	}

}
