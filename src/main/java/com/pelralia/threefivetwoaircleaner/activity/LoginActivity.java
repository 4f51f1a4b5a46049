/*
 * Signs the user in by phone and password, by a QQ, WeChat or Sina Weibo account through ShareSDK,
 * or by an official-website account returned from another activity. Phone logins save the
 * credentials to PreferenceStore and run LoginTask2 on a worker thread that reports to the
 * handler. A third-party click sets platformPrefix, and the ShareSDK callbacks fill the profile
 * fields and post a Message to handleMessage, which starts ThirdPartyLoginTask. The isLoginOut
 * intent extra suppresses auto-login and service start, and it makes a confirmed back press tear
 * down push, services and the database.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelralia.droid.ui.ToastHelper;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.dao.DatabaseHelper;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.domain.UserInfo;
import com.pelralia.threefivetwoaircleaner.engine.DownloadAvatarTask;
import com.pelralia.threefivetwoaircleaner.engine.LoginTask2;
import com.pelralia.threefivetwoaircleaner.engine.PlatformLoginTask;
import com.pelralia.threefivetwoaircleaner.engine.ThirdPartyLoginTask;
import com.pelralia.threefivetwoaircleaner.engine.UpdateUserInfoTask;
import com.pelralia.threefivetwoaircleaner.engine.UploadAvatarTask;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.service.NetworkService;
import com.pelralia.threefivetwoaircleaner.service.SynchUpService;
import com.pelralia.threefivetwoaircleaner.f.NetUtil;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {

	private EditText phoneEdit, passwordEdit;
	private Button loginButton;
	private TextView signupText, forgetPasswordText;
	private ProgressDialog progressDialog;
	
	private ImageView qqIcon, wechatIcon, weiboIcon, officialIcon;
	
	/**
	 * 本地账户存储类
	 */
	PreferenceStore accountPrefs;
	
	/**
	 * 三方平台前缀
	 */
	private String platformPrefix = "";
	/**
	 * 三方平台用户ID
	 */
	private String platformUserId = "";
	
	/**
	 * Taken from the platform's user name and stored in UserInfo, then sent along with the profile
	 * update.
	 */
	private String nickname = "";
	/**
	 * 三方平台上取下来的头像先放这里，然后上传服务器。
	 * 客户端也用在下载头像文件保存文件用
	 */
	String avatarFileName = "";
	
	/**
	 * Compared with "QQ" to decide which source supplies avatarUrl.
	 */
	private String platformName = "";
	/**
	 * 性别
	 */
	private String gender = "";
	
	/**
	 * 官网账号用户名
	 */
	private String officialUsername = "";
	
	private String avatarUrl = "";
	
	/**
	 * Timestamp of the last back press that showed the "press again" toast. Starting at 0 means
	 * the first press always shows the toast.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * Passed to every login and profile task, so their results come back through this activity's
	 * handler.
	 */
	private final Handler handler = new LoginHandler(this);
	
	/**   
	 * 初始化页面控件
	 */
	private void initViews(){
		
		phoneEdit = (EditText) findViewById(R.id.phone_et);
		passwordEdit = (EditText) findViewById(R.id.password_et);
		
		//设置phoneEdit及passwordEdit提示文字颜色、字体
		phoneEdit.setHintTextColor(Color.parseColor("#ffffff"));
		passwordEdit.setHintTextColor(Color.parseColor("#ffffff"));
		passwordEdit.setTypeface(Typeface.DEFAULT);
		
		loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);
		
		signupText = (TextView) findViewById(R.id.signup_text);
		signupText.setOnClickListener(this);
		
		forgetPasswordText = (TextView) findViewById(R.id.forget_password1_text);
		forgetPasswordText.setOnClickListener(this);
		
		qqIcon = (ImageView) findViewById(R.id.login_qq_icon_text);
		wechatIcon = (ImageView) findViewById(R.id.login_wechat_icon_text);
		weiboIcon = (ImageView) findViewById(R.id.login_weibo_icon_text);
		officialIcon = (ImageView) findViewById(R.id.login_official_icon_text);
		
		qqIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		weiboIcon.setOnClickListener(this);
		officialIcon.setOnClickListener(this);
	}
	
	/**
	 * 加载保存的账号信息
	 */
	private void fillSavedAccount() {
		PreferenceStore prefs = new PreferenceStore(this);
		String username = prefs.getUsername();
		String password = prefs.getPassword();
		if(!StringUtils.isBlank(username) && !StringUtils.isBlank(password)){
			phoneEdit.setText(username);
			if(!this.getIntent().getBooleanExtra("isLoginOut", false)){
				requestLogin();
			}
			
		}
	}
	
	/**
	 * 登录
	 */
	private void login(){
		Resources resources = getResources();
		String phone = phoneEdit.getText().toString().trim();
		String pwd = passwordEdit.getText().toString().trim();
		//手机号
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,1-9]))\\d{8}$";
		Pattern p =  Pattern.compile(regex);
		Matcher m = p.matcher(phone);
		// The checks run in order, and only the first failing one shows its toast. For example, an
		// empty password triggers the empty-password message, not the length check.
		if(StringUtils.isBlank(phone)){
			ToastHelper toast = new ToastHelper(this);
			toast.show(resources.getString(R.string.phone));
		}else if(!m.matches()){
			ToastHelper toast = new ToastHelper(this);
			toast.show(resources.getString(R.string.login_msg));
		}else if(StringUtils.isBlank(pwd)){
			ToastHelper toast = new ToastHelper(this);
			toast.show(resources.getString(R.string.password_empty));
		}else if(pwd.length() < 6){
			ToastHelper toast = new ToastHelper(this);
			toast.show(resources.getString(R.string.password_short));
		}else{
			// Credentials are saved before the login task starts, which is where fillSavedAccount
			// and onResume pick them up.
			PreferenceStore prefs = new PreferenceStore(this);
			prefs.setUsername(phone);
			prefs.setPassword(pwd);
			requestLogin();
		}
	}
	
	/**
	 * 显示等待判断图标
	 */
	private void showProgress(){
		try {
			dismissProgress();
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.logining));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void dismissProgress(){
		try {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 账号登录
	 */
	private void requestLogin(){
		// The progress dialog is shown on the UI thread before the network work moves to a new
		// thread.
		showProgress();
		LoginTask2 task = new LoginTask2(this, handler);
		new Thread(task).start();
	}
	
	final void requestPlatformLogin(){
		PlatformLoginTask task = new PlatformLoginTask(this, handler);
		new Thread(task).start();
	}
	
	final void enterMain(){
		// Setting this flag makes later onCreate calls, while it stays set, forward straight to
		// MainActivity.
		MyApplication.getInstance().setDebugMode(true);
		DeviceManager.getInstance().loadDevices();
		boolean isLoginOut = this.getIntent().getBooleanExtra("isLoginOut", false);
		
		// After a logout the network and sync services are not restarted from here. MainActivity
		// receives the logout state as the "reLogin" extra.
		if(isLoginOut == false){
			Intent intentnet = new Intent();
			intentnet.setAction("com.pelralia.threefivetwoaircleaner.service.NetworkService");
			// Setting the package makes the action-based service intents resolve only inside this
			// app.
			intentnet.setPackage(getPackageName());
			startService(intentnet);
			
			Intent intentserver = new Intent();
			intentserver.setAction("com.pelralia.threefivetwoaircleaner.service.SynchUpService");
			intentserver.setPackage(getPackageName());
			startService(intentserver);
			
		}

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("reLogin", isLoginOut);
		startActivity(intent);
		dismissProgress();
		this.finish();
	}
	
	private void clearLoginOutState(){
		boolean isLoginOut = this.getIntent().getBooleanExtra("isLoginOut", false);
		// Runs only when this screen was opened after a logout. It unregisters push, stops both
		// services and closes the database, then posts KillProcessRunnable to run 1500 ms later.
		if(isLoginOut){
			XGPushManager.unregisterPush(this);
			stopService(new Intent(this, SynchUpService.class));
			stopService(new Intent(this, NetworkService.class));
			DatabaseHelper.getInstance().closeDatabase();
			new Handler().postDelayed(new KillProcessRunnable(this), 1500);
		}
	}
	
	/**   
	 * 多方登录
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		String username = "";
		// Dispatches on arg1 only: 1 means a platform callback completed, 2 means it failed and 3
		// means it was cancelled. The callbacks always set what to 2.
		switch(msg.arg1) {
			case 1: 
			{
				//三方登录
				if(!platformUserId.equals("") && !platformPrefix.equals("")){
					// The stored username is the platform prefix followed by the platform user ID,
					// e.g. "qq" plus the QQ user ID. The password is a fixed value.
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append(platformPrefix).append(platformUserId);
					
					PreferenceStore store = new PreferenceStore(this);
					store.setUsername(sBuilder.toString());
					store.setPassword("123456");
					username = sBuilder.toString();
					phoneEdit.setText(username != null?username:"");
					showProgress();
					ThirdPartyLoginTask task = new ThirdPartyLoginTask(this, handler, platformUserId, platformPrefix);
					new Thread(task).start();
				}
				break;
			}
			case 2: 
			{
				// 失败
				Toast.makeText(LoginActivity.this, getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
				break;
			}
			case 3: 
			{
				// 取消
				Toast.makeText(LoginActivity.this, getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
				break;
			}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches need a non-null result intent, so a result without data is ignored.
		if(data != null){
			//返回官网用户信息
			if(requestCode == 3 && resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				officialUsername = bundle.getString("officialUsernameStringValue");
				//官网账号登陆
				if(officialUsername != null && !"".equals(officialUsername)){
					// Official-website accounts go through the same third-party login path, using
					// the "gf" prefix.
					platformPrefix = "gf";
					platformUserId = officialUsername;
					
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append(platformPrefix).append(platformUserId);
					
					PreferenceStore store = new PreferenceStore(LoginActivity.this);
					store.setUsername(sBuilder.toString());
					store.setPassword("123456");
					String username = sBuilder.toString();
					phoneEdit.setText(username != null?username:"");
					showProgress();
					ThirdPartyLoginTask task = new ThirdPartyLoginTask(this, handler, platformUserId, platformPrefix);
					new Thread(task).start();
					
				}
			}
			//注册返回
				if(requestCode == 2 && resultCode == RESULT_OK) {
				accountPrefs = new PreferenceStore(this);
				if(MyApplication.getInstance().isDebugMode()){
					Intent intent = new Intent(this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					dismissProgress();
					this.finish();
				}else{
					if(!NetUtil.isNetworkAvailable(this)){
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(getResources().getString(R.string.net_not_available));  
				        builder.setPositiveButton("OK", new LoginCancelDialogListener(LoginActivity.this));  
				        builder.create().show();
					}else{
						fillSavedAccount();
					}
					//初始化ShareSDK
					ShareSDK.initSDK(this);
				}
				
			}
		}
		
	}
	
	/**   
	 * 创建
	 * @param savedInstanceState  
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		accountPrefs = new PreferenceStore(this);
		initViews();
		// Skips the login screen when the application's debug flag is already set, for example
		// after enterMain ran earlier.
		if(MyApplication.getInstance().isDebugMode()){
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			dismissProgress();
			this.finish();
		}else{
			if(!NetUtil.isNetworkAvailable(this)){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(R.string.net_not_available));  
				builder.setPositiveButton("OK", new LoginExitDialogListener(LoginActivity.this));  
				builder.create().show();
			}else{
				fillSavedAccount();
			}
			//初始化ShareSDK
			ShareSDK.initSDK(this);
		}
	}
	
	/**   
	 * 更新
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the phone field from the stored username on every resume. This also shows the
		// prefixed third-party username after handleMessage saves it.
		if(accountPrefs.getUsername() != null){
			phoneEdit.setText(accountPrefs.getUsername());
		}
	}
	
	/**   
	 * 按返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press within 2000 ms confirms the exit. Example: presses at 0 and 1500 ms
			// exit, while a press at 2500 ms only shows the toast again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, getResources().getString(R.string.press_again), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}else{
				clearLoginOutState();
				this.onBackPressed();
			}
			handled = true;
		} else {
			handled =  super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**   
	 * 页面点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		
		switch (id) {
			case R.id.login_btn: // 登录按钮
				login();
				break;
			case R.id.signup_text:
				intent = new Intent(this, SignupActivity.class);
				startActivityForResult(intent, 2);
				break;
			case R.id.forget_password1_text:
				intent = new Intent(this, ForgetPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.login_qq_icon_text: // qq登录
			{
				// Any existing authorization is removed first, so each click re-authorizes.
				// showUser then reports the profile to onComplete as a user-info action.
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				if(qq.isValid()){
					qq.removeAccount(); 
				}
				qq.setPlatformActionListener(LoginActivity.this);
				qq.SSOSetting(false);
				qq.showUser(null);
				//三方登录ID前缀 QQ:qq, 微信:wx, 微博:xl
				platformPrefix = "qq";
				platformUserId = "";
				break;
			}
			case R.id.login_wechat_icon_text: // 
			{
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				if(wechat.isValid()){
					wechat.removeAccount(); 
				}
				wechat.setPlatformActionListener(LoginActivity.this);
				wechat.showUser(null);
				//三方登录ID前缀 QQ:qq, 微信:wx, 微博:xl
				platformPrefix = "wx";
				platformUserId = "";
				break;
			}
			case R.id.login_weibo_icon_text: // 
			{
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				if(weibo.isValid()){
					weibo.removeAccount(); 
				}
				weibo.setPlatformActionListener(LoginActivity.this);
				weibo.showUser(null);
				//三方登录ID前缀 QQ:qq, 微信:wx, 微博:xl
				platformPrefix = "xl";
				platformUserId = "";
				break;
			}
			case R.id.login_official_icon_text: {
				intent = new Intent(this, OfficialWebsiteAccountActivity.class);
				startActivityForResult(intent, 3);
			}
		}
	}
	
	/** * 取消操作时触发此方法 */
	@Override
	public void onCancel(Platform platform, int action) {
		// Posted through UIHandler to this activity's handleMessage. For a cancel, arg1 3 selects
		// the toast.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		com.mob.tools.utils.UIHandler.sendMessage(msg, this);
	}

	/** * 登录成功时触发此方法 */
	@Override
	public void onComplete(Platform platform, int action, HashMap data) {
		
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		
		PlatformDb db = platform.getDb();
		
		// 获取用户信息
		if(action == Platform.ACTION_USER_INFOR){
        	// The profile fields are filled only for the user-info action. Other actions just
        	// forward the message.
        	platformUserId = db.getUserId();
        	platformName = platform.getName();
        	
        	gender = db.getUserGender();
        	
        	// Only "m" maps to "1"; every other value, including an empty gender, maps to "2".
        	if(gender.equals("m")){
        		gender = "1";
        	}else{
        		gender = "2";
        	}
        	
        	// For QQ the avatar URL comes from the "figureurl_qq_2" entry of the returned data.
        	// Every other platform uses the stored user icon.
        	if(platformName.equals("QQ")){
        		avatarUrl = (String)data.get("figureurl_qq_2");
        	}else{
        		avatarUrl = db.getUserIcon();
        	}
        	
        	platformUserId = db.getUserId();
        	//昵称和头像随第三方登录一起存储在 UserInfo 里
        	nickname = db.getUserName();
        	//头像保存
        	avatarFileName = UUID.randomUUID().toString() + ".png";
        	
        	UserInfo userInfo = UserInfo.getInstance();
        	userInfo.setRealName("");
        	userInfo.setSex(gender.equals("2")?2:1);
        	userInfo.setJob("");
        	userInfo.setAddress("");
        	userInfo.setNickname(!nickname.equals("")?nickname:"");
        	userInfo.setImageName(!avatarFileName.equals("")?avatarFileName:"");
        	
        	// The profile update, avatar download and avatar upload each start on their own
        	// thread, without waiting for one another.
        	UpdateUserInfoTask task = new UpdateUserInfoTask(this, handler, "", "", !nickname.equals("")?nickname:"", gender.equals("2")?2:1, "", 2);
			new Thread(task).start();
			
        	DownloadAvatarTask taskDownLoadAvatar = new DownloadAvatarTask(this, handler, avatarFileName, avatarUrl);
			new Thread(taskDownLoadAvatar).start();
			
			UploadAvatarTask taskUpdateAvatar = new UploadAvatarTask(this, avatarFileName);
			new Thread(taskUpdateAvatar).start();
        }
		
		// Sent after the fields are filled, so handleMessage sees platformUserId already set.
		com.mob.tools.utils.UIHandler.sendMessage(msg, this);
	}

	/** * 登录错误时触发此方法 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		// For an error the throwable, not the platform, is carried as obj. arg1 2 selects the
		// failure toast.
		msg.obj = t;
		com.mob.tools.utils.UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}
	
}
