package com.dalnetra.app.inter;

import com.dalnetra.app.fragment.BackHandledFragment;

/**
 * This interface must implement : <br>
 * <p>
 * Activity must implement this interface and the {@link BackHandledFragment} will use
 * it to propagate to the host activity
 *
 */
public interface BackHandledInterface {
	
	public abstract void setSelectedFragment(BackHandledFragment backHandledFragment);
}
