/*
 * Holds one offline-map city: its name, id and package size.
 */
package com.norvedor.g1app.activity;

/**
 * 离线地图城市：名称、ID、离线包大小（字节）
 */
public class OfflineMapCityBean {
	private String cityName;
	private int cityId;
	/**
	 * Only settable; there is no getter here.
	 */
	private int size;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
