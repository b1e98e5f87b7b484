/*
 * Activity that only runs the base class setup, with no layout or behavior of its own.
 */
package com.dalnetra.app.control;

import android.os.Bundle;

import com.dalnetra.app.basic.BasicActivity;

public class QuestionListActivity extends BasicActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
