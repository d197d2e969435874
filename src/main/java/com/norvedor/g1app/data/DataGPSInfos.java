/*
 * Holds one point of a driving track. The time is a long in milliseconds, while the coordinates,
 * speed, direction, image and type are kept as strings, so callers parse them. No field has an
 * initial value, so each getter returns null, or 0 for the time, until its setter runs.
 */
package com.norvedor.g1app.data;

/**
 * 轨迹上的一个GPS点：时间（毫秒）、方向、图片、经纬度、速度、类型
 */
public class DataGPSInfos {
	private long mDateTime;
	/**
	 * Direction, image id, speed and type have setters but no getters in this class.
	 */
	private String mDirection;
	private String mImageId;
	private String mImageUrl;
	/**
	 * Latitude and longitude are plain strings; this class never checks their format or range.
	 */
	private String mLatitude;
	private String mLongitude;
	private String mSpeed;
	private String mType;

	public long getmDateTime() {
		return mDateTime;
	}

	public void setmDateTime(long mDateTime) {
		this.mDateTime = mDateTime;
	}

	public void setmDirection(String mDirection) {
		this.mDirection = mDirection;
	}

	public void setmImageId(String mImageId) {
		this.mImageId = mImageId;
	}

	public String getmImageUrl() {
		return mImageUrl;
	}

	public void setmImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public String getmLatitude() {
		return mLatitude;
	}

	public void setmLatitude(String mLatitude) {
		this.mLatitude = mLatitude;
	}

	public String getmLongitude() {
		return mLongitude;
	}

	public void setmLongitude(String mLongitude) {
		this.mLongitude = mLongitude;
	}

	public void setmSpeed(String mSpeed) {
		this.mSpeed = mSpeed;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}
}
