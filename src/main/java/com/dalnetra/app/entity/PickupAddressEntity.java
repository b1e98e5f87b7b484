/*
 * Serializable record of one pickup location: address text, contact and opening details, transit
 * stops, an image URL, coordinates, and the province, city, district and area each stored twice,
 * as a code and as a name. The class only stores and returns these values, so it neither fills a
 * name from its code nor checks that a code and its name agree; that work rests on whoever fills
 * the object.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 *  Function : 自提地址
 * 	
 */

public class PickupAddressEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String Address;
	/**
	 * Each code here has a matching name field; setting one never updates the other.
	 */
	private String AreaCode;
	private String AreaName;
	private String BusinessHours;
	private String City;
	private String CityName;
	private String Contacts;
	private String District;
	private String DistrictName;
	private String ImgUrl;
	/**
	 * Lat and Lng are primitive doubles, so an unset location reads as 0.0, 0.0, which cannot be
	 * told apart from a real point at those coordinates; no range such as -90 to 90 for latitude
	 * is enforced.
	 */
	private double Lat;
	private double Lng;
	private String Province;
	private String ProvinceName;
	private String Remark;
	private String ShopCode;
	private String ShopName;
	private String ShortName;
	/**
	 * Kept as a String, so leading zeros, spaces and signs survive as entered and no number format
	 * is checked.
	 */
	private String Telephone;
	private String BusStop;
	private String MetroStop;
	
	public String getAddress() {
		return Address;
	}
	public String getAreaCode() {
		return AreaCode;
	}
	public String getAreaName() {
		return AreaName;
	}
	public String getBusinessHours() {
		return BusinessHours;
	}
	
	public String getBusStop() {
		return BusStop;
	}
	public String getCity() {
		return City;
	}
	public String getCityName() {
		return CityName;
	}
	public String getContacts() {
		return Contacts;
	}
	public String getDistrict() {
		return District;
	}
	public String getDistrictName() {
		return DistrictName;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public double getLat() {
		return Lat;
	}
	public double getLng() {
		return Lng;
	}
	
	public String getMetroStop() {
		return MetroStop;
	}
	public String getProvince() {
		return Province;
	}
	public String getProvinceName() {
		return ProvinceName;
	}
	public String getRemark() {
		return Remark;
	}
	public String getShopCode() {
		return ShopCode;
	}
	public String getShopName() {
		return ShopName;
	}
	public String getShortName() {
		return ShortName;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public void setBusinessHours(String businessHours) {
		BusinessHours = businessHours;
	}
	public void setBusStop(String busStop) {
		BusStop = busStop;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public void setContacts(String contacts) {
		Contacts = contacts;
	}
	public void setDistrict(String district) {
		District = district;
	}
	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public void setLat(double lat) {
		Lat = lat;
	}
	public void setLng(double lng) {
		Lng = lng;
	}
	public void setMetroStop(String metroStop) {
		MetroStop = metroStop;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public void setShopCode(String shopCode) {
		ShopCode = shopCode;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	public void setShortName(String shortName) {
		ShortName = shortName;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	
	
}
