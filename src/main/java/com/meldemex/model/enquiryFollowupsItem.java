/*
 * Serializable holder for one follow-up on an enquiry: an int id plus the enquiry number, the
 * subject, several dates, status, remark, the inserting user and a response. Dates are plain
 * strings that are never parsed, and every field starts as 0 or the empty string.
 */
package com.meldemex.model;

import java.io.Serializable;

public class enquiryFollowupsItem implements Serializable{

	private int mId = 0;
	/**
	 * Holds the enquiry number as a string; enquiryItem keeps a value of the same kind.
	 */
	private String mEnquiryNo = "";
	private String mEnquiryFor = "";
	private String mNextFDate = "";
	private String mVisitDate = "";
	private String mFinalDate = "";
	private String mStatus = "";
	/**
	 * As with the other fields here, any string is accepted, including null.
	 */
	private String mRemark = "";
	private String mInsertBy = "";
	/**
	 * The response is set and read only through its own getter and setter; nothing else in the
	 * class uses it.
	 */
	private String mResponse = "";
	
	

	public int getId() {
		return mId;
	}
	public void setId(int id) {
		this.mId = id;
	}
	public String getEnquiryNo() {
		return mEnquiryNo;
	}
	public void setEnquiryNo(String enquiryNo) {
		this.mEnquiryNo = enquiryNo;
	}
	public String getEnquiryFor() {
		return mEnquiryFor;
	}
	public void setEnquiryFor(String enquiryFor) {
		this.mEnquiryFor = enquiryFor;
	}
	public String getNextFDate() {
		return mNextFDate;
	}
	public void setNextFDate(String nextFDate) {
		this.mNextFDate = nextFDate;
	}
	public String getVisitDate() {
		return mVisitDate;
	}
	public void setVisitDate(String visitDate) {
		this.mVisitDate = visitDate;
	}
	public String getFinalDate() {
		return mFinalDate;
	}
	public void setFinalDate(String finalDate) {
		this.mFinalDate = finalDate;
	}
	public String getStatus() {
		return mStatus;
	}
	public void setStatus(String status) {
		this.mStatus = status;
	}
	public String getRemark() {
		return mRemark;
	}
	public void setRemark(String remark) {
		this.mRemark = remark;
	}
	public String getInsertBy() {
		return mInsertBy;
	}
	public void setInsertBy(String insertBy) {
		this.mInsertBy = insertBy;
	}
	
	public String getResponse() {
		return mResponse;
	}
	
	public void setResponse(String response) {
		this.mResponse = response;
	}
}
