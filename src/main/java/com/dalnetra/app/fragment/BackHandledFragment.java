/*
 * Base for fragments that take part in back-key handling. onCreate requires the hosting activity
 * to implement BackHandledInterface and throws ClassCastException if it does not. onStart
 * registers the fragment as the selected one, so the activity can forward back presses to
 * onBackPressed, where a subclass returns true if it consumed the press.
 */
package com.dalnetra.app.fragment;

import android.os.Bundle;

import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.inter.BackHandledInterface;

/**
 * 当页面支持回退的时候
 */
public abstract class BackHandledFragment extends BasicFragment
{
	protected BackHandledInterface backHandledInterface;

	/**
	 * <pre>
	 * 当回退键时被调用
	 * <pre/>
	 * @return false没有处理，或者已经完全执行   true处理了
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Checking in onCreate makes a wrong host fail as soon as the fragment is created, before
		// onStart uses the field.
		if (!(getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		} else {
			this.backHandledInterface = (BackHandledInterface) getActivity();
		}
	}

	@Override
	public void onStart() {
		// Registration repeats on every start, so the activity holds whichever fragment started
		// most recently.
		super.onStart();

		// Register this fragment with the hosting activity once started
		backHandledInterface.setSelectedFragment(this);
	}
}
