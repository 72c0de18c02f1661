/*
 * Holds a city as an int id and a name, defaulting to 0 and the empty string.
 */
package com.meldemex.model;

public class cityItem {
	
	private int mId = 0;
	private String mCityName = "";
	
	public void setId(int id) {
		this.mId = id;
	}
	
	public int getId() {
		return mId;
	}
	
	public void setCity(String cityName) {
		this.mCityName = cityName;
	}
	
	public String getCity() {
		return mCityName;
	}
}
