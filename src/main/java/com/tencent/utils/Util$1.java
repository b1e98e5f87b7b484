/*
 * Thread that hands its context and bundle to HttpUtils_2.openUrl2 as a GET request to a fixed
 * report address; any exception is printed, not rethrown.
 */
package com.tencent.utils;

import android.content.Context;
import android.os.Bundle;

final class Util$1 extends Thread {
	final Context context;
	final Bundle bundle;

	Util$1(Context context, Bundle bundle) {
		super();
		this.context = context;
		this.bundle = bundle;
	}

	@Override
	public final void run() {
		try {
			HttpUtils_2.openUrl2(this.context,
					"http://cgi.qplus.com/report/report", "GET",
					this.bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
