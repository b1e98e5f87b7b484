/*
 * Serializable settings for an invite-and-share page: an activity id, three picture URLs, button,
 * current and success texts, a share title and a needChange flag. The fields are public, so the
 * getters and setters are only one of two ways to reach them.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class InvitePageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String activityId;
	public String shareingPic;
	public String shareedPic;
	public String backgroudPic;
	public String btnText;
	public String nowText;
	public String successText;
	public String shareTitle;
	/**
	 * false by default, as for any boolean field left unset.
	 */
	public boolean needChange;

	public String getActivityId() {
		return activityId;
	}

	public String getBackgroudPic() {
		return backgroudPic;
	}

	public String getBtnText() {
		return btnText;
	}

	public String getNowText() {
		return nowText;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareedPic() {
		return shareedPic;
	}

	public String getShareingPic() {
		return shareingPic;
	}

	public String getSuccessText() {
		return successText;
	}

	public boolean isNeedChange() {
		return needChange;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setBackgroudPic(String backgroudPic) {
		this.backgroudPic = backgroudPic;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public void setNeedChange(boolean needChange) {
		this.needChange = needChange;
	}

	public void setNowText(String nowText) {
		this.nowText = nowText;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareedPic(String shareedPic) {
		this.shareedPic = shareedPic;
	}

	public void setShareingPic(String shareingPic) {
		this.shareingPic = shareingPic;
	}

	public void setSuccessText(String successText) {
		this.successText = successText;
	}

	@Override
	public String toString() {
		// Lists shareTitle before nowText, which differs from the declaration order; keep that in
		// mind when comparing logged output with the fields.
		return "InvitePageInfo [activityId=" + activityId + ", shareingPic="
				+ shareingPic + ", shareedPic=" + shareedPic
				+ ", backgroudPic=" + backgroudPic + ", btnText=" + btnText
				+ ", shareTitle=" + shareTitle + ", nowText=" + nowText
				+ ", successText=" + successText + ", needChange=" + needChange
				+ "]";
	}

}
