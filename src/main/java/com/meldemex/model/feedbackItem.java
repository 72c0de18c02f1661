/*
 * Serializable feedback record holding an int id, the complaint type, the complaint number and the
 * feedback text; complainItem holds one through its feedbackItemObj.
 */
package com.meldemex.model;

import java.io.Serializable;

public class feedbackItem implements Serializable{
	
	private int mFeedbackId = 0;
	private String mComplainType = "";
	private String mCompNo = "";
	private String mFeedback = "";
	
	public void setFeedbackId(int id) {
		this.mFeedbackId = id;
	}
	
	public int getFeedbackId() {
		return mFeedbackId;
	}
	
	public void setComplainType(String complainType) {
		this.mComplainType = complainType;
	}
	
	public String getComplainType() {
		return mComplainType;
	}
	
	/**
	 * Writes the field mCompNo, which getComplainNo reads back.
	 */
	public void setComplainNo(String complainNo) {
		this.mCompNo = complainNo;
	}
	
	public String getComplainNo() {
		return mCompNo;
	}
	
	public void setFeedback(String feedback) {
		this.mFeedback = feedback;
	}
	
	public String getFeedback() {
		return mFeedback;
	}
	

}
