// 替身：代替百度定位SDK（com.baidu.location，手机上的原生定位服务，此处无法加载），用Android自带的LocationManager和Geocoder实现。
package com.baidu.location;

/**
 * 定位结果：经纬度和城市（未知城市为""）
 */
public class BDLocation {
	private double latitude;
	private double longitude;
	private String city;

	public BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
