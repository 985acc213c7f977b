// 替身：代替百度定位SDK（com.baidu.location，手机上的原生定位服务，此处无法加载），用Android自带的LocationManager和Geocoder实现。
package com.baidu.location;

/**
 * 定位参数
 */
public class LocationClientOption {
	boolean openGps;
	String serviceName;
	String addrType;
	int priority;
	boolean disableCache;

	/** 是否使用GPS */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}
}
