package com.caltevex.sysj.ui.home.task;

/**
 * One place found by the map search of PublicMapSerch: its name, area, distance and the
 * coordinates kept as strings.
 */
public class Pois {
	private String title;
	private String address;
	private String _distance;
	private String lat;
	private String lng;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String get_distance() {
		return _distance;
	}

	public void set_distance(String _distance) {
		this._distance = _distance;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
