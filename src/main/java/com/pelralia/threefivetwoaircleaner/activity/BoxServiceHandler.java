/*
 * Reacts to messages from the device service on the box control screen. A 0x1066 reply marks the
 * activity bound and sends the MAC message again while fewer than three replies have been counted.
 * A 0x3022 update reloads the device from DeviceManager, shows its PM value, may raise the alarm
 * tip once, and picks one of six PM bands. The band sets the head image, the band label and an
 * HTML tip whose inline image comes from that band's ImageGetter. Each update ends with a 4195
 * request for the device's MAC.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;

class BoxServiceHandler extends Handler {

	final BoxControlActivity activity;

	BoxServiceHandler(BoxControlActivity boxControlActivity) {
		this.activity = boxControlActivity;

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// isBind is set by the first 0x1066 message and never cleared here.
		case 0x1066:
			if (!activity.isBind) {
				activity.isBind = true;
			}

			// The count grows on every 0x1066 reply; starting from 0, replies one and two each
			// trigger sendMacMessage, and the third and later ones do not.
			activity.bindReplyCount++;
			if (activity.bindReplyCount < 3) {
				activity.sendMacMessage();
			}

			break;
		case 0x3022:
			// The device is looked up again by its MAC so that the fields read below come from the
			// latest stored object.
			activity.device = DeviceManager.getInstance().findDevice(activity.device.getMac());
			Log.d("BoxControlActivity","boxPMValue:"+DeviceManager.getInstance().findDevice(activity.device.getMac()).getPmValue());
			activity.weatherData = String.valueOf(activity.device.getPmValue());
			activity.weatherView.setText(activity.weatherData);

			// The tip is shown at most once, because visible stays true and this handler never
			// resets it. With the alarm switch on, a null or empty threshold shows the tip at
			// once, since "".endsWith is true only for an empty argument. Otherwise the tip shows
			// when PM reaches the threshold, for example threshold "100" with PM 120. A
			// non-numeric threshold makes parseInt throw.
			if(activity.device.getAlarmSwitch()==1 && !activity.visible) {
				if(activity.device.getAlarmValue()==null || "".endsWith(activity.device.getAlarmValue())) {
					activity.showTipDialog();
					activity.visible = true;
				}else {
					if(activity.device.getPmValue()>= Integer.parseInt(activity.device.getAlarmValue())) {
						activity.showTipDialog();
						activity.visible = true;
					}
				}
			}

			// There are six bands: up to 35, 36 to 75, 76 to 115, 116 to 150, 151 to 250, and 251
			// or more. A PM of 80, for example, takes the third band, which uses the chengse_1
			// head and the biaoqing_good image.
			if ((activity.device.getPmValue()) <= 35) {
				// 最优
				activity.boxstate = activity.getResources().getString(
						2131296992);
				activity.head.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.lvse_1));

				// Inside the lowest band, a reading of exactly 0 gets its own tip string and
				// ZeroLevelImageGetter, while other readings up to 35 use LowLevelImageGetter.
				if(activity.device.getPmValue()==0){
					Spanned spanned = Html
							.fromHtml(
									new StringBuilder().append(activity.getResources().getString(
											2131297009)).append("<img src='biaoqing_best'/><p>")
											.toString(), new ZeroLevelImageGetter(this), null);
					activity.tipView.setText(spanned);
				}else{//其他情况打印基础提示

					Spanned spanned = Html.fromHtml(  
							new StringBuilder().append(activity.getResources().getString(
									2131297010)).append("<img src='biaoqing_best'/><p>").toString(), new LowLevelImageGetter(this), null);  
					activity.tipView.setText(spanned);
				}

			} else if ((activity.device.getPmValue()) >= 36 && (activity.device.getPmValue()) <= 75) {
				// 良好
				activity.boxstate = activity.getResources().getString(
						2131296993);
				activity.head.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.huangse_1));
				Spanned spanned = Html.fromHtml(  
						new StringBuilder().append(activity.getResources().getString(
								2131297011)).append("<img src='biaoqing_best'/><p>").toString(), new FairLevelImageGetter(this), null);  
				activity.tipView.setText(spanned); 

			} else if ((activity.device.getPmValue()) >= 76 && (activity.device.getPmValue()) <= 115) {
				// 中等
				activity.boxstate = activity.getResources().getString(
						2131296994);
				activity.head.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.chengse_1));
				Spanned spanned = Html.fromHtml(  
						new StringBuilder().append(activity.getResources().getString(
								2131297012)).append("<img src='biaoqing_good'/><p>").toString(), new GoodLevelImageGetter(this), null);  
				activity.tipView.setText(spanned);  

			} else if ((activity.device.getPmValue()) >= 116 && (activity.device.getPmValue()) <= 150) {
				// 较差
				activity.boxstate = activity.getResources().getString(
						2131296995);
				activity.head.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.hongse_1));

				// From this band upward, the tip adds a second string after the image, so it reads
				// band text, then image, then the shared extra string.
				Spanned spanned = Html.fromHtml(  
						new StringBuilder().append(activity.getResources().getString(
								2131297013)).append("<img src='biaoqing_bad'/>").
								append(activity.getResources().getString(
										2131297016)).
										append("<p>").toString(), new PoorLevelImageGetter(this), null);  
				activity.tipView.setText(spanned);     

			} else if ((activity.device.getPmValue()) >= 151 && (activity.device.getPmValue()) <= 250) {
				// 差
				activity.boxstate = activity
						.getResources().getString(2131296996);
				activity.head.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.zise_1));
				Spanned spanned = Html.fromHtml(  
						new StringBuilder().append(activity.getResources().getString(
								2131297014)).append("<img src='biaoqing_bad'/>").
								append(activity.getResources().getString(
										2131297016)).
										append("<p>").toString(), new BadLevelImageGetter(this), null);  
				activity.tipView.setText(spanned);   

			} else if ((activity.device.getPmValue()) >= 251) {
				// 恶劣
				activity.boxstate = activity
						.getResources().getString(2131296997);
				activity.head.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.hehong_1));
				Spanned spanned = Html.fromHtml(  
						new StringBuilder().append(activity.getResources().getString(
								2131297015)).append("<img src='biaoqing_bad'/>").
								append(activity.getResources().getString(
										2131297016)).
										append("<p>").toString(), new VeryBadLevelImageGetter(this), null);  
				activity.tipView.setText(spanned);    
			}

			activity.timeView.setText(activity.boxstate);

			// 发送消息请求数据
			if (activity.messenger != null) {
				// The follow-up request is sent only when the messenger exists and the MAC is
				// non-empty; a RemoteException is printed and the handler carries on.
				if (!activity.device.getMac().isEmpty()) {
					try {
						activity.messenger.send(Message.obtain(null,
								4195,
								activity.device.getMac()));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}

			break;
		default:
			break;
		}
	}
}
