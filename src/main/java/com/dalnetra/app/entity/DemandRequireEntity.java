/*
 * Serializable bean with private capitalized fields and matching getters and setters; Price is a
 * double and Type an int, both 0 until set.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class DemandRequireEntity implements Serializable {
	private String ConsultTEL;
	private String Id;
	private String Pic;
	private double Price;
	private String SubmitBtnText;
	private String Title;
	private int Type;

	public String getConsultTEL() {
		return ConsultTEL;
	}

	public String getId() {
		return Id;
	}

	public String getPic() {
		return Pic;
	}

	public double getPrice() {
		return Price;
	}

	public String getSubmitBtnText() {
		return SubmitBtnText;
	}

	public String getTitle() {
		return Title;
	}

	public int getType() {
		return Type;
	}

	/**
	 * The parameters are lower-case, so each setter writes the capitalized field without a this
	 * qualifier; for example, setId(id) assigns Id.
	 */
	public void setConsultTEL(String consultTEL) {
		ConsultTEL = consultTEL;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public void setSubmitBtnText(String submitBtnText) {
		SubmitBtnText = submitBtnText;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setType(int type) {
		Type = type;
	}

}
