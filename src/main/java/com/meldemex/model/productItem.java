/*
 * Holds product details as strings: id, name, detail, two price fields and an image path. Unlike
 * most of the other model classes it does not implement Serializable, so it cannot be put into an
 * Intent or Bundle as a Serializable.
 */
package com.meldemex.model;

public class productItem {

	private String mId = "";
	private String mName = "";
	private String mDetail = "";
	/**
	 * Prices are kept as text, so arithmetic or formatting needs the caller to parse them first.
	 */
	private String mMRP = "";
	private String mSP = "";
	private String mImagePath = "";
	
	
	
	public String getId() {
		return mId;
	}
	public void setId(String id) {
		this.mId = id;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	
	public String getDetail() {
		return mDetail;
	}
	public void setDetail(String detail) {
		this.mDetail = detail;
	}
	public String getMRP() {
		return mMRP;
	}
	public void setMRP(String mrp) {
		this.mMRP = mrp;
	}
	public String getSP() {
		return mSP;
	}
	public void setSP(String sp) {
		this.mSP = sp;
	}
	public String getImagePath() {
		return mImagePath;
	}
	public void setImagePath(String imagePath) {
		this.mImagePath = imagePath;
	}
	
}
