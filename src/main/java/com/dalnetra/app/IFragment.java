/*
 * Lets any implementer hand out a support-library Fragment through one getter.
 */
package com.dalnetra.app;

import android.support.v4.app.Fragment;

public interface IFragment {

    Fragment getFragment();
}
