package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.engine.GetIntegralTask;
import com.pelralia.threefivetwoaircleaner.engine.InsideRankTask;
import com.pelralia.threefivetwoaircleaner.engine.OutsideLastTask;
import com.pelralia.threefivetwoaircleaner.engine.ShareTask;
import com.pelralia.threefivetwoaircleaner.engine.WeatherTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles results that background tasks post to activity.uiHandler on the box screen.
 */
class BoxControlHandler extends Handler{

	final BoxControlActivity activity;
	
	BoxControlHandler(BoxControlActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 21845:
				String str = activity.getResources().getString(2131296449);
				Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
				break;

			case 8738:
				// 室外天气，最多重试两次
				if (activity.cityname.isEmpty()) {
					return;
				}
				// The counter goes up on every 8738, so at most two weather tasks are started. An
				// empty cityName returns before counting.
				activity.typeA++;
				if (activity.typeA <= 2) {
					WeatherTask task = new WeatherTask(
							activity.getApplicationContext(), activity.uiHandler,
							activity.cityname);
					new Thread(task).start();
					
				}
				// The zero placeholder is set every time, including after retries stop, until a
				// 4369 result replaces it.
				activity.statusView.setText("0℃/0℃");
				break;

			case 6:
				// 分享成功后领取积分
				ShareTask shareTask = new ShareTask(activity,
						activity.uiHandler, 33);
				new Thread(shareTask).start();
				break;

			case 26214:
				// 26214 and 39321 both start the same GetIntegralTask with argument 1.
				GetIntegralTask picnic = new GetIntegralTask(activity,
						activity.uiHandler, 1);
				new Thread(picnic).start();
				break;
			case 39321:
				GetIntegralTask style = new GetIntegralTask(activity,
						activity.uiHandler, 1);
				new Thread(style).start();
				break;
			case 30583:
				// 室外空气质量更新
				String result = (String) msg.obj;
				activity.parseAirQuality(result);
				break;
			case 34952:
				// 室外空气质量排行，最多重试两次
				if (activity.cityname.isEmpty()) {
					return;
				}
				activity.typeB++;
				if (activity.typeB <= 2) {
					OutsideLastTask task2 = new OutsideLastTask(
							activity.getApplicationContext(), activity.uiHandler,
							activity.cityname);
					new Thread(task2).start();
				}
				break;
			case 102:
				// 室内空气质量排行，最多重试两次
				activity.typeC++;
				if (activity.typeC <= 2) {
					if (activity.mac != null && !"".equals(activity.mac)) {
						InsideRankTask endWithMac = new InsideRankTask(activity,
								activity.uiHandler, activity.mac);
						new Thread(endWithMac).start();
					}
				}
				break;

			case 85:
				String value = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(value);
					// optInt yields 0 if "source" is missing. A parse failure leaves resultCode
					// unchanged.
					activity.resultCode = json.optInt("source");
				} catch (Exception e) {

				}
				break;

			case 43690:
				
				// Only a non-null check is made on msg.obj. The text comes from tvDelete1
				// and tvDelete2 already stored on the activity.
				HashMap<String, Object> resultData = (HashMap<String, Object>) msg.obj;
				if (resultData != null) {
					activity.statusView.setText(activity.tvDelete1 + "℃/" + activity.tvDelete2 + "℃");
				}
				break;
			
			case 4369:
				// 最高温度/最低温度
				String aircleanerWeather = (String) msg.obj;
				if(aircleanerWeather != null && !"".equals(aircleanerWeather)){
					try {
						JSONObject json = new JSONObject(aircleanerWeather);
						JSONObject json2 = json.getJSONObject("retData");
						// get() throws if either key is missing. That is caught below, and the
						// status text is left unchanged.
						if (!json2.get("h_tmp").toString().isEmpty()
								&& !json2.get("l_tmp").toString().isEmpty()) {
							activity.statusView.setText(new StringBuilder(String
									.valueOf(json2.get("h_tmp").toString()))
									.append("℃/")
									.append(json2.get("l_tmp").toString())
									.append("℃").toString());
						} else {
							activity.statusView.setText("0℃/0℃");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
}
