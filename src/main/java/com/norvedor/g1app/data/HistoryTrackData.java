/*
 * Holds the result of a history track query and turns its points into map coordinates on demand.
 */
package com.norvedor.g1app.data;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 鹰眼历史轨迹查询结果（Gson解析）：status 0 为成功，size 为轨迹点数，distance 为里程（米），
 * points 每个点的 location 为 [经度, 纬度]
 */
public class HistoryTrackData {
	private int status;
	private int size;
	public double distance;
	private List<Points> points;

	public int getStatus() {
		return status;
	}

	public int getSize() {
		return size;
	}

	public List<Points> getPoints() {
		return points;
	}

	/**
	 * 轨迹点转换为地图坐标；没有轨迹点时返回null
	 */
	public List<LatLng> getListPoints() {
		if (points == null) {
			return null;
		}
		// Builds a new list on every call, so changes to the returned list do not affect points.
		List<LatLng> list = new ArrayList<LatLng>();
		for (Points point : points) {
			// Each location is [longitude, latitude], but LatLng takes latitude first, so index 1
			// comes before index 0; for example, [116.4, 39.9] becomes LatLng(39.9, 116.4). A
			// location with fewer than two values throws.
			list.add(new LatLng(point.location.get(1), point.location.get(0)));
		}
		return list;
	}

	public static class Points {
		/** [经度, 纬度] */
		public List<Double> location;
	}
}
