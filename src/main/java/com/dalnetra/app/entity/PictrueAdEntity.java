/*
 * Serializable image-ad record whose compareTo orders ads by a number written after '#' in
 * Description and, on a tie, by a number in parentheses in CreateTime, which getDate extracts. Any
 * sort by natural order uses this ordering; the other members are plain accessors.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 * Function : 图片广告
 * 
 */
public class PictrueAdEntity implements Serializable,
		Comparable<PictrueAdEntity> {

	private static final long serialVersionUID = 1L;

	private String Id;
	private String Name;
	private String Description;
	private String Type;
	private String Pic;
	private String Text;
	private String Link;
	private String HtmlContent;
	private String CreateTime;
	private int ADSort;

	/**
	 * A null or '#'-less description sorts before numbered ones. Example: "top#3"
	 * sorts before "top#10" because the numbers are compared, not the text.
	 */
	@Override
	public int compareTo(PictrueAdEntity agrs1) {
		String strTemp = getDescription();
		// The argument is read before the try block, so a null argument throws
		// NullPointerException to the caller instead of being caught.
		String strTemp2 = agrs1.getDescription();
		// -1 stands for a description without '#', so "x#-1" ties with one that has no '#', and
		// "x#-5" sorts before both.
		int sortNum = -1;
		int sortNum2 = -1;
		try {
			// the sort number follows the '#' in the description
			if (strTemp != null && strTemp.contains("#")) {
				// indexOf finds the first '#', so "a#b#3" yields "b#3"; that, or an empty tail
				// such as "top#", makes parseInt throw, the catch below ends in return 0, and the
				// pair counts as equal whatever the other side holds.
				sortNum = Integer.parseInt(strTemp.substring(strTemp.indexOf("#") + 1, strTemp.length()));
			}
			if (strTemp2 != null && strTemp2.contains("#")) {
				sortNum2 = Integer.parseInt(strTemp2.substring(strTemp2.indexOf("#") + 1, strTemp2.length()));
			}

			if (sortNum > sortNum2)
				return 1;
			else if (sortNum < sortNum2)
				return -1;
			else if (sortNum == sortNum2){
				// Equal times, or times that both read as 0, fall through and return 0.
				if (getDate(getCreateTime()) > (agrs1.getDate(agrs1.getCreateTime()))) { // 当排序号相同时，按创建时间排序
					return 1;
				} else if (getDate(getCreateTime()) < (agrs1.getDate(agrs1.getCreateTime()))) {
					return -1;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getADSort() {
		return ADSort;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	/**
	 * Returns the integer between the first '(' and the first ')', e.g. "x(42)y" gives 42, and 0
	 * when a bracket is missing or the text is not an int, as with "(2147483648)", which is past
	 * Integer.MAX_VALUE. If ')' comes before '(', substring throws
	 * StringIndexOutOfBoundsException, which this method does not catch.
	 */
	public int getDate(String createTime) {
		int value = 0;
		if (createTime != null && createTime.contains("(")
				&& createTime.contains(")")) {
			try {
				value = Integer.parseInt(createTime.substring(
						createTime.indexOf("(") + 1, createTime.indexOf(")")));
			} catch (NumberFormatException e) {
				value = 0;
				e.printStackTrace();
			}
		}
		return value;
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

	public void setADSort(int aDSort) {
		ADSort = aDSort;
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
