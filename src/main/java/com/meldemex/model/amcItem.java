/*
 * Holds an AMC record as serializable data: a model name, a renew date kept as a plain string, and
 * the linked customerItem.
 */
package com.meldemex.model;

import java.io.Serializable;

public class amcItem implements Serializable{

	private String mModelName = "";
	private String mRenewDate = "";
	/**
	 * Stays null until setCustomerItemObj is called, so callers must check it before use; the
	 * string fields start empty instead.
	 */
	private customerItem customerItemObj = null;
	
	
	
	public void setModelName(String strModelName) {
		this.mModelName = strModelName;
	}
	
	public String getModelName() {
		return mModelName;
	}
	
	public void setRenewDate(String strRenewDate) {
		this.mRenewDate = strRenewDate;
	}
	
	public String getRenewDate() {
		return mRenewDate;
	}
	public void setCustomerItemObj(customerItem customerItemObj) {
		this.customerItemObj = customerItemObj;
	}
	public customerItem getCustomerItemObj() {
		return customerItemObj;
	}
}
