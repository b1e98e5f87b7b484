/*
 * Bundles a list of SysGiftWaresBean entries with an icon and tips text, and is held both at order
 * level by DataBean and per line by CartListBean.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;
import java.util.List;

public class SysGiftGroupBean implements Serializable {

	private String Icon;
	private List<SysGiftWaresBean> SysGiftWares;
	private String Tips;

	public String getIcon() {
		return Icon;
	}

	public List<SysGiftWaresBean> getSysGiftWares() {
		return SysGiftWares;
	}

	public String getTips() {
		return Tips;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public void setSysGiftWares(List<SysGiftWaresBean> sysGiftWares) {
		SysGiftWares = sysGiftWares;
	}

	public void setTips(String tips) {
		Tips = tips;
	}

}
