/*
 * Receives the results of QQ and QZone share requests and hands them to the Tencent SDK, which
 * reports the outcome to a QZoneBaseUIListener bound to this activity.
 */
package com.dalnetra.app.basic;

import android.content.Intent;

import com.tencent.tauth.Tencent;
import com.dalnetra.app.shares.QZoneBaseUIListener;

/**
 * 分享回调Activity
 */
public class ShareQQCallbackActivity extends BasicActivity {

	/**
	 * Results with any other request code are not handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QZone / QQ share request codes
		if ((requestCode == 10104) || (requestCode == 10103))
			Tencent.onActivityResultData(requestCode, resultCode, data, new QZoneBaseUIListener(this));
	}
}
