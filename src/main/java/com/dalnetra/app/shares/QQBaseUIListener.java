package com.dalnetra.app.shares;

import android.app.Activity;

import com.dalnetra.app.shares.callback.ShareTypes;

/**
 * @Description: QQ 分享结果回调：成功时发出分享成功广播，取消或出错时提示 (QZoneBaseUIListener with the QQ share type)
 */
public class QQBaseUIListener extends QZoneBaseUIListener {

	public QQBaseUIListener(Activity act) {
		super(act, ShareTypes.QQ);
	}
}
