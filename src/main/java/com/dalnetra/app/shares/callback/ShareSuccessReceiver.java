/*
 * Counts share events. On the share-success action it reads the channel label and ShareRoot from
 * the intent extras and stores them in public fields that subclasses read after calling super. It
 * then reports the channel with a numeric source code to MobclickAgentUtil.recordShares.
 */
package com.dalnetra.app.shares.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.util.LogUtil;

/**
 * @Description: 分享详细回调 
 */
public class ShareSuccessReceiver extends BroadcastReceiver {
	public String shareType;
	public ShareTypes.ShareRoot root;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.dalnetra.app.action.share.success".equals(intent.getAction())) {
			shareType = intent.getStringExtra(ShareTypes.TYPE);
			Object rootExtra = intent.getSerializableExtra(ShareTypes.SHARE_ROOT);
			// A missing extra, or one of another type, becomes null and is counted below as a
			// product share (code 2).
			root = rootExtra instanceof ShareTypes.ShareRoot ? (ShareTypes.ShareRoot) rootExtra : null;
			LogUtil.println("shareRoot : " + root);
			if (root == null) {
				LogUtil.println("内存不足 : 默认统计为  产品分享" + "   shareRoot : " + root);
				MobclickAgentUtil.recordShares(context, shareType, 2);
				return;
			}
			// Codes: CODE_SHARE 1, PRODUCT_SHARE 2, COLLECT_SHARE 3, POMOTION_SHARE 4,
			// SHAKE_TREE_SHARE 5, HEALTH_SHARE 6.
			switch (root) {
			case PRODUCT_SHARE:// 产品分享
				MobclickAgentUtil.recordShares(context, shareType, 2);
				break;
			case COLLECT_SHARE:// 收藏分享
				MobclickAgentUtil.recordShares(context, shareType, 3);
				break;
			case CODE_SHARE:// 二维码分享
				MobclickAgentUtil.recordShares(context, shareType, 1);
				break;
			case POMOTION_SHARE:// 推广员分享
				MobclickAgentUtil.recordShares(context, shareType, 4);
				break;
			case SHAKE_TREE_SHARE:// 摇钱树分享
				MobclickAgentUtil.recordShares(context, shareType, 5);
				break;
			case HEALTH_SHARE:// 健康方案分享
				MobclickAgentUtil.recordShares(context, shareType, 6);
				break;
			// Every current ShareRoot constant has its own case, so only constants added later
			// reach this branch.
			default:
				LogUtil.println("内存不足 : 默认统计为  产品分享" + "   shareRoot : " + root);
				MobclickAgentUtil.recordShares(context, shareType, 2);
				break;
			}
		}
	}
}
