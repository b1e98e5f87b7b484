/*
 * Shows the activity_test layout from LayoutRes when created and has no other state or behavior.
 */
package com.dorsania.main;

import android.app.Activity;
import android.os.Bundle;

import com.dorsania.res.LayoutRes;

public class MzhTestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_test);
	}
}
