/*
 * Serializable holder for one enquiry: its number, dates, subject, remark, assignee, status and
 * inserting user as strings, plus the customer it belongs to. Dates are plain strings that are
 * never parsed. The customer is a searchCustomerItem, not a customerItem, and since that class is
 * also Serializable, a whole enquiryItem can be passed in an Intent or Bundle.
 */
package com.meldemex.model;

import java.io.Serializable;

public class enquiryItem implements Serializable{

	private String mEnquiryNo = "";
	private String mEnquiryDate = "";
	private String mEnquiryfor = "";
	private String mRemark = "";
	private String mVisitDate = "";
	private String mNextFDate = "";
	private String mFinalDate = "";
	private String mAllotedTo = "";
	private String mStatus = "";
	private String mInsertBy = "";
	/**
	 * Has no access modifier, so classes in com.meldemex.model can read or set it without the
	 * accessors. It is null until set, while every string field starts empty.
	 */
	searchCustomerItem customerObj = null;
	
	
	
	public String getEnquiryNo() {
		return mEnquiryNo;
	}


	public void setEnquiryNo(String enquiryNo) {
		this.mEnquiryNo = enquiryNo;
	}


	public String getEnquiryDate() {
		return mEnquiryDate;
	}


	public void setEnquiryDate(String enquiryDate) {
		this.mEnquiryDate = enquiryDate;
	}


	/**
	 * The lowercase "f" in this name differs from enquiryFollowupsItem's getEnquiryFor, so callers
	 * must use each class's own spelling.
	 */
	public String getEnquiryfor() {
		return mEnquiryfor;
	}


	public void setEnquiryfor(String enquiryfor) {
		this.mEnquiryfor = enquiryfor;
	}


	public String getRemark() {
		return mRemark;
	}


	public void setRemark(String remark) {
		this.mRemark = remark;
	}


	public String getVisitDate() {
		return mVisitDate;
	}


	public void setVisitDate(String visitDate) {
		this.mVisitDate = visitDate;
	}


	public String getNextFDate() {
		return mNextFDate;
	}


	public void setNextFDate(String nextFDate) {
		this.mNextFDate = nextFDate;
	}


	public String getFinalDate() {
		return mFinalDate;
	}


	public void setFinalDate(String finalDate) {
		this.mFinalDate = finalDate;
	}


	public String getAllotedTo() {
		return mAllotedTo;
	}


	public void setAllotedTo(String allotedTo) {
		this.mAllotedTo = allotedTo;
	}


	public String getStatus() {
		return mStatus;
	}


	public void setStatus(String status) {
		this.mStatus = status;
	}


	public String getInsertBy() {
		return mInsertBy;
	}


	public void setInsertBy(String insertBy) {
		this.mInsertBy = insertBy;
	}


	public searchCustomerItem getCustomerObj() {
		return customerObj;
	}


	public void setCustomerObj(searchCustomerItem customerObj) {
		this.customerObj = customerObj;
	}


}
