/*
 * Holds one choice in the track picker: a route name with a start and an end time, all plain
 * strings.
 */
package com.norvedor.g1app.data;

/**
 * 轨迹选择列表的一行：线路名称、开始时间、结束时间
 */
public class DataTrackSpinner {
	private String mDescription;
	/**
	 * The times are strings that start as null; nothing here checks their format or that the start
	 * comes before the end.
	 */
	private String mStartTime;
	private String mEndTime;

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getmStartTime() {
		return mStartTime;
	}

	public void setmStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}

	public String getmEndTime() {
		return mEndTime;
	}

	public void setmEndTime(String mEndTime) {
		this.mEndTime = mEndTime;
	}
}
