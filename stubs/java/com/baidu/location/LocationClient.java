// 替身：代替百度定位SDK（com.baidu.location，手机上的原生定位服务，此处无法加载），用Android自带的LocationManager和Geocoder实现。
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端：start()取系统最近一次的位置，用Geocoder查出城市，交给监听（在调用start()的线程上）
 */
public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		Location location = getLastLocation();
		if (location == null) {
			return;
		}
		String city = "";
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
				city = addresses.get(0).getLocality();
			}
		} catch (IOException e) {
			// 查不到城市时城市为""
		}
		BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), city);
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(bdLocation);
		}
	}

	/** 单次定位，没有要停止的东西 */
	public void stop() {
	}

	/** 任一可用的定位方式最近一次的位置，没有时为null（不使用GPS时跳过GPS） */
	private Location getLastLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getAllProviders()) {
				if (!option.openGps && provider.equals(LocationManager.GPS_PROVIDER)) {
					continue;
				}
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限：和定位失败一样，不回调
		}
		return null;
	}
}
