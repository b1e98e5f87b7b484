/*
 * Applies slide transitions to the wrapped activity, one resource pair on enter and the reversed
 * pair on exit; overridePendingTransition only takes effect right after startActivity or finish.
 */
package com.dalnetra.app.basic;

import android.app.Activity;

import com.dalnetra.app.ActivityAnimation;
import com.dalnetra.app.R;

public class AnimationImpl implements ActivityAnimation {
	private Activity activity;

	public AnimationImpl(Activity activity) {
		this.activity = activity;
	}

	// 右进出
	@Override
	public void enter() {
		activity.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
	}

	@Override
	public void exit() {
		activity.overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
	}
}
