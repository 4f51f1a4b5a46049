/*
 * Drives one air cleaner, chosen by the "mac" intent extra and looked up in the DeviceManager
 * singleton; the activity finishes at once when no device matches. Each onResume binds
 * NetworkService, and ControlServiceConnection supplies serviceMessenger. Button clicks advance
 * small local state fields and send the new value as a Bundle in a Message with a numeric code,
 * with replyTo set to replyMessenger so answers reach controlHandler. onStop sends message 2 and
 * then unbinds. The share button saves a cropped screenshot and opens a ShareSDK share dialog.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;
import com.pelralia.threefivetwoaircleaner.service.NetworkService;
import com.pelralia.droid.util.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AirCleanerControlActivity extends BaseActivity implements View.OnClickListener {

	private TextView statusText;
	private ImageView backIcon;
	private TextView deviceNameText;

	/**
	 * onClick cycles the timer through 0→1→2→3→5→8→0, and each value is sent to the service as it
	 * stands.
	 */
	private int timerState = 0;
	/**
	 * The mode cycles 1→2→3→1 in onClick.
	 */
	private int modeState = 1;
	/**
	 * The wind speed cycles 1→2→…→6→1 in onClick.
	 */
	private int windSpeedState = 1;
	/**
	 * Request code for the settings screen; onActivityResult only reacts to results that carry
	 * this code.
	 */
	private int settingRequestCode = 1;

	/**
	 * The three toggle states stay at -1 unless initViews copies a 0 or 1 from the device. At -1
	 * the matching onClick switch has no case, so clicking that toggle does nothing.
	 */
	private int childLockState = -1;
	private int switchState = -1;
	private int lightState = -1;
	public Device device;
	private String macAddress;
	ProgressBar loadingProgress;
	ImageView loadingIcon;
	private ImageView shareIcon;
	ToggleButton powerToggle;
	public RelativeLayout controlLayout;
	public RelativeLayout modeLayout;
	public RelativeLayout pictureLayout;
	TextView airQualityText;
	TextView pm25Text;
	TextView temperatureText;
	TextView humidityText;

	ToggleButton lightToggle;
	ToggleButton switchToggle;
	ToggleButton childLockToggle;
	TextView modeText;
	TextView windSpeedText;
	TextView timerText;

	ImageView pictureIcon;
	ImageView cutPictureIcon;
	private ImageView speedIcon;
	private ImageView windIcon;
	private ImageView timerIcon;
	private ImageView modeIcon;
	ProgressBar switchProgress;
	boolean pendingFlag = false;

	/**
	 * Set true in onResume and requestStatusUpdate, and cleared on every timer click.
	 */
	boolean statusPending = false;
	String pictureName;
	private ImageView settingsIcon;

	/**
	 * Carries the delayed messages 3111 (power) and 26214 (timer). onDestroy removes them so they
	 * cannot fire after the activity is gone.
	 */
	final Handler uiHandler = new ControlHandler(this);
	/**
	 * Stays null until the service connection supplies it. Every send method checks for null, so
	 * commands issued before binding are silently dropped.
	 */
	Messenger serviceMessenger;
	private final AirCleanerControlHandler controlHandler = new AirCleanerControlHandler(
			this);
	final Messenger replyMessenger = new Messenger(controlHandler);

	private final ServiceConnection serviceConnection = new ControlServiceConnection(
			this);
	private PlatformActionListener shareListener = new ShareActionListener(this);

	/**
	 * Must run after setContentView, because it calls findViewById. If no device is found it calls
	 * finish and returns early, which leaves every later view field null.
	 */
	private void initViews() {
		loadingProgress = (ProgressBar) this.findViewById(R.id.loadingProgress);

		loadingIcon = (ImageView) this.findViewById(R.id.loadingIcon);
		shareIcon = (ImageView) this.findViewById(R.id.ACClearerTopBarShareIcon);

		switchProgress = (ProgressBar) this
				.findViewById(R.id.childLockSwitchProgress);

		cutPictureIcon = (ImageView) this.findViewById(R.id.cutPicture);
		statusText = (TextView) this
				.findViewById(R.id.ACClearer_TiltleStatustext);

		/* 获取设备 */
		Intent intent = getIntent();
		if (intent != null) {
			macAddress = intent.getStringExtra("mac");
			// A null or empty MAC skips the lookup, so device stays null and the activity
			// finishes.
			if (macAddress != null && !"".equals(macAddress)) {
				DeviceManager dm = DeviceManager.getInstance();
				device = dm.findDevice(macAddress);
			}
		}
		if (device == null) {
			// finish() does not end this method, so the return stops the view setup below from
			// dereferencing a null device.
			finish();
			return;
		}

		/* 找出开关 */
		powerToggle = (ToggleButton) this
				.findViewById(R.id.ACItemPowerOnOFFToggle);
		powerToggle.setOnClickListener(this);
		controlLayout = (RelativeLayout) this
				.findViewById(R.id.ACClearerTableLayout);

		// 设置电源状态
		if (device.getRefMacAddress() != null
				&& !"".equals(device.getRefMacAddress())) {
			controlLayout.setVisibility(View.VISIBLE);
			powerToggle.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			powerToggle.setChecked(device.getLinkage() == 1);
		} else {
			powerToggle.setVisibility(View.INVISIBLE);
			statusText.setVisibility(View.INVISIBLE);
			controlLayout.setVisibility(View.INVISIBLE);
		}

		airQualityText = (TextView) this.findViewById(R.id.airPerform_Text);
		pm25Text = (TextView) this.findViewById(R.id.inDoorRisePm25);
		temperatureText = (TextView) this.findViewById(R.id.xcTemperature);
		humidityText = (TextView) this.findViewById(R.id.xcHumidity);
		modeText = (TextView) this.findViewById(R.id.ACModeTableText);
		timerText = (TextView) this.findViewById(R.id.swtTimingTableText);
		windSpeedText = (TextView) this.findViewById(R.id.airPerformLevle_Text);
		pictureIcon = (ImageView) this.findViewById(R.id.picture_Image);
		speedIcon = (ImageView) this.findViewById(R.id.ACItemSpeed);
		modeLayout = (RelativeLayout) this
				.findViewById(R.id.ACModeTableLayout);
		pictureLayout = (RelativeLayout) this.findViewById(R.id.pictureLayout);
		windIcon = (ImageView) this.findViewById(R.id.ACItemWind);
		settingsIcon = (ImageView) this.findViewById(R.id.ACItemSeting);
		modeIcon = (ImageView) this.findViewById(R.id.ACItemLxImageView);
		timerIcon = (ImageView) this.findViewById(R.id.ACItemTimer);
		backIcon = (ImageView) this.findViewById(R.id.ACItemBack);
		deviceNameText = (TextView) this.findViewById(R.id.ACItemTitle);
		lightToggle = (ToggleButton) this.findViewById(R.id.ACItemLx);
		switchToggle = (ToggleButton) this
				.findViewById(R.id.SWTAirPurifierToggle);
		childLockToggle = (ToggleButton) this
				.findViewById(R.id.ACItemChildLockToggle);

		lightToggle.setBackgroundResource(R.drawable.accleaner_off);
		switchToggle.setBackgroundResource(R.drawable.switchson_off);
		childLockToggle.setBackgroundResource(R.drawable.ac_childlockon_btn);

		// 隐藏进度条，显示图标
		loadingProgress.setVisibility(View.GONE);
		loadingIcon.setVisibility(View.VISIBLE);
		switchProgress.setVisibility(View.GONE);
		cutPictureIcon.setVisibility(View.VISIBLE);

		// 显示设备别名
		if (device.getDeviceName() != null
				&& !"".equals(device.getDeviceName())) {
			deviceNameText.setText(device.getDeviceName());
		}

		/* 根据MCU返回值对按钮设置状态 */
		switch (device.getMode())// 儿童锁的状态值
		{
		case 0:
			childLockState = 0;
			break;
		case 1:
			childLockState = 1;
			break;
		}

		switch (device.getTimerMinutes())// 开关锁的状态值
		{
		case 0:
			switchState = 0;
			break;
		case 1:
			switchState = 1;
			break;
		}

		switch (device.getFilterLife())// 灯锁的状态值
		{
		case 0:
			lightState = 0;
			break;
		case 1:
			lightState = 1;
			break;
		}

		/* 各个按钮添加事件 */
		lightToggle.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		switchToggle.setOnClickListener(this);
		childLockToggle.setOnClickListener(this);
		timerIcon.setOnClickListener(this);
		windIcon.setOnClickListener(this);
		modeIcon.setOnClickListener(this);
		speedIcon.setOnClickListener(this);
		settingsIcon.setOnClickListener(this);
		deviceNameText.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
	}

	/**
	 * With code 0, five controls get their "off" or disabled backgrounds and become unclickable.
	 * With code 1, all five become clickable again, but only speed, wind and timer get their "on"
	 * backgrounds back. Any other code changes nothing.
	 */
	final void setControlsEnabled(int code) {
		switch (code) {
		case 0:// 空气净化器默认为关闭状态
			speedIcon.setBackgroundResource(R.drawable.accleaner_modewarnsw_off);
			windIcon.setBackgroundResource(R.drawable.accleaner_windselect_off);
			timerIcon.setBackgroundResource(R.drawable.accleaner_timing_off);
			lightToggle.setBackgroundResource(R.drawable.accleaner_lx_off);
			childLockToggle
					.setBackgroundResource(R.drawable.ac_childlock_disable);
			speedIcon.setClickable(false);
			windIcon.setClickable(false);
			timerIcon.setClickable(false);
			lightToggle.setClickable(false);
			childLockToggle.setClickable(false);
			break;
		case 1:
			speedIcon.setBackgroundResource(R.drawable.accleaner_modewarnsw_on);
			windIcon.setBackgroundResource(R.drawable.accleaner_windselect_on);
			timerIcon.setBackgroundResource(R.drawable.accleaner_timing_on);
			speedIcon.setClickable(true);
			windIcon.setClickable(true);
			timerIcon.setClickable(true);
			lightToggle.setClickable(true);
			childLockToggle.setClickable(true);
			break;
		}
	}

	/**
	 * BIND_AUTO_CREATE starts the service if it is not running. This runs on every onResume and is
	 * paired with the unbind in onStop.
	 */
	private void bindNetworkService() {
		bindService(new Intent(this, NetworkService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/* linkage */
	private void sendLinkState(int value) {
		DeviceManager dm = DeviceManager.getInstance();
		Device speaker = dm.findDevice(device.getRefMacAddress());
		if (speaker == null) {// 音箱不存在
			Toast.makeText(
					this,
					getResources().getString(R.string.acApartSpeakerNonexistent),
					Toast.LENGTH_SHORT).show();
		} else if (!speaker.isPowerOn() && !speaker.isOnline()) {
			Toast.makeText(this,
					getResources().getString(R.string.acSpeakerNoPower),
					Toast.LENGTH_SHORT).show();
		} else {
			if (device.isPowerOn() || device.isOnline())// 检测电源是否开启，没有开启提示
			{
				if (serviceMessenger != null && device != null) {
					Bundle data = new Bundle();
					data.putString("mac", device.getRefMacAddress());
					data.putInt("linkValue", value);
					Message msg = Message
							.obtain(null, 4185,
									data);
					// replyTo lets the service answer through replyMessenger, so replies are
					// handled by controlHandler.
					msg.replyTo = replyMessenger;
					try {
						serviceMessenger.send(msg);
					} catch (RemoteException e) {
					}
				}
			} else {
				Toast.makeText(
						this,
						getResources().getString(R.string.acApartSpeakerNoPower),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Message 2 is sent before unbinding so the service still receives it. Only the unbind runs when
	 * serviceMessenger is null.
	 */
	private void disconnectService()// 注销
	{
		if (serviceMessenger != null) {
			try {
				Message msg = Message.obtain(null,
						2);
				msg.replyTo = replyMessenger;
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
		unbindService(serviceConnection);
	}

	/* mode */
	private void sendModeType(int value) {
		if (serviceMessenger != null && device != null) {
			Bundle data = new Bundle();
			data.putString("mac", device.getMacAddress());
			data.putInt("modeType", value);
			Message msg = Message.obtain(null,
					4179, data);
			msg.replyTo = replyMessenger;
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * Passes the MAC string directly as Message.obj with code 4178. It sets no replyTo and does
	 * not null-check device, so it must only be called after initViews has found a device.
	 */
	final void requestDeviceState() {
		if (serviceMessenger != null) {
			Message msg = Message.obtain(null,
					4178,
					device.getMacAddress());
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	/* windSpeed */
	private void sendWindSpeed(int value) {
		if (serviceMessenger != null && device != null) {
			Bundle data = new Bundle();
			data.putString("mac", device.getMacAddress());
			data.putInt("windSpeed", value);
			Message msg = Message.obtain(null,
					4180, data);
			msg.replyTo = replyMessenger;
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	/* status */
	final void requestStatus() {
		if (serviceMessenger != null) {
			if (!device.getMacAddress().isEmpty()) {
				Message msg = Message.obtain(null,
						4200,
						device.getMacAddress());
				try {
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
				}
			}
		}
	}

	/* timer */
	private void sendTimer(int value) {
		if (serviceMessenger != null && device != null) {
			Bundle data = new Bundle();
			data.putString("mac", device.getMacAddress());
			data.putInt("timer", value);
			Message msg = Message.obtain(null,
					4181, data);
			msg.replyTo = replyMessenger;
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	/* filterStatus */
	final void requestFilterStatus() {
		if (serviceMessenger != null) {
			if (!device.getMacAddress().isEmpty()) {
				Message msg = Message.obtain(null,
						4201,
						device.getMacAddress());
				try {
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
				}
			}
		}
	}

	/* childLock */
	private void sendChildLock(int value) {
		if (serviceMessenger != null && device != null) {
			Bundle data = new Bundle();
			data.putString("mac", device.getMacAddress());
			data.putInt("childLock", value);
			Message msg = Message.obtain(null,
					4182, data);
			msg.replyTo = replyMessenger;
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * statusPending is set before the bound check, so it becomes true even when nothing is sent.
	 * The message uses code 4208.
	 */
	final void requestStatusUpdate() {
		statusPending = true;
		if (serviceMessenger != null) {
			if (!device.getMacAddress().isEmpty()) {
				Message msg = Message.obtain(null,
						4208,
						device.getMacAddress());
				try {
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
				}
			}
		}
	}

	/* light */
	private void sendLightControl(int value) {
		if (serviceMessenger != null && device != null) {
			Bundle data = new Bundle();
			data.putString("mac", device.getMacAddress());
			data.putInt("lightControl", value);
			Message msg = Message.obtain(null,
					4183, data);
			msg.replyTo = replyMessenger;
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * Captures the decor view's drawing cache and crops off the status bar at the top of the
	 * visible frame. For example, with frame.top 50 on a 1080×1920 display, the crop is 1080×1870
	 * starting at y = 50. The result is written as a PNG into the StorageHelper directory.
	 */
	private String saveScreenshot() {
		StorageHelper sh = new StorageHelper();
		File parent = sh.getStorageDir();
		File file = new File(parent, "myAirCleanerCutPicture.png");

		try {
			// 获取基于整个屏幕的截屏
			View cutScreenView = this.getWindow().getDecorView();
			cutScreenView.setDrawingCacheEnabled(true);
			cutScreenView.buildDrawingCache();
			Bitmap cutBitmap = cutScreenView.getDrawingCache();
			// 获取状态栏高度
			Rect frame = new Rect();
			// The visible display frame's top edge is used as the status bar height, so the crop
			// starts just below it.
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			Log.i("TAG", "" + statusBarHeight);
			// 获取屏幕长和高
			int width = getWindowManager().getDefaultDisplay().getWidth();
			int height = getWindowManager().getDefaultDisplay().getHeight();
			// 去掉状态栏
			Bitmap bitmap = Bitmap.createBitmap(cutBitmap, 0, statusBarHeight,
					width, height - statusBarHeight);
			cutScreenView.destroyDrawingCache();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Runs even if compress throws. fos is null when opening the file failed.
				IoUtils.closeQuietly(fos);
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		} catch (Exception e) {

		}
		// Returns the bare file name, not a path, and returns it even when saving failed.
		return "myAirCleanerCutPicture.png";
	}

	/* switch */
	private void sendSwitchState(int value) {
		if (serviceMessenger != null && device != null) {
			Bundle data = new Bundle();
			data.putString("mac", device.getMacAddress());
			data.putInt("switchState", value);
			Message msg = Message.obtain(null,
					4184, data);
			msg.replyTo = replyMessenger;
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	private void showShareDialog() {
		// The SDK is initialised before OnekeyShare is built. AirCleanerShareCallback customises
		// the content per platform, and shareListener receives the outcome.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new AirCleanerShareCallback(this));
		oks.setCallback(shareListener);
		oks.show(this);
	}

	public void goBack(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries the settings request code, RESULT_OK and non-null data
		// updates the title. The "ACName" value is read from extras without checking them for
		// null.
		if (data != null && requestCode == settingRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				String nameValue = extras.getString("ACName");
				deviceNameText.setText(nameValue);
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ACItemBack:// 返回
			finish();
			break;
		case R.id.ACItemSeting:// 设置
			Intent settingsIntent = new Intent();
			settingsIntent.setClass(this, ACSetingActivity.class);
			settingsIntent.putExtra("mac", macAddress);
			startActivityForResult(settingsIntent, settingRequestCode);
			break;
		case R.id.ACClearerTopBarShareIcon:// 分享
			pictureName = saveScreenshot();
			showShareDialog();
			break;
		case R.id.ACItemPowerOnOFFToggle:// 电源
			// The toggle is set to the new state right away and the opposite linkage value is
			// sent: 0 sends 1, and 1 sends 0. A delayed 3111 is then posted to uiHandler for 10 s.
			// Any other linkage value sends nothing.
			if (device.getLinkage() == 0)// 关机状态的关时
			{
				powerToggle.setChecked(true);
				// 联动命令
				sendLinkState(0x01);
				uiHandler.sendEmptyMessageDelayed(3111,
						10000L);
			} else if (device.getLinkage() == 1)// 开机状态的开时
			{
				powerToggle.setChecked(false);
				// 联动命令
				sendLinkState(0x00);
				uiHandler.sendEmptyMessageDelayed(3111,
						10000L);
			}
			break;
		case R.id.ACItemChildLockToggle:// 儿童锁
			// The state is flipped before sending, so the command carries the new value. For
			// example, 0 becomes 1 and the ac_childlockon_btn background is set.
			switch (childLockState) {
			case 0: // 锁的状态是未锁上时需要发送锁上命令
				childLockState = 1;
				sendChildLock(childLockState);
				childLockToggle.setBackgroundResource(R.drawable.ac_childlockon_btn);
				break;
			case 1:// 锁的状态是锁上时需要发送解锁命令
				childLockState = 0;
				sendChildLock(childLockState);
				childLockToggle.setBackgroundResource(R.drawable.ac_childlockoff_btn);
				break;
			}
			break;
		case R.id.ACItemLx:// 灯光
			switch (lightState) {
			case 0:
				lightState = 1;
				sendLightControl(lightState);
				lightToggle.setBackgroundResource(R.drawable.accleaner_on);
				break;
			case 1:
				lightState = 0;
				sendLightControl(lightState);
				lightToggle.setBackgroundResource(R.drawable.accleaner_off);
				break;
			}
			break;
		// Only turning the switch on (0→1) also posts 21845 to controlHandler after 1 s. Turning
		// it off just sends 0.
		case R.id.SWTAirPurifierToggle:// 开关
			switch (switchState) {
			case 0:
				switchState = 1;
				switchToggle.setBackgroundResource(R.drawable.switchson_on);
				sendSwitchState(switchState);
				controlHandler.sendEmptyMessageDelayed(
						21845,
						1000L);
				break;
			case 1:
				switchState = 0;
				switchToggle.setBackgroundResource(R.drawable.switchson_off);
				sendSwitchState(switchState);
				break;
			}
			break;
		case R.id.ACItemSpeed:// 风速
			// Every branch shows the wind-speed panel, hides the mode picture, and sends the new
			// speed. The label shows winlevel(n−1) for new speed n. For example, going from 2 to 3
			// sends 3 and shows winlevel2, and wrapping from 6 to 1 shows winlevel0.
			switch (windSpeedState) {
			case 1:
				windSpeedState = 2;
				pictureLayout.setVisibility(View.GONE);
				modeText.setVisibility(View.GONE);
				pictureIcon.setVisibility(View.GONE);
				modeLayout.setVisibility(View.VISIBLE);
				airQualityText.setVisibility(View.VISIBLE);
				windSpeedText.setVisibility(View.VISIBLE);
				sendWindSpeed(windSpeedState);
				windSpeedText.setText(getResources().getString(R.string.winlevel1));
				break;
			case 2:
				windSpeedState = 3;
				pictureLayout.setVisibility(View.GONE);
				modeText.setVisibility(View.GONE);
				pictureIcon.setVisibility(View.GONE);
				modeLayout.setVisibility(View.VISIBLE);
				airQualityText.setVisibility(View.VISIBLE);
				windSpeedText.setVisibility(View.VISIBLE);
				sendWindSpeed(windSpeedState);
				windSpeedText.setText(getResources().getString(R.string.winlevel2));
				break;
			case 3:
				windSpeedState = 4;
				pictureLayout.setVisibility(View.GONE);
				modeText.setVisibility(View.GONE);
				pictureIcon.setVisibility(View.GONE);
				modeLayout.setVisibility(View.VISIBLE);
				airQualityText.setVisibility(View.VISIBLE);
				windSpeedText.setVisibility(View.VISIBLE);
				sendWindSpeed(windSpeedState);
				windSpeedText.setText(getResources().getString(R.string.winlevel3));
				break;
			case 4:
				windSpeedState = 5;
				pictureLayout.setVisibility(View.GONE);
				modeText.setVisibility(View.GONE);
				pictureIcon.setVisibility(View.GONE);
				modeLayout.setVisibility(View.VISIBLE);
				airQualityText.setVisibility(View.VISIBLE);
				windSpeedText.setVisibility(View.VISIBLE);
				sendWindSpeed(windSpeedState);
				windSpeedText.setText(getResources().getString(R.string.winlevel4));
				break;
			case 5:
				windSpeedState = 6;
				pictureLayout.setVisibility(View.GONE);
				modeText.setVisibility(View.GONE);
				pictureIcon.setVisibility(View.GONE);
				modeLayout.setVisibility(View.VISIBLE);
				airQualityText.setVisibility(View.VISIBLE);
				windSpeedText.setVisibility(View.VISIBLE);
				sendWindSpeed(windSpeedState);
				windSpeedText.setText(getResources().getString(R.string.winlevel5));
				break;
			case 6:
				windSpeedState = 1;
				pictureLayout.setVisibility(View.GONE);
				modeText.setVisibility(View.GONE);
				pictureIcon.setVisibility(View.GONE);
				modeLayout.setVisibility(View.VISIBLE);
				airQualityText.setVisibility(View.VISIBLE);
				windSpeedText.setVisibility(View.VISIBLE);
				sendWindSpeed(windSpeedState);
				windSpeedText.setText(getResources().getString(R.string.winlevel0));
				break;
			}
			break;
		case R.id.ACItemWind:// 模式
			// Every branch does the reverse of the wind-speed branches: it shows the picture
			// layout and mode text and hides the speed panel. The two buttons therefore swap the
			// same screen area. New mode 2 shows manual, 3 shows timer, and 1 shows auto.
			switch (modeState) {
			case 1:// 第一种自动模式
				modeState = 2;
				sendModeType(modeState);
				pictureLayout.setVisibility(View.VISIBLE);
				modeText.setVisibility(View.VISIBLE);
				pictureIcon.setVisibility(View.VISIBLE);
				modeLayout.setVisibility(View.GONE);
				airQualityText.setVisibility(View.GONE);
				windSpeedText.setVisibility(View.GONE);
				modeText.setText(getResources().getString(R.string.manual));
				pictureIcon.setBackgroundResource(R.drawable.mediuman_ma);
				break;
			case 2:// 第一种手动模式
				modeState = 3;
				sendModeType(modeState);
				pictureLayout.setVisibility(View.VISIBLE);
				modeText.setVisibility(View.VISIBLE);
				pictureIcon.setVisibility(View.VISIBLE);
				modeLayout.setVisibility(View.GONE);
				airQualityText.setVisibility(View.GONE);
				windSpeedText.setVisibility(View.GONE);
				modeText.setText(getResources().getString(R.string.timer));
				pictureIcon.setBackgroundResource(R.drawable.mediumtiming);
				break;

			case 3:// 第一种定时模式
				modeState = 1;
				sendModeType(modeState);
				pictureLayout.setVisibility(View.VISIBLE);
				modeText.setVisibility(View.VISIBLE);
				pictureIcon.setVisibility(View.VISIBLE);
				modeLayout.setVisibility(View.GONE);
				airQualityText.setVisibility(View.GONE);
				windSpeedText.setVisibility(View.GONE);
				modeText.setText(getResources().getString(R.string.auto));
				pictureIcon.setBackgroundResource(R.drawable.picture_medium);
				break;
			}
			break;
		case R.id.ACItemTimer:// 定时
			// A pending 26214 is cancelled before every timer click, so rapid clicks keep pushing
			// it back and only the last click's message fires, 5 s later.
			uiHandler.removeMessages(26214);
			switch (timerState) {
			case 0:
				uiHandler.removeMessages(26214);
				timerState = 1;
				sendTimer(timerState);
				timerText
						.setText(getResources().getString(R.string.swttime0_5));
				statusPending = false;
				uiHandler.sendEmptyMessageDelayed(
						26214,
						5000L);
				break;
			case 1:
				uiHandler.removeMessages(26214);
				timerState = 2;
				sendTimer(timerState);
				timerText.setText(getResources().getString(R.string.swttime1));
				statusPending = false;
				uiHandler.sendEmptyMessageDelayed(
						26214,
						5000L);
				break;
			case 2:
				timerState = 3;
				sendTimer(timerState);
				timerText.setText(getResources().getString(R.string.swttime2));
				statusPending = false;
				uiHandler.sendEmptyMessageDelayed(
						26214,
						5000L);
				break;
			case 3:
				// The timer skips from 3 straight to 5, and the label shows the string for the
				// previous step. For example, a click at 3 sends 5 and shows swttime3.
				timerState = 5;
				sendTimer(timerState);
				timerText.setText(getResources().getString(R.string.swttime3));
				statusPending = false;
				uiHandler.sendEmptyMessageDelayed(
						26214,
						5000L);
				break;
			case 5:
				timerState = 8;
				sendTimer(timerState);
				timerText.setText(getResources().getString(R.string.swttime5));
				statusPending = false;
				uiHandler.sendEmptyMessageDelayed(
						26214,
						5000L);
				break;
			case 8:
				timerState = 0;
				sendTimer(timerState);
				timerText.setText(getResources().getString(R.string.swttime8));
				statusPending = false;
				uiHandler.sendEmptyMessageDelayed(
						26214,
						5000L);
				break;
			}
			break;
		case R.id.ACItemLxImageView:// 滤芯
			// Passes the MAC under "acItemMac", unlike the settings screen, which receives it as
			// "mac".
			Intent intent = new Intent();
			intent.setClass(this, LvXinActivity.class);
			intent.putExtra("acItemMac", macAddress);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks up views by id.
		setContentView(R.layout.accleaner_item);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Clears pending delayed messages so none runs against a destroyed activity. 4369, 8738
		// and 13107 are removed here and in onStop even though this class never posts them.
		super.onDestroy();
		/* remove */
		uiHandler.removeMessages(3111);
		uiHandler.removeMessages(26214);
		controlHandler.removeMessages(21845);
		uiHandler
				.removeMessages(4369);
		uiHandler
				.removeMessages(8738);
		uiHandler
				.removeMessages(13107);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binding happens on every resume. statusPending is set true even before the connection
		// exists.
		bindNetworkService();
		statusPending = true;
	}

	@Override
	protected void onStop() {
		// The service is told to disconnect and unbound before super.onStop, while
		// serviceMessenger is still usable.
		disconnectService();
		super.onStop();
		/* remove */
		uiHandler
				.removeMessages(4369);
		uiHandler
				.removeMessages(8738);
		uiHandler
				.removeMessages(13107);
	}

	final Handler timerHandler = new ControlMessageHandler(this);
}
