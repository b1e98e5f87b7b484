/*
 * Serializable triple of name, picture and link strings with plain accessors; the fields are
 * capitalised, so the setters assign them without this.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class PromotionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Name;
	private String Pic;
	private String Link;
	public String getLink() {
		return Link;
	}
	public String getName() {
		return Name;
	}
	public String getPic() {
		return Pic;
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
}
