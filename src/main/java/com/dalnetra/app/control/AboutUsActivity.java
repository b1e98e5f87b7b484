package com.dalnetra.app.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.util.VersionUtil;

/**
 * About us (ActivityUtil.goAboutUsActivity): the app's name and version.
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText(getString(R.string.app_name) + " " + VersionUtil.getVersionName(this));
		setContentView(text);
	}
}
