/*
 * Receives a Baidu location fix for AddDeviceActivity, writes its fields into a text buffer chosen
 * by the location type code, and then joins province, city and district into one address string.
 * That string is stored through PreferenceStore as the detail address, then read back for the
 * debug log. Once a fix has been handled, the activity's shared locationClient is stopped, so a
 * single callback ends location updates.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.location.BDLocationListener;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.util.List;

/**
 * 定位结果的监听类，获取定位信息
 *
 */
public class AddDeviceLocationListener implements BDLocationListener {

	/**
	 * Activity that owns the locationClient stopped below; it is also the Context handed to
	 * PreferenceStore.
	 */
	final AddDeviceActivity activity;

	public AddDeviceLocationListener(AddDeviceActivity activity) {
		this.activity = activity;
	}

	/**
	 * 收到定位结果时回调，保存省、市、区组成的地址
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		// The extra fields depend on the code returned by getLocType(). Codes other than the six listed add
		// no describe line, and the address below is saved whatever the code is.
		if (location.getLocType() == 61) {// GPS定位结果
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\nheight : ");
			sb.append(location.getAltitude());
			sb.append("\ndirection : ");
			sb.append(location.getDirection());
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append("\ndescribe : ");
			sb.append("gps定位成功");

		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			// 运营商信息
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
			sb.append("\ndescribe : ");
			sb.append("网络定位成功");
		} else if (location.getLocType() == 66) {// 离线定位结果
			sb.append("\ndescribe : ");
			sb.append("离线定位成功，离线定位结果也是有效的");
		} else if (location.getLocType() == 167) {// 服务端定位失败
			sb.append("\ndescribe : ");
			sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
		} else if (location.getLocType() == 63) {// 网络异常
			sb.append("\ndescribe : ");
			sb.append("网络不同导致定位失败，请检查网络是否通畅");
		} else if (location.getLocType() == 62) {// 无法获取有效定位依据
			sb.append("\ndescribe : ");
			sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
		}
		sb.append("\nlocationdescribe : ");
		sb.append(location.getLocationDescribe());
		// The POI list can be null, so its size and entries are written only when a list exists.
		List<Poi> list = location.getPoiList();
		if (list != null) {
			sb.append("\npoilist size = : ");
			sb.append(list.size());
			for (Poi p : list) {
				sb.append("\npoi= : ");
				sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
			}
		}

		// Each part starts empty and is replaced only by a non-empty SDK value, so null fields
		// become empty strings.
		String province = "";
		String city = "";
		String county = "";
		if (!TextUtils.isEmpty(location.getProvince())) {// 省份
			province = location.getProvince();
		}
		if (!TextUtils.isEmpty(location.getCity())) {// 城市
			city = location.getCity();
		}
		if (!TextUtils.isEmpty(location.getDistrict())) {// 具体县区
			county = location.getDistrict();
		}
		// Parts are joined with a middle dot, and an empty city or district is skipped together
		// with its dot: province P, empty city and district D give P·D, and all three empty store
		// an empty string.
		StringBuilder sb1 = new StringBuilder();
		if (!TextUtils.isEmpty(province)) {
			sb1.append(province);
		}
		if (!TextUtils.isEmpty(city)) {
			sb1.append("·").append(city);
		}
		if (!TextUtils.isEmpty(county)) {
			sb1.append("·").append(county);
		}
		PreferenceStore ps = new PreferenceStore(activity);
		ps.setDetailAddress(sb1.toString());
		Log.d("AddDeviceActivity", "ps.getDetailAddress():" + ps.getDetailAddress());

		// 获取一次地址信息后关闭定位
		if (activity.locationClient != null) {
			activity.locationClient.stop();
		}

	}

}
