/*
 * Mutable bean holding one car's plate, name and address text, plus a track's description and its
 * start and end times. Callers fill it with setters and read it back with getters.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.data.DataGPSInfos;

import java.util.ArrayList;
import java.util.List;

/** 车辆详细信息 **/
class CarInfoHolder {
	/** 车牌号 **/
	private String carId;
	/** 车名 **/
	private String carName;
	/** 位置 **/
	private String locationString;
	
	private List<DataGPSInfos> gpsInfos;
	/** 轨迹线路名称、开始时间、结束时间 **/
	private String description;
	private String startTime;
	private String endTime;
	// transient: the list is cached as Gson JSON, which must not take in the fragment.
	final transient FrgCarState carState;
	
	CarInfoHolder(FrgCarState carState){
		this.carState = carState;
		// The GPS list starts empty rather than null, so it can be iterated without a null check.
		gpsInfos = new ArrayList<DataGPSInfos>();
	}

	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}

	/**
	 * The address accessors read and write locationString, so the method names differ from the
	 * field name.
	 */
	public String getCarAddress() {
		return locationString;
	}
	
	public void setCarAddress(String locationString) {
		this.locationString = locationString;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
}
