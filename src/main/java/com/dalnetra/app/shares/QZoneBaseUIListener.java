package com.dalnetra.app.shares;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dalnetra.app.R;
import com.dalnetra.app.cache.DeviceDataCache;
import com.dalnetra.app.shares.callback.ShareTypes;

/**
 * @Description: QZone 分享结果回调：成功时发出分享成功广播，取消或出错时提示
 */
public class QZoneBaseUIListener implements IUiListener {
	private Activity act;
	private String type;

	public QZoneBaseUIListener(Activity act) {
		this(act, ShareTypes.QQZONE);
	}

	/** type: the share type the success broadcast carries (ShareTypes.QQ, ShareTypes.QQZONE). */
	protected QZoneBaseUIListener(Activity act, String type) {
		this.act = act;
		this.type = type;
	}

	@Override
	public void onComplete(Object response) {
		Toast.makeText(act, R.string.share_ok, Toast.LENGTH_LONG).show();
		Intent intent = new Intent("com.dalnetra.app.action.share.success");
		intent.putExtra(ShareTypes.TYPE, type);
		intent.putExtra(ShareTypes.SHARE_ROOT, DeviceDataCache.shareRoot);
		act.sendBroadcast(intent);
	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(act, R.string.share_fail, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(act, R.string.share_cancel, Toast.LENGTH_LONG).show();
	}
}
