/*
 * Holds spare-part data as strings: id, name, quantity and two price fields. It is not
 * Serializable, and quantity and prices need parsing before any arithmetic.
 */
package com.meldemex.model;

public class spareItem {

	private String mId = "";
	private String mName = "";
	private String mQty = "";
	private String mCP = "";
	private String mSP = "";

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

	public String getQty() {
		return mQty;
	}

	public void setQty(String qty) {
		this.mQty = qty;
	}

	public String getCP() {
		return mCP;
	}

	public void setCP(String cP) {
		this.mCP = cP;
	}

	public String getSP() {
		return mSP;
	}

	public void setSP(String sP) {
		this.mSP = sP;
	}

}
