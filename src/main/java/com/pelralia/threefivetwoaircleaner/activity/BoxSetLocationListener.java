/*
 * Turns a location result into an address for the box setting screen. The fix's details go into a
 * text buffer, with a description chosen by location type. Province, city and district are then
 * joined in two ways: run together for pendingCityName and the dialog title, and separated by a
 * middle dot for pendingLocation. The location client is stopped after each result.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.location.BDLocationListener;

import java.util.List;

/**
 * 定位SDK监听函数
 */
public class BoxSetLocationListener implements BDLocationListener {

	final BoxSetActivity activity;

	public BoxSetLocationListener(BoxSetActivity boxSetActivity) {
		this.activity= boxSetActivity;
	}

	/**
	 * 定位请求回调函数
	 * @param location 定位结果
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
		if (location.getLocType() == 61){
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
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			// 运营商信息
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
			sb.append("\ndescribe : ");
			sb.append("网络定位成功");
		} else if (location.getLocType() == 66) {
			sb.append("\ndescribe : ");
			sb.append("离线定位成功，离线定位结果也是有效的");
		} else if (location.getLocType() == 167) {
			sb.append("\ndescribe : ");
			sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
		} else if (location.getLocType() == 63) {
			sb.append("\ndescribe : ");
			sb.append("网络不同导致定位失败，请检查网络是否通畅");
		} else if (location.getLocType() == 62) {
			sb.append("\ndescribe : ");
			sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
		}
		sb.append("\nlocationdescribe : ");
		sb.append(location.getLocationDescribe());
		List<Poi> list = location.getPoiList();
		if (list != null) {
			sb.append("\npoilist size = : ");
			sb.append(list.size());
			for (Poi p : list) {
				sb.append("\npoi= : ");
				sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
			}
		}

		// Each part defaults to an empty string, so a null or empty province, city or district is
		// left out of both forms.
		String provinceString = "";
		String cityString= "";
		String districtString = "";
		if(!TextUtils.isEmpty(location.getProvince())) {
			provinceString =location.getProvince();
		}
		if(!TextUtils.isEmpty(location.getCity())) {
			cityString = location.getCity();
		}
		if(!TextUtils.isEmpty(location.getDistrict())) {
			districtString = location.getDistrict();
		}
		StringBuilder sb1 = new StringBuilder();
		if(!TextUtils.isEmpty(provinceString)) { 
			sb1.append(provinceString);
		}
		if(!TextUtils.isEmpty(cityString)) {
			sb1.append(cityString);
		}
		if(!TextUtils.isEmpty(districtString)) {
			sb1.append(districtString);
		}
		// Here the city and the district are each preceded by "·". For example, province A, city B
		// and district C give "ABC" and "A·B·C". With no province, the dotted form starts with the
		// dot, as in "·B·C".
		StringBuilder sb2 = new StringBuilder();
		if(!TextUtils.isEmpty(provinceString)) { 
			sb2.append(provinceString);
		}
		if(!TextUtils.isEmpty(cityString)) {
			sb2.append("·").append(cityString);
		}
		if(!TextUtils.isEmpty(districtString)) {
			sb2.append("·").append(districtString);
		}
		// Both addresses stay empty strings when none of the three parts is present.
		String dottedAddress = "";
		if(!TextUtils.isEmpty(sb2.toString())) {
			dottedAddress=sb2.toString();
		}
		String plainAddress = "";
		if(!TextUtils.isEmpty(sb1.toString())) {
			plainAddress=sb1.toString();
		}
		// The dotted form is stored as pendingLocation, and the run-together form is stored as
		// pendingCityName and shown as the dialog title.
		activity.pendingLocation= dottedAddress;
		activity.pendingCityName= plainAddress;
		activity.dialogTitle.setText(activity.pendingCityName);
		// stop() is called after each result, but only when a client exists.
		if(activity.locationClient != null) {
			activity.locationClient.stop();
		}
	}
}
