/*
 * Holds one address entry as plain mutable fields with no validation; DataBean keeps one in its
 * Address field, and Serializable lets it be written out along with that bean.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

	private String Address;
	private String Consignee;
	private String Id;
	private boolean IsDefault;
	private String MobilePhone;

	public String getAddress() {
		return Address;
	}

	public String getConsignee() {
		return Consignee;
	}

	public String getId() {
		return Id;
	}

	public String getMobilePhone() {
		return MobilePhone;
	}

	public boolean isDefault() {
		return IsDefault;
	}


	public void setAddress(String address) {
		Address = address;
	}

	public void setConsignee(String consignee) {
		Consignee = consignee;
	}

	/**
	 * The setter, like the isDefault getter, drops the Is prefix of the IsDefault field it
	 * touches.
	 */
	public void setDefault(boolean isDefault) {
		IsDefault = isDefault;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}

}
