/*
 * Constants for the QQ and Weibo share flows; the Weibo activity passes the Weibo app key and
 * scope into its SDK auth info.
 */
package com.dalnetra.app.shares;

public interface ShareConfig {
	String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	String QQUSERSHARE = "QQUSERSHARE";
	
	String WEIBOAPP_KEY = "YOUR_WEIBO_APP_KEY";
	String WEIBOAPP_SECRIT = "YOUR_WEIBO_APP_SECRET";
	String WEIBOUSERSHARE ="WEIBO_USER_SHARE";
	
	String APP_KEY = "YOUR_APP_KEY";
	String APP_SECRIT = "YOUR_APP_SECRET";
	
	/**
	 * Comma-separated Weibo permission names, given as the scope of the AuthInfo.
	 */
	String WEIBO_SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";
}
