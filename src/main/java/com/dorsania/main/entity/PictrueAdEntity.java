/*
 * Serializable record for one picture advertisement, holding its text, link, HTML content and
 * creation time, which also orders itself for sorting. compareTo reads the number after the first
 * "#" in each Description and breaks ties with getDate, which takes an int from the first bracket
 * pair in CreateTime. ADSort is only set and read through its accessors and takes no part in that
 * ordering or in toString.
 */
package com.dorsania.main.entity;

import java.io.Serializable;

public class PictrueAdEntity implements Serializable,Comparable<PictrueAdEntity>{

	private static final long serialVersionUID = 1L;

	/**
	 * 图片Id
	 */
	private String Id;

	/**
	 * 图片名称
	 */
	private String Name;

	/**
	 * 备注
	 */
	private String Description;

	private String Type;

	/**
	 * 图片地址
	 */
	private String Pic;

	/**
	 * 文本
	 */
	private String Text;

	/**
	 * 超链接地址
	 */
	private String Link;

	private String HtmlContent;

	
	/**
	 * 创建图片的时间
	 */
	private String CreateTime;

	
	/**
	 * 广告页中的排序
	 */
	private int ADSort;
	
	/**
	 * 按备注中"#"后的数字排序，数字相同时按创建时间排序
	 */
	@Override
	public int compareTo(PictrueAdEntity another) {
		// Both values start at -1, which also covers a null Description, so two entries that lack
		// "#" tie here and are ordered by time.
		int myValue = -1;
		int anotherValue = -1;
		int flag = 1;
		
		String myDescription = getDescription();
		
		String antherDescription = another.getDescription();

		// A description without "#" leaves its value at -1, so it sorts before numbered ones.
		// Example: "banner#3" against "banner#7" gives -1. A suffix that is not an
		// int, such as "#3a", throws, is caught, and also gives 0.
		try {
			if(myDescription != null && myDescription.contains("#")){
				// Everything after the first "#" is parsed, so "a#b#2" yields "b#2", which fails
				// to parse and makes the whole comparison 0; a number beyond the int range has the
				// same effect.
				myValue = Integer.parseInt(myDescription.substring(myDescription.indexOf("#")+1, myDescription.length()));
			}
			if(antherDescription != null && antherDescription.contains("#")){
				anotherValue = Integer.parseInt(antherDescription.substring(antherDescription.indexOf("#")+1, antherDescription.length()));				
			}
			
			if(myValue > anotherValue){
				return flag;
			}else if(myValue < anotherValue){
				return -1;
			}else if(myValue == anotherValue){
				// Equal numbers fall back to the bracketed number in CreateTime. Equal or
				// unparsable times give 0.
				if(getDate(getCreateTime()) > another.getDate(another.getCreateTime())){
					flag = 1;
				}else if(getDate(getCreateTime()) < another.getDate(another.getCreateTime())){
					flag = -1;
				}else{
					flag = 0;
				}
				
				return flag;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when parsing throws, because the three branches above cover every pair of
		// ints.
		return 0;
	}
	
	
	public int getADSort() {
		return ADSort;
	}


	public String getCreateTime() {
		return CreateTime;
	}


	/**
	 * 取括号中的数字，无法解析时返回0
	 */
	public int getDate(String str){
		int result = 0;
		
		if(str != null && str.contains("(") && str.contains(")")){
			try {
				str = str.substring(str.indexOf("(")+1, str.indexOf(")"));
				
				int mStr = Integer.parseInt(str);
				
				result = mStr;
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	public String getDescription() {
		return Description;
	}

	public String getHtmlContent() {
		return HtmlContent;
	}

	public String getId() {
		return Id;
	}

	public String getLink() {
		return Link;
	}

	public String getName() {
		return Name;
	}

	public String getPic() {
		return Pic;
	}

	public String getText() {
		return Text;
	}

	public String getType() {
		return Type;
	}

	public void setADSort(int d) {
		ADSort = d;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setHtmlContent(String htmlContent) {
		HtmlContent = htmlContent;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setLink(String link) {
		Link = link;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public void setText(String text) {
		Text = text;
	}

	public void setType(String type) {
		Type = type;
	}

	@Override
	public String toString() {
		return "PictrueAdEntity [Id=" + Id + ", Name=" + Name
				+ ", Description=" + Description + ", Type=" + Type + ", Pic="
				+ Pic + ", Text=" + Text + ", Link=" + Link + ", HtmlContent="
				+ HtmlContent + ", CreateTime=" + CreateTime + "]";
	}

}
