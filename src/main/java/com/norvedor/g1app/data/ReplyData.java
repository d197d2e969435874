/*
 * Holds three strings for a reply (author, cover nickname and type) set through setters after the
 * no-argument constructor. Nothing is checked, and each field starts null.
 */
package com.norvedor.g1app.data;

public class ReplyData {

	private String mAuthor;
	private String mCoverNickName;
	private String mType;

	public ReplyData() {
		
	}
	

	public String getmAuthor() {
		return mAuthor;
	}


	public String getmCoverNickName() {
		return mCoverNickName;
	}


	public String getmType() {
		return mType;
	}


	public void setmAuthor(String mAuthor) {
		this.mAuthor = mAuthor;
	}


	public void setmCoverNickName(String mCoverNickName) {
		this.mCoverNickName = mCoverNickName;
	}


	public void setmType(String mType) {
		this.mType = mType;
	}

	
}
