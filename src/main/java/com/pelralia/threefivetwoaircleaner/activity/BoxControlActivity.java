/*
 * Screen for one air-quality box, picked by the "mac" extra and looked up in DeviceManager. On
 * start it launches background tasks for the indoor rank, the city weather and the latest outdoor
 * readings, and each reports to uiHandler. parseAirQuality turns outdoor JSON into the PM2.5 band
 * shown on screen and into pollutant fields that the detail dialog reads later. The screen binds
 * to NetworkService on every resume and talks to it through a pair of Messengers. It also handles
 * sharing a cropped screenshot, taking a photo that is passed on to a share screen, and re-reading
 * the name and location that the settings screen returns.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelralia.droid.util.IoUtils;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.AreaData;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.engine.InsideRankTask;
import com.pelralia.threefivetwoaircleaner.engine.OutsideLastTask;
import com.pelralia.threefivetwoaircleaner.engine.WeatherTask;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;
import com.pelralia.threefivetwoaircleaner.service.NetworkService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import org.json.JSONObject;

public class BoxControlActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set in initViews from the MAC extra; the click handlers, sendMacMessage and the camera
	 * result all call methods on it.
	 */
	Device device;
	private AreaData areaData;
	private PreferenceStore settingsHelper;
	private File photoFile;
	private String[] addressArr;
	private Dialog dialog;
	private Dialog loadingDialog;
	private String air = "";
	String cityname = "";
	private TextView tv_message;
	private TextView tv_confirm;
	String mac;
	/**
	 * Receives replies from NetworkService; serviceMessenger wraps it so it can be sent as
	 * replyTo.
	 */
	private final BoxServiceHandler serviceHandler = new BoxServiceHandler(this);
	final Messenger serviceMessenger = new Messenger(serviceHandler);
	/**
	 * The service's own Messenger; sendMacMessage and unbindNetworkService send through it.
	 */
	Messenger messenger;
	/**
	 * Request code for BoxSetActivity; onActivityResult matches it to tell a settings result apart
	 * from the camera result, which uses 1.
	 */
	private int requestCode = 3;
	private ImageView btnShare;
	private ImageView btnBack;
	ImageView head;
	private ImageView pmIcon;
	boolean isBind = false;
	int resultCode = -1;
	TextView tipView;
	private TextView addressView;
	TextView statusView;
	TextView timeView;
	TextView weatherView;
	private TextView aqiLevelView;
	private TextView aqiView;
	private ImageView btnCamera;
	private ImageView btnSet;
	private ImageView btnAdd;
	private ImageView btnAqiMenu;
	private TextView tvBoxName;
	private Dialog detailDialog;
	int weatherRetries;
	int outsideRankRetries;
	int insideRankRetries;
	/**
	 * Always the fixed screenshot file name returned by saveShareScreenshot.
	 */
	String shareImageName;
	/**
	 * Built by appending the pinyin of each city character each time a location is parsed.
	 */
	private String cityPinyin = "";
	private String cPinyin = "";
	private PlatformActionListener paListener = new BoxShareListener(this);
	private String weekData = "—";
	private TextView aqiclose;
	private TextView pmx;
	private TextView coPm;
	private TextView no2Pm;
	private TextView o3Pm;
	private TextView pm25Pm;
	private TextView pm10Pm;
	private TextView so2Pm;
	private String aqiPm = "";
	private String coPm1 = "";
	private String no2Pm1 = "";
	private String o3Pm1 = "";
	private String so2Pm1 = "";
	private String pm10Pm1 = "";
	/**
	 * Shown as a dash in aqiView until parseAirQuality stores a real PM2.5 value.
	 */
	private String pm25Pm1 = "—";
	private RelativeLayout aqiLayout;
	int bindReplyCount;
	String highTemperature;
	String lowTemperature;
	String boxstate;
	String weatherData = "—";

    public boolean visible;
	private String pmValueString;
	
	final Handler uiHandler = new BoxControlHandler(this);

	private final ServiceConnection connection = new BoxServiceConnection(this);
	
	/**
	 * Returns the first reading pinyin4j gives, without tone, for a character in the CJK range.
	 * Any other character, or one with no reading, comes back as itself; for example 'A' returns
	 * "A".
	 */
	public static String getPinyin(char c) {
		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		String[] array = null;
		if (c >= 19968 && c <= 40869) {
			// 如果是中文字符
			try {
				array = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		return array == null || array.length == 0 ? String.valueOf(c) : array[0];
	}
	
	/**
	 * Reads the "data" object and stores each non-empty pollutant string for the detail dialog.
	 * getString throws on a missing key and parseInt throws on a non-integer PM2.5. The catch then
	 * logs the error and skips every field after the failing one, so pm25 is applied first and so2
	 * last.
	 */
	final void parseAirQuality(String json){
    	try {
			JSONObject root = new JSONObject(json);
			JSONObject outside = root.getJSONObject("data");
			if(!outside.getString("pm25").isEmpty()){
			pm25Pm1 = outside.getString("pm25");
			aqiView.setText(pm25Pm1);
			// PM2.5 bands: 0–35 excellent, 36–75 good, 76–115 light, 116–150 moderate, 151–250
			// heavy, 251 and up severe. For example, "80" selects the lightly polluted text and
			// icon.
			if(Integer.parseInt(pm25Pm1) <= 35){
				pmValueString = getResources().getString(R.string.pm_excellent);
				pmIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_airquality_excellent));
        	}else  if(Integer.parseInt(pm25Pm1) >= 36 && Integer.parseInt(pm25Pm1) <= 75){
    			pmValueString = getResources().getString(R.string.pm_good); 
    			pmIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_airquality_good));
        	}else  if(Integer.parseInt(pm25Pm1) >= 76 && Integer.parseInt(pm25Pm1) <= 115){
    			pmValueString = getResources().getString(R.string.polluted_lightly); 
    			pmIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_airquality_lightly)); 
        	}else  if(Integer.parseInt(pm25Pm1) >= 116 && Integer.parseInt(pm25Pm1) <= 150){
    			pmValueString = getResources().getString(R.string.polluted_moderately); 
    			pmIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_airquality_moderately)); 
        	}else  if(Integer.parseInt(pm25Pm1) >= 151 && Integer.parseInt(pm25Pm1) <= 250){
    			pmValueString = getResources().getString(R.string.polluted_heavily);
    			pmIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_airquality_heavily));  
        	}else  if(Integer.parseInt(pm25Pm1) >= 251){
    			pmValueString = getResources().getString(R.string.polluted_severely);
    			pmIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_airquality_severely));  
        	}
			aqiLevelView.setText(getResources().getString(R.string.my_box_air)+"  " + pmValueString);		
			}
			if(!outside.getString("aqi").isEmpty()){
			aqiPm = outside.getString("aqi");
			}
			if(!outside.getString("co").isEmpty()){
				coPm1 = outside.getString("co");
				double coe = Double.parseDouble(coPm1);
				BigDecimal coeeBigDecimal = new BigDecimal(coe);
				// Rounds CO to three places with half-up, so "0.12345" is stored as "0.123". The
				// BigDecimal is built from the double's binary value.
				coe = coeeBigDecimal.setScale(3,BigDecimal.ROUND_HALF_UP).doubleValue();
				coPm1 = String.valueOf(coe);
			}  
			if(!outside.getString("no2").isEmpty()){
				no2Pm1 = outside.getString("no2");
			}
			if(!outside.getString("o3").isEmpty()){
				o3Pm1 = outside.getString("o3");
			}
			if(!outside.getString("pm10").isEmpty()){
				pm10Pm1 = outside.getString("pm10");
			}
			if(!outside.getString("so2").isEmpty()){
				so2Pm1 = outside.getString("so2");
			} 
		} catch (Exception e) {
			Log.d("BoxControlActivity", "paserException:" + e.getMessage());
		}
	}
	
	/**
	 * Must run after setContentView, because it looks up every view and wires the click listeners
	 * before reading the intent.
	 */
	private void initViews() {
		btnCamera = (ImageView) findViewById(R.id.box_control_btn_camera);
		btnCamera.setOnClickListener(this);
		head = (ImageView) findViewById(R.id.box_control_head);
		pmIcon = (ImageView) findViewById(R.id.box_control_pm_icon);
		btnBack = (ImageView) findViewById(R.id.box_control_btn_back);
		btnBack.setOnClickListener(this);
		btnShare = (ImageView) findViewById(R.id.box_control_btn_share);
		btnShare.setOnClickListener(this);
		btnSet = (ImageView) findViewById(R.id.box_control_btn_set);
		btnSet.setOnClickListener(this);
		btnAdd = (ImageView) findViewById(R.id.box_control_btn_add);
		btnAqiMenu = (ImageView) findViewById(R.id.box_control_btn_pmmenu);
		btnAqiMenu.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		addressView = (TextView) findViewById(R.id.box_control_address);
		tipView = (TextView) findViewById(R.id.box_control_tip);
		tvBoxName = (TextView) findViewById(R.id.box_control_name);
		weatherView = (TextView) findViewById(R.id.box_control_weather);
		aqiLevelView = (TextView) findViewById(R.id.box_control_aqilevel);
		aqiView = (TextView) findViewById(R.id.box_control_aqi);
		aqiView.setOnClickListener(this); 
		statusView = (TextView) findViewById(R.id.box_control_status);
		timeView = (TextView) findViewById(R.id.box_control_time);
		weatherView.setText(weatherData);
		aqiView.setText(pm25Pm1); 
		Intent intent = getIntent();
		if (intent != null) {
			mac = intent.getStringExtra("mac");
			if (mac!=null&&!"".equals(mac)) {
				device = DeviceManager.getInstance().findDevice(mac);
				// The rank task runs on its own thread and reports to uiHandler; it starts whether
				// or not the location can be parsed.
				InsideRankTask rankTask = new InsideRankTask(BoxControlActivity.this,uiHandler,mac);
				new Thread(rankTask).start();
				if(device.getLocation()!=null && !"".equals(device.getLocation())){

					try {
					// Locations are split on the middle dot. With three parts, the second holds
					// the city up to the 市 marker and the third holds the detail. For example,
					// "X·A市B·C" gives the city name "A" and shows "A市B" over "C".
					addressArr = device.getLocation().split("·");
						if (addressArr.length == 3) {
							if (addressArr[1] != null && addressArr[2] != null
									&& !"".equals(addressArr[1])
									&& !"".equals(addressArr[2])) {
								// If the marker is absent, indexOf returns -1 and substring
								// throws. The empty catch then ends parsing, and no weather or
								// outdoor task starts.
								int cityEnd = addressArr[1].indexOf("市");
								cityname = addressArr[1].substring(0, cityEnd);
								addressView.setText(addressArr[1] + "\n"
										+ addressArr[2]);		
								for(int j = 0;j < cityname.length();j++){
									cPinyin = getPinyin(cityname.charAt(j));
									cityPinyin += cPinyin;
								}
								// Both tasks take the Chinese city name, not the pinyin, and post
								// their results to uiHandler.
								WeatherTask weatherTask = new WeatherTask(BoxControlActivity.this, uiHandler, cityname);
								new Thread(weatherTask).start();
								OutsideLastTask outsideTask = new OutsideLastTask(BoxControlActivity.this, uiHandler, cityname);
								new Thread(outsideTask).start();
							}
						}else if (addressArr.length == 2) {
							if (addressArr[0] != null && addressArr[1] != null
									&& !"".equals(addressArr[0])
									&& !"".equals(addressArr[1])) {
								// With two parts, the city comes from the first part when it
								// contains the marker; otherwise it comes from the second part,
								// which is then shown alone.
								int cityEnd = addressArr[0].indexOf("市");
								if(cityEnd == -1){
									int secondCityEnd = addressArr[1].indexOf("市");
									cityname = addressArr[1].substring(0, secondCityEnd);
									addressView.setText(addressArr[1]);	
								}else{
									cityname = addressArr[0].substring(0, cityEnd);
									addressView.setText(addressArr[0] + "\n"
											+ addressArr[1]);	
								}
								for(int i = 0;i < cityname.length();i++){
									cPinyin = getPinyin(cityname.charAt(i));
									cityPinyin += cPinyin;
								}
								WeatherTask weatherTask = new WeatherTask(BoxControlActivity.this, uiHandler, cityname);
								new Thread(weatherTask).start();
								OutsideLastTask outsideTask = new OutsideLastTask(BoxControlActivity.this, uiHandler, cityname);
								new Thread(outsideTask).start();
							}
						}
					} catch (Exception e) {
					}
				}

			}
		}
		// The name is shown only when it is non-empty and the device also has info.
		if (device!=null) {
			if (device.getName()!=null&&!"".equals(device.getName())) {
				if (device.getInfo() != null) {
					tvBoxName.setText(device.getName()); 
				}
			}
		}
		// Appends an inline image tag to the tip text; the BoxImageGetter passed to Html.fromHtml
		// turns the 'biaoqing_best' source into a drawable.
		Spanned sp = Html.fromHtml(getResources().getString(R.string.box_control_tip)+"<img src='biaoqing_best'/><p>", new BoxImageGetter(this), null);  
		tipView.setText(sp);
	}

	/**
	 * Resolves a drawable resource name to its id by reflection on R.drawable. Any lookup failure
	 * returns 0.
	 */
	public int getDrawableId(String name) {
		int i = 0;
		try {
			i = Integer.parseInt(R.drawable.class.getField(name).get(null)
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
	
	/**
	 * Called from onResume, so it binds again on each resume; onDestroy unbinds once.
	 */
	private void bindNetworkService() {
		bindService(new Intent(this, NetworkService.class), connection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Tells the service with message 2, replyTo included, before unbinding. Skips the message, but
	 * still unbinds, while messenger is null.
	 */
	private void unbindNetworkService() {
		if (messenger != null) {
			try {
				Message msg = Message.obtain(null, 2);
				msg.replyTo = serviceMessenger;
				messenger.send(msg);
			} catch (RemoteException e) {
			}
		}
		unbindService(connection);
	}
	
	/**
	 * Sends the device MAC as the obj of a message with what 4177. Only a RemoteException is
	 * caught, so messenger and device must be non-null.
	 */
	final void sendMacMessage() {
		try {
			messenger.send(Message.obtain(null, 4177, device.getMac()));
		} catch (RemoteException e) {
		}
	}
	
	/**
	 * Initialises ShareSDK on every call, then shows the one-key share UI with a content
	 * customiser and paListener for the outcome.
	 */
	private void showShareDialog() {
		ShareSDK.initSDK(BoxControlActivity.this);
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizer(BoxControlActivity.this));
		oks.setCallback(paListener);
		oks.show(BoxControlActivity.this);
	}
	
    /**
     * Captures the decor view's drawing cache, crops the box area and writes it as PNG to a fixed
     * file in the image directory. Every error is swallowed, and the same name is returned even if
     * nothing was written.
     */
    private String saveShareScreenshot(){
		File imagesDir = new StorageHelper().getImageDir();
		File image = new File(imagesDir, "myBoxCutPicture.png");
		FileOutputStream out = null;
		try {
			View rootView = getWindow().getDecorView();
			rootView.setDrawingCacheEnabled(true);
			rootView.buildDrawingCache();
			Bitmap bmp = rootView.getDrawingCache();
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			Log.i("TAG", statusBarHeight + "");
			int width = getWindowManager().getDefaultDisplay().getWidth();
			int height = getWindowManager().getDefaultDisplay().getHeight();
			// crop the screenshot to the box content area below the status bar
			Bitmap tmp = Bitmap.createBitmap(bmp,0,(height-statusBarHeight) * 27/275+statusBarHeight,width,(height-statusBarHeight)*248*225/275/281-8);
			// Frees the cache once the cropped copy exists; the copy is recycled only after it has
			// been written.
			rootView.destroyDrawingCache();
			try {
				out = new FileOutputStream(image);
				tmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(out);
			}
			if (tmp != null) {
				tmp.recycle();
			}
		} catch (Exception e) {}
		return "myBoxCutPicture.png";
		}
    
    final void dismissShareDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
    
    final void dismissProgressDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
    
    /**
     * Unlike the other dismiss helpers, it also swallows any exception thrown while dismissing.
     */
    final void dismissDetailDialog(){
    	try{
    		 if (detailDialog != null) {
    			 if (detailDialog.isShowing()) {
    				 detailDialog.dismiss();
    			 }
    		 }
    	}catch(Exception ex){}
    }
	
	/**
	 * Shows the box_turn_off message in a centred, untitled dialog; BoxControlModeClickListener
	 * handles its confirm button.
	 */
	public void showTipDialog() {
		try {
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.common_dialog_message, null);
			dialog.setContentView(dialogView);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			dialog.show();
			tv_message = (TextView) dialogView.findViewById(R.id.dialog_message_message);
			tv_message.setText(getResources().getString(R.string.box_turn_off));
			tv_confirm = (TextView) dialogView.findViewById(R.id.dialog_message_confirm);
			tv_confirm.setOnClickListener(new BoxControlModeClickListener(this));
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Sizes the dialog to 85% by 65% of the display, so 1080×1920 gives 918×1248. It fills the
	 * dialog from the strings parseAirQuality stored earlier, and values never parsed stay empty.
	 */
	public void showDetailDialog() {
		try {
			detailDialog = new Dialog(this);
			detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.common_dialog_box_aqi, null);
			detailDialog.setContentView(dialogView);
			Display d = getWindowManager().getDefaultDisplay();
			Window window = detailDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = (int) (d.getWidth() * 0.85);
			lp.height = (int) (d.getHeight() * 0.65);
			window.setAttributes(lp);  
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			detailDialog.show();  
			pmx = (TextView) dialogView.findViewById(R.id.tvaqi);
			coPm = (TextView) dialogView.findViewById(R.id.tvco);
			no2Pm = (TextView) dialogView.findViewById(R.id.tvno2);
			o3Pm = (TextView) dialogView.findViewById(R.id.tvo3);
			pm10Pm = (TextView) dialogView.findViewById(R.id.tvpm10);
			pm25Pm = (TextView) dialogView.findViewById(R.id.tvpm25);
			so2Pm = (TextView) dialogView.findViewById(R.id.tvso2);
			aqiLayout = (RelativeLayout)dialogView.findViewById(R.id.llad);
			aqiclose = (TextView) dialogView.findViewById(R.id.tvclose);
			// The same listener type is attached to both the layout and the close label.
			aqiLayout.setOnClickListener(new BoxControlActionClickListener(this));
			aqiclose.setOnClickListener(new BoxControlActionClickListener(this));
			pmx.setText(aqiPm);
			coPm.setText(coPm1);
			no2Pm.setText(no2Pm1);
			o3Pm.setText(o3Pm1);
			pm10Pm.setText(pm10Pm1);
			pm25Pm.setText(pm25Pm1);
			so2Pm.setText(so2Pm1);

		}catch (Exception ex) {
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result from BoxSetActivity: a non-empty new name replaces the title, and a non-empty
		// location is parsed with the same rules as initViews, which restarts the weather and
		// outdoor tasks.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			if (data!=null) {
				String boxName = data.getExtras().getString("BOXName");
				if (boxName!=null&&!"".equals(boxName)) {
					tvBoxName.setText(boxName);
				}
				String myAddr = data.getExtras().getString("location");
				if (myAddr!=null&&!"".equals(myAddr)) {
					try {
						addressArr = myAddr.split("·");
						if (addressArr.length == 3) {
							if (addressArr[1] != null && addressArr[2] != null
									&& !"".equals(addressArr[1])
									&& !"".equals(addressArr[2])) {
								int cityEnd = addressArr[1].indexOf("市");
								cityname = addressArr[1].substring(0, cityEnd);
								addressView.setText(addressArr[1] + "\n"
										+ addressArr[2]);	
								// Appends to cityPinyin instead of resetting it first.
								for(int i = 0;i < cityname.length();i++){
									cPinyin = getPinyin(cityname.charAt(i));
									cityPinyin += cPinyin;
								}
								WeatherTask weatherTask = new WeatherTask(BoxControlActivity.this, uiHandler, cityname);
								new Thread(weatherTask).start();
								OutsideLastTask outsideTask = new OutsideLastTask(BoxControlActivity.this, uiHandler, cityname);
								new Thread(outsideTask).start();							
							}
						}else if (addressArr.length == 2) {
							if (addressArr[0] != null && addressArr[1] != null
									&& !"".equals(addressArr[0])
									&& !"".equals(addressArr[1])) {
								int cityEnd = addressArr[0].indexOf("市");
								if(cityEnd == -1){
									int secondCityEnd = addressArr[1].indexOf("市");
									cityname = addressArr[1].substring(0, secondCityEnd);
									addressView.setText(addressArr[1]);
								}else{
									cityname = addressArr[0].substring(0, cityEnd);
									addressView.setText(addressArr[0] + "\n"
											+ addressArr[1]);
								}
								for(int i = 0;i < cityname.length();i++){
									cPinyin = getPinyin(cityname.charAt(i));
									cityPinyin += cPinyin;
								}
								WeatherTask weatherTask = new WeatherTask(BoxControlActivity.this, uiHandler, cityname);
								new Thread(weatherTask).start();
								OutsideLastTask outsideTask = new OutsideLastTask(BoxControlActivity.this, uiHandler, cityname);
								new Thread(outsideTask).start();		
							}
						}
					} catch (Exception ex) {
					}
				}
			}
		}
		// This block is independent of the one above, and the camera uses request code 1.
		if (resultCode != RESULT_CANCELED) {
			// Camera result: passes the box PM, name, a flattened address and the indoor state to
			// the photo share screen.
			if (requestCode == 1 && resultCode == RESULT_OK) {
				Intent intent = new Intent();
				intent.setClass(BoxControlActivity.this, PaiZhaoFenXiangActivity.class);
				intent.putExtra("pm", device.getPm());
				intent.putExtra("boxName",String.valueOf(device.getName()));
				// Falls back to the device location when no location was parsed earlier in this
				// instance.
				if(addressArr==null || addressArr.length==0){
					 addressArr = device.getLocation().split("·");
				}
				try{
					if(addressArr.length==3){
						if (addressArr[1] != null && addressArr[2] != null
								&& !"".equals(addressArr[1])
								&& !"".equals(addressArr[2])) {
							// The parts are joined without the newline used on screen; any shape
							// other than two or three usable parts sends an empty string.
							intent.putExtra("detailAddress", addressArr[1] + addressArr[2]); 
						}else{
							intent.putExtra("detailAddress", "");
						}
					}else if(addressArr.length==2){
						if (addressArr[0] != null && addressArr[1] != null
								&& !"".equals(addressArr[0])
								&& !"".equals(addressArr[1])) {
							if(addressArr[0].indexOf("市") == -1){
								intent.putExtra("detailAddress", addressArr[1]);
							}else{
								intent.putExtra("detailAddress", addressArr[0] + addressArr[1]);
							}
						}else{
							intent.putExtra("detailAddress", "");
						}
					}else{
						intent.putExtra("detailAddress", "");
					}
				}catch(Exception ex){}
				// String.valueOf turns an unset state into the text "null".
				intent.putExtra("indoorState", String.valueOf(boxstate));
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.box_control_btn_share:
			// The screenshot is written before the share UI opens, so the share step can read the
			// file by name.
			shareImageName = saveShareScreenshot(); 
			showShareDialog();
			break;
		case R.id.box_control_btn_set:
			intent = new Intent();
			intent.setClass(BoxControlActivity.this, BoxSetActivity.class);
			intent.putExtra("mac", device.getMac());
			// Started for a result so onActivityResult can pick up the edited name and location.
			startActivityForResult(intent, requestCode);
			break;
		case R.id.box_control_btn_add: 
			intent = new Intent();
			intent.setClass(BoxControlActivity.this, AddAirCleanerActivity.class);
			intent.putExtra("boxDeviceMac", device.getMac());
			startActivity(intent);
			break;
		case R.id.box_control_btn_pmmenu:
		  	intent=new Intent(BoxControlActivity.this,BoxPMMenuActivity.class);
		  	intent.putExtra("mac",device.getMac());
		  	intent.putExtra("cityName",cityname);
		  	startActivity(intent);
		  	break;
		case R.id.box_control_btn_back:
			finish();
			break;
		case R.id.box_control_btn_camera:  
			// Photos always go to one fixed file under the external storage directory; the
			// directory is created on first use.
			File dirPathFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "352_Air" +"/"+"paizhaofenxiang");
			if (!dirPathFile.exists()) {
				dirPathFile.mkdirs();
			}
			photoFile = new File(dirPathFile, "myPaiZhaoResultPicture.png");
			if (photoFile != null) {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(photoFile);
				// EXTRA_OUTPUT makes the camera app write the full image to photoFile, and request
				// code 1 routes the result to the camera branch.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.box_control_aqi:
			showDetailDialog();
			break;   
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A layout failure is swallowed, so initViews would then run against missing views.
			setContentView(R.layout.activity_box_control);
		} catch (Exception e) {
		}
		 
		areaData = AreaData.getInstance();
		settingsHelper = new PreferenceStore(this);
		initViews();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sends the goodbye message to the service, if connected, before unbinding.
		unbindNetworkService();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState == null) {
			return;
		}
		// Restores the photo path saved by onSaveInstanceState, so it is known after the activity
		// is recreated while the camera is open.
		String fileName = savedInstanceState.getString("tempPaizhaoFilePath");
		if (!StringUtils.isBlank(fileName)) {
			photoFile = new File(fileName);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		bindNetworkService();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending photo path only when a capture was started.
		if (photoFile != null) {
			outState.putString("tempPaizhaoFilePath", photoFile.getAbsolutePath());
		}
	}

	@Override
	protected void onStop() {
		// Only defers to the superclass; the service stays bound until onDestroy.
		super.onStop();
	}
	
}
