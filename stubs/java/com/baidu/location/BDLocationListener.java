// 替身：代替百度定位SDK（com.baidu.location，手机上的原生定位服务，此处无法加载），用Android自带的LocationManager和Geocoder实现。
package com.baidu.location;

/**
 * 定位结果的监听
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
