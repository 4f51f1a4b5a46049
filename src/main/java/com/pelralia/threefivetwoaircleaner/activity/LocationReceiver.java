/*
 * Receives location fixes from the Baidu location SDK for MainActivity. It builds a text report of
 * the fix and joins the province, city and district into one string. It saves that string through
 * PreferenceStore as the detail address, then stops the activity's locationClient once the address
 * is stored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.util.List;

public class LocationReceiver implements com.baidu.location.BDLocationListener {
	
	/**
	 * Owning activity, used as the Context for PreferenceStore and as the holder of
	 * locationClient.
	 */
	final MainActivity activity;
	
	public LocationReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The report lists the common fields first, then the fields that depend on getLocType(),
		// then the semantic description and the POI list. The capacity of 256 only sizes the
		// buffer at the start; it grows as needed.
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
        
        // Each branch adds the fields that match the result named in its describe text. A type not
        // listed here adds only the common fields and the later sections.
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
        }
        else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");
        } 
        else if (location.getLocType() == 66) {
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
        } 
        else if (location.getLocType() == 167) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } 
        else if (location.getLocType() == 63) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } 
        else if (location.getLocType() == 62) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        
        sb.append("\nlocationdescribe : ");
        sb.append(location.getLocationDescribe());// 位置语意化信息
        List<Poi> list = location.getPoiList();// POI数据
        // getPoiList() may return null, and in that case the whole POI section is left out.
        if (list != null) {
            sb.append("\npoilist size = : ");
            sb.append(list.size());
            for (Poi p : list) {
                sb.append("\npoi= : ");
                sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
            }
        }
        
        // Each part starts as an empty string and is replaced only by a non-empty SDK value, so a
        // null from the SDK never reaches the joins below.
        String province = "";
        String city = "";
        String district = "";
        if (!TextUtils.isEmpty(location.getProvince())) {
			province = location.getProvince();
		}
		if (!TextUtils.isEmpty(location.getCity())) {
			city = location.getCity();
		}
		if (!TextUtils.isEmpty(location.getDistrict())) {
			district = location.getDistrict();
		}
        
		// Non-empty parts are joined with a middle dot. Province "A", city "" and district "C"
		// give "A·C". The dot is written before city and district, so an empty province with city
		// "B" gives "·B".
		StringBuilder sb1 = new StringBuilder();
		if (!TextUtils.isEmpty(province)) {
			sb1.append(province);
		}
		if (!TextUtils.isEmpty(city)) {
			sb1.append("·" + city);
		}
		if (!TextUtils.isEmpty(district)) {
			sb1.append("·" + district);
		}
        
		// The joined string is stored even when it is empty, which replaces any earlier address;
		// the log line reads it back from the store.
		PreferenceStore ps = new PreferenceStore(activity);
		ps.setDetailAddress(sb1.toString());
		Log.d("MainActivity", "ps.getDetailAddress():" + ps.getDetailAddress());
		
		// stop() is called after every result is saved, but only when locationClient is set.
		if (activity.locationClient != null) {
			activity.locationClient.stop();
		}
	}

}
