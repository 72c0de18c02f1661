/*
 * Serializable holder for customer details, all kept as strings that start empty, so no getter
 * returns null until a setter is passed null.
 */
package com.meldemex.model;

import java.io.Serializable;

public class customerItem implements Serializable{
	/**
	 * The id is a String here, while areaItem and cityItem use int ids.
	 */
	private String mId = "";
	private String mCode = "";
	private String mName = "";
	private String mMobile = "";
	private String mAddress = "";
	private String mArea = "";
	private String mCity = "";
	/**
	 * Holds the customer type; searchCustomerItem keeps the matching value in a field named mType.
	 */
	private String mCustomerType = "";

	public void setId(String id) {
		this.mId = id;
	}

	public String getId() {
		return mId;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	public String getCode() {
		return mCode;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setMobile(String mobile) {
		this.mMobile = mobile;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setArea(String area) {
		this.mArea = area;
	}

	public String getArea() {
		return mArea;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public String getCity() {
		return mCity;
	}

	public void setCustomerType(String customerType) {
		this.mCustomerType = customerType;
	}

	public String getCustomerType() {
		return mCustomerType;
	}

}
