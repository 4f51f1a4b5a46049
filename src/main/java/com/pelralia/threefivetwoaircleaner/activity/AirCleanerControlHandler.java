/*
 * Updates the air cleaner control screen from messages posted to this handler, reading and writing
 * the activity's package-visible fields and views directly. The four status messages first replace
 * activity.device with the current instance from DeviceManager, looked up by the old instance's
 * device id. They then map its numeric fields (online time, humidity, timer, light, child lock,
 * power, work mode, wind speed) onto texts, toggles, backgrounds and visibilities. Three of them
 * then send message 4192 with the device id to serviceMessenger when it is set. Power-change
 * messages instead edit the held device and pass it to DeviceDao, and two other messages trigger
 * requestDeviceState.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.dao.DeviceDao;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;

/**
 * The no-argument Handler constructor binds it to the Looper of the thread that creates it, so
 * every view update below runs on that thread.
 */
class AirCleanerControlHandler extends Handler{
	
	/**
	 * Activity whose fields and views this handler reads and changes; it is held for as long as
	 * the handler exists.
	 */
	final AirCleanerControlActivity activity;
	
	AirCleanerControlHandler(AirCleanerControlActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Dispatches on msg.what alone; msg.obj and the arguments are never read, and unlisted codes
	 * are ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Shows a short toast from a fixed string resource and changes no state.
			case 4197:
				String toastText = activity.getResources().getString(2131296829);
				Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
				break;

			case 4199:
				// pendingFlag makes this a one-shot request: once set, further 4199 messages do
				// nothing while it stays true, unlike 21845 below, which always requests.
				if(!activity.pendingFlag){
					//获取设备当前的状态
					activity.requestDeviceState();
					activity.pendingFlag = true;
				}
				break;

			case 12296:
				// The device must still be registered with DeviceManager under this id, because
				// the result is used without a null check.
				activity.device = DeviceManager.getInstance().findDevice(activity.device.getDeviceId());
				//65000~65059表示分钟，0~1000表示小时
				if(activity.device.getTotalOnlineTime() >= 65000 && activity.device.getTotalOnlineTime() <= 65059){
					// Example: 65030 shows 30 with the unit min.
					activity.pm25Text.setText(String.valueOf(activity.device.getTotalOnlineTime() - 65000));
					activity.temperatureText.setText("min");
				} else if(activity.device.getTotalOnlineTime() >= 0 && activity.device.getTotalOnlineTime() <= 1000){
					// Values up to 24 are shown as hours, e.g. 10 shows 10 and H; values outside
					// both ranges, such as 1500 or a negative number, leave both texts unchanged.
					if(activity.device.getTotalOnlineTime() <= 24) {
						activity.pm25Text.setText(String.valueOf(activity.device.getTotalOnlineTime()));
						activity.temperatureText.setText("H");
					} else {
						// Above 24 the value is integer-divided by 24 and labelled with a string
						// resource, e.g. 50 shows 2 and 1000 shows 41.
						activity.pm25Text.setText(String.valueOf(activity.device.getTotalOnlineTime() / 24));
						activity.temperatureText.setText(activity.getResources().getString(2131296642));
					}
				}

				// In this screen pm25Text and temperatureText carry the online time; humidity is
				// written as the raw integer.
				activity.humidityText.setText(String.valueOf(activity.device.getHumidity()));
				//更新界面上的倒计时部分
				switch (activity.device.getTimerState()) {
				// Only timer states 0, 1, 2, 3, 5 and 8 have labels; any other value keeps the
				// previous timer text.
				case 0:
					activity.timerText.setText(activity.getResources().getString(2131296920));
					break;
				case 1:
					activity.timerText.setText(activity.getResources().getString(2131296921));
					break;
				case 2:
					activity.timerText.setText(activity.getResources().getString(2131296922));
					break;
				case 3:
					activity.timerText.setText(activity.getResources().getString(2131296923));
					break;
				case 5:
					activity.timerText.setText(activity.getResources().getString(2131296924));
					break;
				case 8:
					activity.timerText.setText(activity.getResources().getString(2131296925));
					break;
				default:
					break;
				}
				// While statusPending is true, the remaining minutes replace the label just set,
				// e.g. 15 shows 15min, and 0 falls back to the state-0 label.
				if(activity.statusPending){
					if(activity.device.getRemainingMinutes() == 0){
						activity.timerText.setText(activity.getResources().getString(2131296920));
					} else {
						activity.timerText.setText(activity.device.getRemainingMinutes() + "min");
					}
				}
				// Light and child lock states accept 0 or 1; any other value leaves both the
				// checked state and the background untouched.
				switch (activity.device.getLightState()) {
				case 0:
					activity.lightToggle.setChecked(false);
					activity.lightToggle.setBackgroundResource(R.drawable.air_cl_light_black);
					break;
				case 1:
					activity.lightToggle.setChecked(true);
					activity.lightToggle.setBackgroundResource(R.drawable.air_cl_light_green);
					break;
				default:
					break;
				}

				// Same 0/1 mapping as the light, using the lock backgrounds.
				switch (activity.device.getChildLockState()) {
				case 0:
					activity.childLockToggle.setChecked(false);
					activity.childLockToggle.setBackgroundResource(R.drawable.ac_tongsuo_on_nomal);
					break;
				case 1:
					activity.childLockToggle.setChecked(true);
					activity.childLockToggle.setBackgroundResource(R.drawable.ac_tongsuo_on_click);
					break;
				default:
					break;
				}
				// Power states 0 and 1 swap which of the progress views and which of the static
				// icons are visible; other values change nothing, including control enabling.
				switch (activity.device.getPowerState()) {
				case 0:
					activity.switchToggle.setBackgroundResource(R.drawable.air_cl_on_gray);
					activity.loadingProgress.setVisibility(View.GONE);
					activity.loadingIcon.setVisibility(View.VISIBLE);
					activity.switchProgress.setVisibility(View.GONE);
					activity.cutPictureIcon.setVisibility(View.VISIBLE);
					// Passes the raw power state on, so control enabling follows the same 0/1
					// value as the backgrounds.
					activity.setControlsEnabled(activity.device.getPowerState());
					break;
				case 1:
					activity.switchToggle.setBackgroundResource(R.drawable.air_cl_on_green);
					activity.loadingProgress.setVisibility(View.VISIBLE);
					activity.loadingIcon.setVisibility(View.GONE);
					activity.switchProgress.setVisibility(View.VISIBLE);
					activity.cutPictureIcon.setVisibility(View.GONE);
					activity.setControlsEnabled(activity.device.getPowerState());
					break;
				default:
					break;
				}

				// 4192 is sent only after every view update above; a null messenger skips it, and
				// a RemoteException is only printed.
				if(activity.serviceMessenger != null){
					try {
						activity.serviceMessenger.send(Message.obtain(null, 4192, activity.device.getDeviceId()));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;

			// Repeats the online time, humidity, light, child lock and power display of 12296 and
			// adds the work mode layout, but leaves the timer text alone and sends no 4192.
			case 12304:
				activity.device = DeviceManager.getInstance().findDevice(activity.device.getDeviceId());
				Log.d("AirCleanerControlActivity", "totalOnlineTime:" + activity.device.getTotalOnlineTime());
				if(activity.device.getTotalOnlineTime() >= 65000 && activity.device.getTotalOnlineTime() <= 65059){
					activity.pm25Text.setText(String.valueOf(activity.device.getTotalOnlineTime() - 65000));
					activity.temperatureText.setText("min");
				} else if(activity.device.getTotalOnlineTime() >= 0 && activity.device.getTotalOnlineTime() <= 1000){
					if(activity.device.getTotalOnlineTime() <= 24) {
						activity.pm25Text.setText(String.valueOf(activity.device.getTotalOnlineTime()));
						activity.temperatureText.setText("H");
					} else if(activity.device.getTotalOnlineTime() > 24){
						activity.pm25Text.setText(String.valueOf(activity.device.getTotalOnlineTime() / 24));
						String str = activity.getResources().getString(2131296642);
						activity.temperatureText.setText(str);
					}
				}
                
                activity.humidityText.setText(String.valueOf(activity.device.getHumidity()));
                //设备当前所处的工作模式
                switch (activity.device.getWorkMode()) {
                // Modes 1 to 3 share one layout, with the picture, mode text and icon shown and
                // the manual-mode views hidden; only the text resource and the icon drawable
                // differ.
                case 1:
                	//界面
                	activity.pictureLayout.setVisibility(View.VISIBLE);
	            	activity.modeText.setVisibility(View.VISIBLE);
	            	activity.pictureIcon.setVisibility(View.VISIBLE);
	            	activity.modeLayout.setVisibility(View.GONE);
	                activity.windSpeedText.setVisibility(View.GONE);
	                activity.airQualityText.setVisibility(View.GONE);
                    activity.modeText.setText(activity.getResources().getString(2131296910));
                    activity.pictureIcon.setBackgroundResource(R.drawable.auto_mode);
                    break;
                case 2:
                	//界面
                	activity.pictureLayout.setVisibility(View.VISIBLE);
	            	activity.modeText.setVisibility(View.VISIBLE);
	            	activity.pictureIcon.setVisibility(View.VISIBLE);
	            	activity.modeLayout.setVisibility(View.GONE);
	                activity.windSpeedText.setVisibility(View.GONE);
	                activity.airQualityText.setVisibility(View.GONE);
                    activity.modeText.setText(activity.getResources().getString(2131296911));
                    activity.pictureIcon.setBackgroundResource(R.drawable.shuimian_mode);
                    break;
                case 3:
                	//界面
                	activity.pictureLayout.setVisibility(View.VISIBLE);
	            	activity.modeText.setVisibility(View.VISIBLE);
	            	activity.pictureIcon.setVisibility(View.VISIBLE);
	            	activity.modeLayout.setVisibility(View.GONE);
	                activity.windSpeedText.setVisibility(View.GONE);
	                activity.airQualityText.setVisibility(View.GONE);
                    activity.modeText.setText(activity.getResources().getString(2131296912));
                    activity.pictureIcon.setBackgroundResource(R.drawable.jisu_mode);
                    break;
                // Mode 4 inverts that layout and shows the wind speed label; any other mode leaves
                // every mode view as it was.
                case 4:
                    //手动模式文本内容
                	activity.pictureLayout.setVisibility(View.GONE);
	            	activity.modeText.setVisibility(View.GONE);
	            	activity.pictureIcon.setVisibility(View.GONE);
	            	activity.modeLayout.setVisibility(View.VISIBLE);
	                activity.windSpeedText.setVisibility(View.VISIBLE);
	                activity.airQualityText.setVisibility(View.VISIBLE);
	                // Wind speeds 1 to 6 each have a label; other values keep the previous text
	                // while the manual views are still made visible.
	                switch (activity.device.getWindSpeed()) {
					case 1:
						activity.windSpeedText.setText(activity.getResources().getString(2131296914));
						break;
					case 2:
						activity.windSpeedText.setText(activity.getResources().getString(2131296915));
						break;
					case 3:
						activity.windSpeedText.setText(activity.getResources().getString(2131296916));
						break;
						
					case 4:
						activity.windSpeedText.setText(activity.getResources().getString(2131296917));
						break;
					case 5:
						activity.windSpeedText.setText(activity.getResources().getString(2131296918));
						break;
					case 6:
						activity.windSpeedText.setText(activity.getResources().getString(2131296919));
						break;
					}
                    break;
                default:
                	break;
                }
                // The light, child lock and power handling below matches 12296 exactly.
                switch (activity.device.getLightState()) {
                case 0:
                	activity.lightToggle.setChecked(false);
                	activity.lightToggle.setBackgroundResource(R.drawable.air_cl_light_black);
                	break;
                case 1:
                	activity.lightToggle.setChecked(true);
                	activity.lightToggle.setBackgroundResource(R.drawable.air_cl_light_green);
                	break;
                default:
                	break;
                }
                
                switch (activity.device.getChildLockState()) {
                case 0:
                	activity.childLockToggle.setChecked(false);
		    		activity.childLockToggle.setBackgroundResource(R.drawable.ac_tongsuo_on_nomal);
		    		break;
                case 1:
                	activity.childLockToggle.setChecked(true);
		    		activity.childLockToggle.setBackgroundResource(R.drawable.ac_tongsuo_on_click);
		    		break;
                default:
                	break;
                }
                switch (activity.device.getPowerState()) {
                case 0:
            		activity.switchToggle.setBackgroundResource(R.drawable.air_cl_on_gray);
            		activity.loadingProgress.setVisibility(View.GONE);
            		activity.loadingIcon.setVisibility(View.VISIBLE);
            		activity.switchProgress.setVisibility(View.GONE);
            		activity.cutPictureIcon.setVisibility(View.VISIBLE);
            		activity.setControlsEnabled(activity.device.getPowerState());
            		break;
                case 1:
                	activity.switchToggle.setBackgroundResource(R.drawable.air_cl_on_green);
            		activity.loadingProgress.setVisibility(View.VISIBLE);
            		activity.loadingIcon.setVisibility(View.GONE);
            		activity.switchProgress.setVisibility(View.VISIBLE);
            		activity.cutPictureIcon.setVisibility(View.GONE);
            		activity.setControlsEnabled(activity.device.getPowerState());
            		break;
                default:
                	break;
                }
                break;
                
			// Handles only the work mode picture: modes 1 to 3 get the same layout as in 12304,
			// while mode 4 or any other value leaves the views unchanged, yet 4192 is still sent.
			case 12305:
				//更新背景图片
				activity.device = DeviceManager.getInstance().findDevice(activity.device.getDeviceId());
				switch (activity.device.getWorkMode()) {
                case 1:
                	activity.pictureLayout.setVisibility(View.VISIBLE);
	            	activity.modeText.setVisibility(View.VISIBLE);
	            	activity.pictureIcon.setVisibility(View.VISIBLE);
	            	activity.modeLayout.setVisibility(View.GONE);
	                activity.windSpeedText.setVisibility(View.GONE);
	                activity.airQualityText.setVisibility(View.GONE);
                    activity.modeText.setText(activity.getResources().getString(2131296910));
                    activity.pictureIcon.setBackgroundResource(R.drawable.auto_mode);
                    break;
                case 2:
                	activity.pictureLayout.setVisibility(View.VISIBLE);
	            	activity.modeText.setVisibility(View.VISIBLE);
	            	activity.pictureIcon.setVisibility(View.VISIBLE);
	            	activity.modeLayout.setVisibility(View.GONE);
	                activity.windSpeedText.setVisibility(View.GONE);
	                activity.airQualityText.setVisibility(View.GONE);
                    activity.modeText.setText(activity.getResources().getString(2131296911));
                    activity.pictureIcon.setBackgroundResource(R.drawable.shuimian_mode);
                    break;
                case 3:
                	activity.pictureLayout.setVisibility(View.VISIBLE);
	            	activity.modeText.setVisibility(View.VISIBLE);
	            	activity.pictureIcon.setVisibility(View.VISIBLE);
	            	activity.modeLayout.setVisibility(View.GONE);
	                activity.windSpeedText.setVisibility(View.GONE);
	                activity.airQualityText.setVisibility(View.GONE);
                    activity.modeText.setText(activity.getResources().getString(2131296912));
                    activity.pictureIcon.setBackgroundResource(R.drawable.jisu_mode);
                    break;
				}
				if(activity.serviceMessenger != null){
					try {
						activity.serviceMessenger.send(Message.obtain(null, 4192, activity.device.getDeviceId()));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
                break;
                
			// The manual layout is applied only through a matched wind speed: values 1 to 6 show
			// the manual views and a label, while any other value changes no view but still sends
			// 4192.
			case 12306:
				//手动模式页面变化
				activity.device = DeviceManager.getInstance().findDevice(activity.device.getDeviceId());
				switch (activity.device.getWindSpeed()) {
				case 1:
					activity.pictureLayout.setVisibility(View.GONE);
	            	activity.modeText.setVisibility(View.GONE);
	            	activity.pictureIcon.setVisibility(View.GONE);
	            	activity.modeLayout.setVisibility(View.VISIBLE);
	                activity.windSpeedText.setVisibility(View.VISIBLE);
	                activity.airQualityText.setVisibility(View.VISIBLE);
					activity.windSpeedText.setText(activity.getResources().getString(2131296914));
					break;
				case 2:
					activity.pictureLayout.setVisibility(View.GONE);
	            	activity.modeText.setVisibility(View.GONE);
	            	activity.pictureIcon.setVisibility(View.GONE);
	            	activity.modeLayout.setVisibility(View.VISIBLE);
					activity.windSpeedText.setVisibility(View.VISIBLE);
	                activity.airQualityText.setVisibility(View.VISIBLE);
					activity.windSpeedText.setText(activity.getResources().getString(2131296915));
					break;
				case 3:
					activity.pictureLayout.setVisibility(View.GONE);
	            	activity.modeText.setVisibility(View.GONE);
	            	activity.pictureIcon.setVisibility(View.GONE);
	            	activity.modeLayout.setVisibility(View.VISIBLE);
				    activity.windSpeedText.setVisibility(View.VISIBLE);
				    activity.airQualityText.setVisibility(View.VISIBLE);
				    activity.windSpeedText.setText(activity.getResources().getString(2131296916));
					break;
					
				case 4:
					activity.pictureLayout.setVisibility(View.GONE);
	            	activity.modeText.setVisibility(View.GONE);
	            	activity.pictureIcon.setVisibility(View.GONE);
	            	activity.modeLayout.setVisibility(View.VISIBLE);
				    activity.windSpeedText.setVisibility(View.VISIBLE);
				    activity.airQualityText.setVisibility(View.VISIBLE);
				    activity.windSpeedText.setText(activity.getResources().getString(2131296917));
					break;
				case 5:
					activity.pictureLayout.setVisibility(View.GONE);
	            	activity.modeText.setVisibility(View.GONE);
	            	activity.pictureIcon.setVisibility(View.GONE);
	            	activity.modeLayout.setVisibility(View.VISIBLE);
				    activity.windSpeedText.setVisibility(View.VISIBLE);
				    activity.airQualityText.setVisibility(View.VISIBLE);
				    activity.windSpeedText.setText(activity.getResources().getString(2131296918));
					break;
				case 6:
					activity.pictureLayout.setVisibility(View.GONE);
	            	activity.modeText.setVisibility(View.GONE);
	            	activity.pictureIcon.setVisibility(View.GONE);
	            	activity.modeLayout.setVisibility(View.VISIBLE);
				    activity.windSpeedText.setVisibility(View.VISIBLE);
				    activity.airQualityText.setVisibility(View.VISIBLE);
				    activity.windSpeedText.setText(activity.getResources().getString(2131296919));
					break;
				}
				if(activity.serviceMessenger != null){
					try {
						activity.serviceMessenger.send(Message.obtain(null, 4192, activity.device.getDeviceId()));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
                break;

			// Marks the held device as on and checks powerToggle without refreshing from
			// DeviceManager, then hands the changed instance to DeviceDao.updateDevice.
			case 12307:
				//关机变开机
				activity.device.setOnOffState(1);
				activity.powerToggle.setChecked(true);
				new DeviceDao().updateDevice(activity.device, false);
				break;

			// Mirror of 12307: on/off state 0, toggle unchecked, same DeviceDao call.
			case 12309:
				//开机变关机
				activity.device.setOnOffState(0);
				activity.powerToggle.setChecked(false);
				new DeviceDao().updateDevice(activity.device, false);
				break;
                
			// Requests device state without consulting or setting pendingFlag.
			case 21845:
				activity.requestDeviceState();
				break;
		}
	}
}
