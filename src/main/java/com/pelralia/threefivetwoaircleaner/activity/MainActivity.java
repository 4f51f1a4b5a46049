/*
 * Runs the home screen: a box fragment and an air-cleaner fragment sit behind two bottom tabs, a
 * sliding side pane holds account links, and an empty state appears when DeviceManager returns no
 * devices. onCreate sets up the fragments, starts Baidu location updates and wires the views. Each
 * onResume binds NetworkService and reloads device and user data, and onStop unbinds the service.
 * Background tasks run on plain threads and receive uiHandler, which runs on the UI thread.
 * serviceMessenger and replyMessenger carry Message traffic to and from the bound service, and a
 * double Back press shuts down services and the database before exit.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.dao.DatabaseHelper;
import com.pelralia.threefivetwoaircleaner.domain.AreaData;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.domain.DeviceStatus;
import com.pelralia.threefivetwoaircleaner.engine.ConnectionChangeReceiver;
import com.pelralia.threefivetwoaircleaner.engine.DataSyncTask;
import com.pelralia.threefivetwoaircleaner.engine.DownloadImageTask2;
import com.pelralia.threefivetwoaircleaner.engine.GetIntegralTask;
import com.pelralia.threefivetwoaircleaner.engine.SignInTask;
import com.pelralia.threefivetwoaircleaner.f.NetUtil;
import com.pelralia.threefivetwoaircleaner.fragment.AirCleanerMainFragment;
import com.pelralia.threefivetwoaircleaner.fragment.BoxMainFragment;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.service.NetworkService;
import com.pelralia.threefivetwoaircleaner.service.SynchUpService;
import com.pelralia.threefivetwoaircleaner.widget.SlidingPaneLayout;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends DeleteAndRefreshableActivity implements View.OnClickListener {

	private RelativeLayout emptyLayout;
	private ImageView addDeviceIcon, emptyAddButton;
	private RelativeLayout dialogOptionOne, dialogOptionTwo, dialogOptionThree, dialogOptionFour;
	
	/**
	 * Raw list that each loadDevices call fills from DeviceManager; a null or empty result selects
	 * the empty layout instead of the device layout.
	 */
	@SuppressWarnings("rawtypes")
	private List devices;
	/**
	 * The Back key asks these instances first. Each tab tap in onClick replaces the matching field
	 * with a new instance, so the key goes to the most recently created fragment.
	 */
	private BoxMainFragment bmf;
	private AirCleanerMainFragment acmf;
	
	private RelativeLayout boxTabLayout,airTabLayout;
	private Button boxTabButton,airTabButton;
	private LinearLayout  userInfoLayout;
	private LinearLayout  messageLayout;
	private LinearLayout  pointsLayout;
	private LinearLayout  mallLayout;
	private LinearLayout  feedbackLayout;
	private LinearLayout  aboutLayout;
	ImageView statusIcon;
	private Button logoutButton;
	private Button syncButton;
	String userImageName;
	TextView deviceCountText;
	private TextView deviceNameText,refreshText;
	
	private ImageView paneToggleButton, paneCloseButton;
	private View contentHeader,contentFooter;
	private LinearLayout bottomBar;
	private Dialog menuDialog;
	private ProgressDialog progressDialog2;
	private SlidingPaneLayout slidingPane;
	private PreferenceStore settings;
	/**
	 * Created in startLocation, configured by configureLocation before start, and stopped in
	 * onDestroy.
	 */
	com.baidu.location.LocationClient locationClient = null;
	/**
	 * Built during field initialization, so it already exists when startLocation registers it.
	 */
	private com.baidu.location.BDLocationListener locationListener = new LocationReceiver(this);
	AreaData mallInfo;
	private androidx.fragment.app.FragmentManager fragmentManager;
	private androidx.fragment.app.FragmentTransaction fragmentTransaction;
	private android.widget.FrameLayout fragmentContainer;
	
	/**
	 * Created during construction on the UI thread, so it is bound to the main looper. The
	 * background tasks, the delayed what=25 message and replies sent to replyMessenger all arrive
	 * through it.
	 */
	final Handler uiHandler = new MainActivityHandler(this); 
	/**
	 * Wraps uiHandler so a bound service can send Messages back; it is attached as replyTo to the
	 * message sent just before unbinding.
	 */
	final Messenger replyMessenger = new Messenger(uiHandler);
	/**
	 * Null until assigned elsewhere. Every send below checks it first, so commands issued while it
	 * is unset are dropped silently.
	 */
	Messenger serviceMessenger;
	private final ServiceConnection serviceConnection = new MainServiceConnection(this);
	/**
	 * Set from the reLogin extra of the launching intent in initViews; stays false when the intent
	 * or the extra is absent.
	 */
	boolean isReLogin = false;
	/**
	 * Time of the last Back press that showed the exit toast. Because it starts at 0, the first
	 * unhandled press always shows the toast.
	 */
	private long lastBackTime = 0;
	private ConnectionChangeReceiver connectionReceiver;
	
	/**
	 * DataSyncTask runs with argument 1 on a new thread instead of the UI thread, and it is handed
	 * uiHandler for anything it sends back.
	 */
	private void startRefresh() {
		DataSyncTask task = new DataSyncTask(this, uiHandler, 1);
		new Thread(task).start();
	}

	//退出
	private void exitApp() {
		// The release steps are issued first. ProcessKiller then runs 1500 ms later on a Handler
		// tied to the calling thread's looper.
		XGPushManager.unregisterPush(this);
		Intent intent = new Intent(this, SynchUpService.class);
		stopService(intent);
		Intent intent2 = new Intent(this, NetworkService.class);
		stopService(intent2);
		DatabaseHelper.getInstance().closeDatabase();
		
		new Handler().postDelayed(new ProcessKiller(this), 1500);
	}
	
   //定位的选项
	private void configureLocation() {
		// Sets high-accuracy mode with GPS, bd09ll coordinates, address, description, a POI list
		// and an update every 1000 ms. The options must be set before locationClient.start, which
		// is the order startLocation uses.
		com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
		option.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy);		
		option.setCoorType("bd09ll");		        
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);				
        option.setOpenGps(true);				
        option.setLocationNotify(true);				
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        
		locationClient.setLocOption(option);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		settings = new PreferenceStore(this);
		// Clears the stored city area id on every creation, including recreation after a
		// configuration change.
		settings.setCityAreaId(null);
		mallInfo =  AreaData.getInstance();
		
		fragmentManager = getSupportFragmentManager();
		bmf = new BoxMainFragment();
		
		// On a fresh start a new BoxMainFragment is added. On recreation the fragment manager has
		// already restored the old fragment, so adding another would stack a second one; instead
		// bmf is pointed at the restored instance when that instance is a BoxMainFragment.
		if (savedInstanceState == null) {
			fragmentTransaction = fragmentManager.beginTransaction();
		    fragmentTransaction.add(R.id.fragment_container,bmf).commit();
		} else if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof BoxMainFragment) {
			bmf = (BoxMainFragment) fragmentManager.findFragmentById(R.id.fragment_container);
		}
		startLocation();
		initViews();
	}

	private void startLocation() {
		locationClient = new com.baidu.location.LocationClient(
				getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		configureLocation();
		locationClient.start();
	}
	
	private void initViews() {
		refreshText = (TextView)findViewById(R.id.refresh_btn);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
		if (bmf == null) {
			bmf = new BoxMainFragment();
		}
		acmf = new AirCleanerMainFragment();
		Intent intent = getIntent();
		if (intent != null) {
			isReLogin = intent.getBooleanExtra("reLogin", false);
		}
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyAddButton = (ImageView) findViewById(R.id.empty_add_btn);
		
		contentHeader = findViewById(R.id.content_header);
		contentFooter = findViewById(R.id.content_footer);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		syncButton = (Button) findViewById(R.id.sync_btn);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		boxTabLayout = (RelativeLayout) findViewById(R.id.box_tab_layout);
		airTabLayout = (RelativeLayout) findViewById(R.id.air_tab_layout);
		// The initial tab styling marks the box tab as selected, which matches the BoxMainFragment
		// added in onCreate.
		boxTabLayout.setBackgroundResource(R.drawable.bg_btm_bar_no);
		airTabLayout.setBackground(null);
		
		logoutButton = (Button) findViewById(R.id.logout_btn);
		logoutButton.setOnClickListener(this);
		refreshText.setOnClickListener(this);
		emptyAddButton.setOnClickListener(this);
		syncButton.setOnClickListener(this);
		
		boxTabButton =(Button)findViewById(R.id.box_tab_btn);
		boxTabButton.setOnClickListener(this);
		airTabButton = (Button)findViewById(R.id.air_tab_btn);
		airTabButton.setOnClickListener(this);
		boxTabButton.setTextColor(this.getResources().getColor(R.color.tab_selected));
		airTabButton.setTextColor(this.getResources().getColor(R.color.tab_unselected));
		 
		messageLayout = (LinearLayout) findViewById(R.id.message_center_layout);
		messageLayout.setOnClickListener(this);
		feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
		feedbackLayout.setOnClickListener(this);
		userInfoLayout= (LinearLayout) findViewById(R.id.user_info_layout);
		userInfoLayout.setOnClickListener(this);
		pointsLayout = (LinearLayout) findViewById(R.id.jifen_center_layout);
		pointsLayout.setOnClickListener(this);
		mallLayout = (LinearLayout) findViewById(R.id.mall_layout);
		mallLayout.setOnClickListener(this);
		aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(this);
		deviceNameText = (TextView) findViewById(R.id.device_name_text);
		slidingPane = (SlidingPaneLayout) findViewById(R.id.slidingPane);
		slidingPane.closePane();
		addDeviceIcon = (ImageView) findViewById(R.id.add_device_icon);
		paneCloseButton = (ImageView) findViewById(R.id.panel_close_btn);
		addDeviceIcon.setOnClickListener(this);
		paneCloseButton.setOnClickListener(this);
		paneToggleButton = (ImageView) findViewById(R.id.pane_toggle_btn);
		deviceCountText = (TextView) findViewById(R.id.device_count_text);
		paneToggleButton.setOnClickListener(this);
		// The network info is refreshed once here, and the receiver registered next handles later
		// CONNECTIVITY_ACTION broadcasts.
		NetUtil.updateNetworkInfo(this);
		registerConnectionReceiver();
	}
	
	private void registerConnectionReceiver() {
		// Registered once in initViews and released in onDestroy through
		// unregisterConnectionReceiver.
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		connectionReceiver = new ConnectionChangeReceiver();
		registerReceiver(connectionReceiver, filter);
	}
	
	private void unregisterConnectionReceiver() {
		// The null check skips the call when the receiver was never created.
		if (connectionReceiver != null) {
			unregisterReceiver(connectionReceiver);
		}
	}
	
	/**
	 * Runs on each onResume. It picks the device or empty layout from DeviceManager's list, where
	 * null counts as empty, then shows the cached user info and starts a fresh fetch.
	 */
	final void loadDevices() {
		devices = new ArrayList();
		devices = DeviceManager.getInstance().getDevices();
		if (devices != null && devices.size() != 0) {
			showDeviceState();
		}
		else {
			showEmptyState();
		}
		updateUserInfo();
		fetchUserInfo();
	}
	
	private void fetchUserInfo() {
		// GetIntegralTask runs with argument 1 on a new thread and is handed uiHandler.
		GetIntegralTask task = new GetIntegralTask(this, uiHandler,1);
		new Thread(task).start();
	}
	
	private void updateUserInfo() {
		DeviceStatus status = DeviceStatus.getInstance();
		// The total score is converted to text for deviceCountText.
		deviceCountText.setText(String.valueOf(status.getTotalScore()));
		// The nickname is written only when the real name is non-empty. Otherwise the previous
		// text stays.
		if (status.getRealName() != null && !("").equals(status.getRealName())) {
			deviceNameText.setText(status.getNickname());
		}
		userImageName = status.getImageName();
		// A null or empty image name is not stored. The download task below still starts with
		// that value.
		if ( userImageName != null && !userImageName.isEmpty()) {
			settings.setUserImageName(userImageName);
		}
		DownloadImageTask2 task = new DownloadImageTask2(this, uiHandler, userImageName);
		new Thread(task).start();
	}
	
	final void sendStopCommand() {
		if (serviceMessenger != null) {
			try {
				// Sends what=8195 with obj false. A RemoteException is ignored, and nothing is
				// sent while serviceMessenger is null.
				serviceMessenger.send(Message.obtain(null, 8195, false));
			}
			catch (RemoteException ex) {
			}
		}
	}
	
	private void bindNetworkService() {
		Intent intent = new Intent(this, NetworkService.class);
		// BIND_AUTO_CREATE creates NetworkService if it is not already running, and
		// serviceConnection receives the connection callbacks.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private void unbindNetworkService() {
		if (serviceMessenger != null) {
			try {
				// The what=2 message carries replyMessenger as replyTo. A failed send is ignored,
				// and unbindService still runs afterwards.
				Message msg = Message.obtain(null, 2);
				msg.replyTo = replyMessenger;
				serviceMessenger.send(msg);
			}
			catch (RemoteException ex) {
			}
		}
		unbindService(serviceConnection);
	}
	
	private void showLogoutDialog() {
		Resources resource = this.getResources();
		String positive = resource.getString(R.string.dialog_yes);
		String negative = resource.getString(R.string.dialog_no);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.logout_prompt));
		// Only the positive button has a listener, LogoutDialogListener. The negative button just
		// closes the dialog.
		builder.setPositiveButton(positive, new LogoutDialogListener(this));
		builder.setNegativeButton(negative, null);
		builder.create().show();
    }
	
	/**
	 * Each dismiss helper acts only on a dialog that exists and is currently showing, so callers
	 * can invoke it whether or not that dialog was ever shown.
	 */
	final void dismissLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	final void dismissProgress() {
		if(progressDialog2 != null && progressDialog2.isShowing()) {
			progressDialog2.dismiss();
		}
	}
	
	final void dismissMenuDialog() {
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		}
	}
	
	@Override
	public void showProgressDialog() {
		// Any earlier loading dialog is dismissed first so that at most one shows. Then what=25 is
		// queued on uiHandler to arrive 8000 ms later.
		dismissLoading();
		progressDialog = new ProgressDialog(this);
	    progressDialog.setMessage(this.getResources().getString(R.string.loading));
	    progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.show();
	    uiHandler.sendEmptyMessageDelayed(25, 8000L);
	}
	
	/**
	 * showEmptyState and showDeviceState switch the same seven views in opposite directions, and
	 * loadDevices chooses between them.
	 */
	public void showEmptyState() {
		addDeviceIcon.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyAddButton.setVisibility(View.VISIBLE);
		contentHeader.setVisibility(View.GONE);
		contentFooter.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		fragmentContainer.setVisibility(View.GONE);
	}
	
	public void showDeviceState() {
		contentHeader.setVisibility(View.VISIBLE);
		contentFooter.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		fragmentContainer.setVisibility(View.VISIBLE);
		addDeviceIcon.setVisibility(View.VISIBLE);
		emptyAddButton.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Builds a new Dialog on every call, sized to 80% of the display width and 35% of its height;
	 * on a 1080x1920 display that gives 864x672 px.
	 */
	public void showOptionsMenu() {
		menuDialog = new Dialog(this);
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View menuView =  LayoutInflater.from(this).inflate(R.layout.fragment_mine_option, null);
		menuDialog.setContentView(menuView);
		Display display = getWindowManager().getDefaultDisplay();
		Window dialogWindow = menuDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (display.getWidth() * 0.8);
		lp.height = (int) (display.getHeight() * 0.35);
		
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);		
		dialogWindow.setAttributes(lp);
		menuDialog.show();
		// The rows are looked up in the inflated view after show(), and each of the four rows gets
		// its own MessageCenterClickListener.
		dialogOptionOne = (RelativeLayout) menuView.findViewById(R.id.option_one);
		dialogOptionOne.setOnClickListener(new MessageCenterClickListener(this));
		
		dialogOptionTwo = (RelativeLayout) menuView.findViewById(R.id.option_two);
		dialogOptionTwo.setOnClickListener(new MessageCenterClickListener(this));
		
		dialogOptionThree = (RelativeLayout) menuView.findViewById(R.id.option_three);
		dialogOptionThree.setOnClickListener(new MessageCenterClickListener(this));
		
		dialogOptionFour = (RelativeLayout) menuView.findViewById(R.id.option_four);
		dialogOptionFour.setOnClickListener(new MessageCenterClickListener(this));
	
	}
	
	public void sendIdentifyCommand() {
		if (serviceMessenger != null) {
			// The toast and the what=8209 command are issued only while serviceMessenger is set,
			// and a RemoteException is ignored.
			Toast.makeText(this, this.getString(R.string.identifying_device), Toast.LENGTH_SHORT).show();
			try {
				serviceMessenger.send(Message.obtain(null, 8209));
			}
			catch (RemoteException ex) {
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is always consumed here and never reaches super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When either fragment handles Back, nothing else happens. Otherwise a press more than
			// 2000 ms after the recorded time shows the toast and records the new time, and a
			// closer press exits. Presses at 10000 and 11500 ms exit; presses at 10000 and 12500
			// ms show the toast twice.
			if (bmf.handleBackPressed() || acmf.handleBackPressed()) {
				
			}
			//第一次按时
			else if (System.currentTimeMillis() - lastBackTime > 2000) {
				Toast.makeText(this, getResources().getString(R.string.exit_prompt), Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			}
			else {
				exitApp();
				// onBackPressed runs while the delayed kill scheduled by exitApp is still pending.
				this.onBackPressed();
			}
		}
		else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		// Repeats exitApp's service and database shutdown, so these steps also happen when the
		// activity is destroyed without the double-Back path; the receiver and the location client
		// are released here as well.
		unregisterConnectionReceiver();
		Intent intent = new Intent(this, SynchUpService.class);
		stopService(intent);
		Intent intent2 = new Intent(this, NetworkService.class);
		stopService(intent2);
		DatabaseHelper.getInstance().closeDatabase();
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The service is bound on every resume and released in onStop, and device and user data
		// reload each time the screen returns.
		bindNetworkService();
		loadDevices();
	}
	
	@Override
	protected void onStop() {
		// Unbinding comes before super.onStop, and the what=2 message goes out while
		// serviceMessenger is still set.
		unbindNetworkService();
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		androidx.fragment.app.FragmentTransaction transaction;
		switch (view.getId()) {
		case R.id.add_device_icon:
			startActivity(new Intent(this, AddDeviceActivity.class));
			break;
		case R.id.sync_btn:
			// SignInTask runs on a new thread and is handed uiHandler.
			SignInTask signInTask = new SignInTask(this, uiHandler);
			new Thread(signInTask).start();
			break;
		case R.id.empty_add_btn:
			startActivity(new Intent(this, AddDeviceActivity.class));
			break;
		case R.id.message_center_layout:
			startActivity(new Intent(this, MessageListActivity.class));
			break;
		case R.id.feedback_layout:
			showOptionsMenu();
			break;
		case R.id.logout_btn:
			showLogoutDialog();
			break;
		case R.id.user_info_layout:
			startActivity(new Intent(this, UserInfoActivity.class));
			break;
		case R.id.jifen_center_layout: //积分中心
			startActivity(new Intent(this, JiFenCenterActivity.class));
			break;
		case R.id.pane_toggle_btn:
			if (slidingPane.isOpen()) {
				slidingPane.closePane();
			}
			else {
				slidingPane.openPane();
			}
			break;
		case R.id.panel_close_btn:
			slidingPane.closePane();
			break;
		case R.id.mall_layout: //进入商城
			// Uses AreaData's mall URL when it is non-null and non-empty, otherwise the mall_pk
			// string. mallTag 1 makes MallActivity show the mall_text title.
			Intent intent = new Intent();
			intent.setClass(this, MallActivity.class);
			if(mallInfo!=null && mallInfo.getMallUrl()!=null && !"".equals(mallInfo.getMallUrl())) {
				intent.putExtra("INTENT_URL", mallInfo.getMallUrl());
			} else {
				intent.putExtra("INTENT_URL", getResources().getString(R.string.mall_pk));
			}
			intent.putExtra("mallTag", 1);
			startActivity(intent);
			break;
		case R.id.about_layout:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.refresh_btn:
			// The loading dialog goes up before the sync thread starts.
			showProgressDialog();
			startRefresh();
			break;
		case R.id.box_tab_btn: //盒子
			// Each tab tap builds a new fragment and replaces the container content, so the
			// previous fragment's view state is not kept. The matching field is updated so that
			// onKeyDown asks the new instance.
			boxTabLayout.setBackgroundResource(R.drawable.bg_btm_bar_no);
			airTabLayout.setBackground(null);
			boxTabButton.setTextColor(getResources().getColor(R.color.tab_selected));
			airTabButton.setTextColor(getResources().getColor(R.color.tab_unselected));
			
			fragmentManager = getSupportFragmentManager();
			transaction = fragmentManager.beginTransaction();
			bmf = new BoxMainFragment();
			transaction.replace(R.id.fragment_container,bmf);
			transaction.commit();
			break;
		case R.id.air_tab_btn: //空净
			airTabLayout.setBackgroundResource(R.drawable.bg_btm_bar_no);
			boxTabLayout.setBackground(null);
			boxTabButton.setTextColor(getResources().getColor(R.color.tab_unselected));
			airTabButton.setTextColor(getResources().getColor(R.color.tab_selected));
			
			fragmentManager = getSupportFragmentManager();
			transaction = fragmentManager.beginTransaction();
			acmf = new AirCleanerMainFragment();
			transaction.replace(R.id.fragment_container,acmf);
			transaction.commit();
			break;
		}
	}
	
}
