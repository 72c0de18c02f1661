/*
 * Serializable holder for one complaint record, with string, int and object fields that have one
 * getter and one setter each and no checks. Dates and the amount are stored as given strings and
 * are never parsed here. Besides the record data it carries two display values, a status colour
 * and a feedback-view visibility, which a list row can apply directly. The linked customer and
 * feedback objects are both Serializable, so a whole complainItem can be placed in an Intent or
 * Bundle.
 */
package com.meldemex.model;

import android.graphics.Color;
import android.view.View;

import java.io.Serializable;

public class complainItem implements Serializable{

	private String mAssignedTo = "";
	/**
	 * 0 is the default when no assignee id has been set; the assignee's name is kept separately in
	 * mAssignedTo.
	 */
	private int mAssignedToID = 0;
	private String mComplainDate = "";
	private String mComplainDesc = "";
	private String mComplainNumber = "";
	private String mReceivedBy = "";
	/**
	 * Like mAssignedToID, this id starts at 0 and is kept apart from the receiver's name string.
	 */
	private int mReceivedByID = 0;
	private String mComplainBy = "";
	private String mDescription = "";
	private String mModel = "";
	private String mScheduleDate = "";
	private String mStatus = "";
	/**
	 * The default is an ARGB int, fully opaque green.
	 */
	private int mStatusColor = Color.GREEN;
	private String mType = "";
	private String mSolveDate = "";
	private String mWorkDesc = "";
	/**
	 * Kept as text, so any formatting or number parsing is left to the caller.
	 */
	private String mAmount = "";
	private String mTechPhoto = "";
	/**
	 * Holds an Android View visibility constant and starts as View.GONE, so the feedback view
	 * stays hidden unless a caller sets VISIBLE or INVISIBLE.
	 */
	private int DropFeedbackVisibility = View.GONE;
	/**
	 * Both linked objects stay null until their setters are called, unlike the string fields,
	 * which start empty.
	 */
	private customerItem customerItemObj = null;
	private feedbackItem feedbackItemObj = null;
	
	public void setAssignedTo(String assignedTo) {
		this.mAssignedTo = assignedTo;
	}
	
	public int getAssignedToID() {
		return mAssignedToID;
	}
	
	public void setAssignedToID(int assignedToID) {
		this.mAssignedToID = assignedToID;
	}
	
	public String getAssignedTo() {
		return mAssignedTo;
	}
	
	public void setComplainDate(String complainDate) {
		this.mComplainDate = complainDate;
	}
	
	public String getComplainDate() {
		return mComplainDate;
	}
	
	public void setComplainDesc(String complainDesc) {
		this.mComplainDesc = complainDesc;
	}
	
	public String getComplainDesc() {
		return mComplainDesc;
	}
	
	public void setComplainNumber(String complainNumber) {
		this.mComplainNumber = complainNumber;
	}
	
	public String getComplainNumber() {
		return mComplainNumber;
	}
	
	public void setReceivedBy(String receivedBy) {
		this.mReceivedBy = receivedBy;
	}
	
	public String getReceivedBy() {
		return mReceivedBy;
	}
	
	public int getReceivedByID() {
		return mReceivedByID;
	}
	
	public void setReceivedByID(int receivedByID) {
		this.mReceivedByID = receivedByID;
	}
	
	public void setComplainBy(String complainBy) {
		this.mComplainBy = complainBy;
	}
	
	public String getComplainBy() {
		return mComplainBy;
	}
	
	public void setDescription(String description) {
		this.mDescription = description;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public void setModel(String model) {
		this.mModel = model;
	}
	
	public String getModel() {
		return mModel;
	}
	
	public void setScheduleDate(String scheduleDate) {
		this.mScheduleDate = scheduleDate;
	}
	
	public String getScheduleDate() {
		return mScheduleDate;
	}
	
	public void setStatus(String status) {
		this.mStatus = status;
	}
	
	public String getStatus() {
		return mStatus;
	}
	
	/**
	 * Any int is accepted and is used as an ARGB colour; for example, Color.RED replaces the
	 * default green.
	 */
	public void setStatusColor(int statusColor) {
		this.mStatusColor = statusColor;
	}
	
	public int getStatusColor() {
		return mStatusColor;
	}
	
	public void setType(String type) {
		this.mType = type;
	}
	
	public String getType() {
		return mType;
	}

	public void setCustomerItemObj(customerItem customerItemObj) {
		this.customerItemObj = customerItemObj;
	}
	
	public customerItem getCustomerItemObj() {
		return customerItemObj;
	}
	
	public void setSolveDate(String solveDate) {
		this.mSolveDate = solveDate;
	}
	
	public String getSolveDate() {
		return mSolveDate;
	}

	public void setWorkDesc(String workDesc) {
		this.mWorkDesc = workDesc;
	}
	
	public String getWorkDesc() {
		return mWorkDesc;
	}
	
	public void setAmount(String amount) {
		this.mAmount = amount;
	}
	
	public String getAmount() {
		return mAmount;
	}
	
	public void setTechPhoto(String techPhoto) {
		this.mTechPhoto = techPhoto;
	}
	
	public String getTechPhoto() {
		return mTechPhoto;
	}
	
	/**
	 * No range check is made, so the value should be View.VISIBLE, View.INVISIBLE or View.GONE to
	 * work with setVisibility.
	 */
	public void setDropFeedbackVisibility(int dropFeedbackVisibility) {
		this.DropFeedbackVisibility = dropFeedbackVisibility;
	}
	
	public int getDropFeedbackVisibility() {
		return DropFeedbackVisibility;
	}
	
	public void setFeedbackItemObj(feedbackItem feedbackItemObj) {
		this.feedbackItemObj = feedbackItemObj;
	}
	
	public feedbackItem getFeedbackItemObj() {
		return feedbackItemObj;
	}
	
	
}
