/*
 * Serializable holder for a customer found by search. It has the same string fields as
 * customerItem but also a state, and it keeps the type in mType rather than mCustomerType.
 * enquiryItem stores one as its customer, which is why this class must stay Serializable.
 */
package com.meldemex.model;

import java.io.Serializable;

public class searchCustomerItem implements Serializable {

	private String mId = "";
	private String mCode = "";
	private String mName = "";
	private String mMobile = "";
	private String mAddress = "";
	private String mArea = "";
	private String mCity = "";
	private String mType = "";
	/**
	 * Holds the state; customerItem has no matching field, so it is lost when data is copied
	 * across.
	 */
	private String mState = "";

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

	public void setType(String type) {
		this.mType = type;
	}

	public String getType() {
		return mType;
	}

	public String getState() {
		return mState;
	}

	public void setState(String state) {
		this.mState = state;
	}

}
