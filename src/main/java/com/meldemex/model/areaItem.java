/*
 * Holds an area as an int id and a name, defaulting to 0 and the empty string.
 */
package com.meldemex.model;

public class areaItem {
	private int mId = 0;
	private String mAreaName = "";
	
	public void setId(int id) {
		this.mId = id;
	}
	
	public int getId() {
		return mId;
	}
	
	public void setArea(String areaName) {
		this.mAreaName = areaName;
	}
	
	public String getArea() {
		return mAreaName;
	}

}
