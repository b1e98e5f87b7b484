package com.dalnetra.app.messageCenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @Description: TODO(消息中心种类列表)
 *
 */
public class MessageCategoryBean implements Serializable {
	public int Code;
	public List<MessageCategoryItem> Data;
	public String Message;
	public boolean Result;

	public static class MessageCategoryItem implements Serializable {
		/**
		 * 	//消息中心标题
			"Desc": "string",//消息中心描述
			"Image": "string",//消息中心图标
			"Link": "string",//消息中心链接
			"Time": "string"
		 */
		public String Desc;
		public String Id;
		public String Image;
		public String Link;
		public String Time;
		public String Title;
	}
}
