/*
 * Handles result and retry messages for the box control screen, mostly by starting background
 * tasks on new threads and passing them activity.uiHandler. Weather and outside-rank retries
 * require a non-empty city name. Weather, outside-rank and inside-rank retries each use a counter
 * on the activity that this handler increments but never resets. Result messages parse strings
 * from msg.obj into the status text or resultCode.
 */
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

class BoxControlHandler extends Handler{

	final BoxControlActivity activity;
	
	BoxControlHandler(BoxControlActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Shows a long toast; msg.obj is ignored.
			case 21845:
				String str = activity.getResources().getString(2131296449);
				Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
				break;

			case 8738:
				// 室外天气，最多重试两次
				if (activity.cityname.isEmpty()) {
					// An empty city name exits before the counter or the status text changes;
					// cityname must be non-null for this check.
					return;
				}
				// The counter rises on every message that has a city, so the first two start a
				// WeatherTask and from the third on only the placeholder text is set.
				activity.weatherRetries++;
				if (activity.weatherRetries <= 2) {
					WeatherTask weatherTask = new WeatherTask(
							activity.getApplicationContext(), activity.uiHandler,
							activity.cityname);
					new Thread(weatherTask).start();
					
				}
				// The placeholder is written even right after a task starts, so the status shows
				// zeros until a later message overwrites it.
				activity.statusView.setText("0℃/0℃");
				break;

			// BoxShareListener posts 6 to uiHandler after a completed share; it starts ShareTask
			// with the argument 33.
			case 6:
				// 分享成功后领取积分
				ShareTask shareTask = new ShareTask(activity,
						activity.uiHandler, 33);
				new Thread(shareTask).start();
				break;

			// 26214 and 39321 start the same GetIntegralTask with the argument 1.
			case 26214:
				GetIntegralTask integralTask = new GetIntegralTask(activity,
						activity.uiHandler, 1);
				new Thread(integralTask).start();
				break;
			case 39321:
				GetIntegralTask getIntegralTask = new GetIntegralTask(activity,
						activity.uiHandler, 1);
				new Thread(getIntegralTask).start();
				break;
			case 30583:
				// 室外空气质量更新
				String result = (String) msg.obj;
				// msg.obj must be a String or null here, or the cast throws.
				activity.parseAirQuality(result);
				break;
			case 34952:
				// 室外空气质量排行，最多重试两次
				if (activity.cityname.isEmpty()) {
					return;
				}
				activity.outsideRankRetries++;
				if (activity.outsideRankRetries <= 2) {
					OutsideLastTask outsideTask = new OutsideLastTask(
							activity.getApplicationContext(), activity.uiHandler,
							activity.cityname);
					new Thread(outsideTask).start();
				}
				break;
			case 102:
				// 室内空气质量排行，最多重试两次
				activity.insideRankRetries++;
				// The counter is incremented even when mac is null or empty, so those messages
				// still use up the two attempts.
				if (activity.insideRankRetries <= 2) {
					if (activity.mac != null && !"".equals(activity.mac)) {
						InsideRankTask rankTask = new InsideRankTask(activity,
								activity.uiHandler, activity.mac);
						new Thread(rankTask).start();
					}
				}
				break;

			case 85:
				String value = (String) msg.obj;
				try {
					// A missing source key yields 0; a null or malformed string is swallowed and
					// leaves resultCode unchanged.
					JSONObject json = new JSONObject(value);
					activity.resultCode = json.optInt("source");
				} catch (Exception e) {

				}
				break;

			case 43690:
				
				HashMap<String, Object> resultData = (HashMap<String, Object>) msg.obj;
				// Only a null check is made on the map, and its contents are not read; the
				// displayed values come from the activity's temperature fields.
				if (resultData != null) {
					activity.statusView.setText(activity.highTemperature + "℃/" + activity.lowTemperature + "℃");
				}
				break;
			
			case 4369:
				// 最高温度/最低温度
				String aircleanerWeather = (String) msg.obj;
				if(aircleanerWeather != null && !"".equals(aircleanerWeather)){
					try {
						JSONObject json = new JSONObject(aircleanerWeather);
						// A missing retData, h_tmp or l_tmp throws JSONException, which is printed
						// and leaves the status text as it was.
						JSONObject retData = json.getJSONObject("retData");
						if (!retData.get("h_tmp").toString().isEmpty()
								&& !retData.get("l_tmp").toString().isEmpty()) {
							// Example: h_tmp 30 and l_tmp 18 give 30℃/18℃; if either value is
							// empty, the 0℃/0℃ placeholder is shown.
							activity.statusView.setText(new StringBuilder(String
									.valueOf(retData.get("h_tmp").toString()))
									.append("℃/")
									.append(retData.get("l_tmp").toString())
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
