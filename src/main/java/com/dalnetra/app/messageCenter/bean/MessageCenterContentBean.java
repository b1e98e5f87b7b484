package com.dalnetra.app.messageCenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @Description: TODO(消息中心详情)
 *
 */
public class MessageCenterContentBean implements Serializable {
	public int Code;
	public List<MessageCenterContentItem> Data;
	public String Message;
	public boolean Result;

	public static class MessageCenterContentItem implements Serializable {
		/**
		 * 	"Desc": "string",
			"Id": "string",
			"Logo": "string",
			"Name": "string",
			"Time": "string"
		 */
		public String Desc;
		public String Id;
		public String Logo;
		public String Name;
		public String Time;
		public int Num;
		public int TemplateType;
	}
}
