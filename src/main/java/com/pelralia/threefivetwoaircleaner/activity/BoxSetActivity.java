/*
 * Edits one air box's settings: its name, one of nine preset labels, its location, the PM limit
 * value and whether the limit is on. initViews loads the Device found by the mac extra into the
 * form. Tapping a label stores its string in labelValue and restyles all nine labels. Tapping the
 * location icon opens a two-option dialog and starts a Baidu location client. Save writes the form
 * back onto the device through DeviceDao and hands name, location and label to the caller with
 * RESULT_OK. NetworkService is bound in onResume and unbound in onStop, and it is given a reply
 * Messenger.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.dao.DeviceDao;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.service.NetworkService;

/**
 * 空气盒配置页面（PM2.5阈值）
 *
 */

public class BoxSetActivity extends BaseActivity implements View.OnClickListener {

	TextView titleView;
	private TextView labelView1, labelView2, labelView3,
	labelView4, labelView5, labelView6, labelView7, labelView8,
	labelView9;
	
	private ImageView iconView;
	private EditText nameInput;
	EditText locationInput;
	EditText valueInput;
	private Button saveButton;
	
	private String mac;
	/**
	 * Trimmed limit text captured on save; an empty value is stored as "0".
	 */
	private String limitValue;
	/**
	 * 1 when the first mode button is chosen and 0 for the second; it is copied to
	 * pmLimitActivated on save.
	 */
	int mode;
	/**
	 * Selected label string; it stays empty when the stored label matches none of the nine and
	 * none is tapped, and an empty label is then saved.
	 */
	private String labelValue = "";
	
	/**
	 * Both are reset before each location lookup; on save, a non-empty pendingLocation takes
	 * priority over the text in the location field.
	 */
	String pendingCityName = "";
    String pendingLocation = "";
	
	private RadioGroup modeGroup;
	private Dialog dialog;
	RadioButton modeFirstButton;
	RadioButton modeSecondButton;
	TextView dialogTitle;
	private TextView dialogOptionOne, dialogOptionTwo;
	
	/**
	 * Null until it is set; unbindNetworkService only messages the service when it is non-null.
	 */
	Messenger serviceMessenger;
	
	Device device;
	
	/**
	 * A new client is created by each startLocation call, and the client is stopped in onDestroy.
	 */
	com.baidu.location.LocationClient locationClient  =  null ;	
	private com.baidu.location.BDLocationListener locationListener = new BoxSetLocationListener(this);
    
    boolean macRequestsSent  =  false ;
    
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new BoxSetCheckedChangeListener(this);
	
    private final Handler messageHandler = new BoxSetHandler(this);
	
	/**
	 * Wraps messageHandler so that replies sent to this messenger are handled on it.
	 */
	final Messenger replyMessenger = new Messenger(messageHandler);
    
	private final ServiceConnection serviceConnection = new BoxSetServiceConnection(this);
    
	/**
	 * Gives label num (1 to 9) the selected background and green text, and resets the other eight
	 * to the plain background and dark gray text; any other num changes nothing.
	 */
	private void highlightLabel(int num){
		switch(num){
		case 1:
			labelView1.setBackgroundResource(R.drawable.name_label_bg_s);
			labelView2.setBackgroundResource(R.drawable.name_label_bg);
			labelView3.setBackgroundResource(R.drawable.name_label_bg);
			labelView4.setBackgroundResource(R.drawable.name_label_bg);
			labelView5.setBackgroundResource(R.drawable.name_label_bg);
			labelView6.setBackgroundResource(R.drawable.name_label_bg);
			labelView7.setBackgroundResource(R.drawable.name_label_bg);
			labelView8.setBackgroundResource(R.drawable.name_label_bg);
			labelView9.setBackgroundResource(R.drawable.name_label_bg);
			labelView1.setTextColor(getResources().getColor(R.color.text_color_green));
			labelView2.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView3.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView4.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView5.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView6.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView7.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView8.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView9.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			break;
		case 2:
			labelView2.setBackgroundResource(R.drawable.name_label_bg_s);
			labelView1.setBackgroundResource(R.drawable.name_label_bg);
			labelView3.setBackgroundResource(R.drawable.name_label_bg);
			labelView4.setBackgroundResource(R.drawable.name_label_bg);
			labelView5.setBackgroundResource(R.drawable.name_label_bg);
			labelView6.setBackgroundResource(R.drawable.name_label_bg);
			labelView7.setBackgroundResource(R.drawable.name_label_bg);
			labelView8.setBackgroundResource(R.drawable.name_label_bg);
			labelView9.setBackgroundResource(R.drawable.name_label_bg);
			labelView2.setTextColor(getResources().getColor(R.color.text_color_green));
			labelView1.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView3.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView4.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView5.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView6.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView7.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView8.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView9.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			break;
		case 3:
			labelView3.setBackgroundResource(R.drawable.name_label_bg_s);
			labelView1.setBackgroundResource(R.drawable.name_label_bg);
			labelView2.setBackgroundResource(R.drawable.name_label_bg);
			labelView4.setBackgroundResource(R.drawable.name_label_bg);
			labelView5.setBackgroundResource(R.drawable.name_label_bg);
			labelView6.setBackgroundResource(R.drawable.name_label_bg);
			labelView7.setBackgroundResource(R.drawable.name_label_bg);
			labelView8.setBackgroundResource(R.drawable.name_label_bg);
			labelView9.setBackgroundResource(R.drawable.name_label_bg);
			labelView3.setTextColor(getResources().getColor(R.color.text_color_green));
			labelView1.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView2.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView4.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView5.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView6.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView7.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView8.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView9.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			break;
		case 4:
			labelView4.setBackgroundResource(R.drawable.name_label_bg_s);
			labelView1.setBackgroundResource(R.drawable.name_label_bg);
			labelView2.setBackgroundResource(R.drawable.name_label_bg);
			labelView3.setBackgroundResource(R.drawable.name_label_bg);
			labelView5.setBackgroundResource(R.drawable.name_label_bg);
			labelView6.setBackgroundResource(R.drawable.name_label_bg);
			labelView7.setBackgroundResource(R.drawable.name_label_bg);
			labelView8.setBackgroundResource(R.drawable.name_label_bg);
			labelView9.setBackgroundResource(R.drawable.name_label_bg);
			labelView4.setTextColor(getResources().getColor(R.color.text_color_green));
			labelView1.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView2.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView3.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView5.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView6.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView7.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView8.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView9.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			break;
		case 5:
			labelView5.setBackgroundResource(R.drawable.name_label_bg_s);
			labelView1.setBackgroundResource(R.drawable.name_label_bg);
			labelView2.setBackgroundResource(R.drawable.name_label_bg);
			labelView3.setBackgroundResource(R.drawable.name_label_bg);
			labelView4.setBackgroundResource(R.drawable.name_label_bg);
			labelView6.setBackgroundResource(R.drawable.name_label_bg);
			labelView7.setBackgroundResource(R.drawable.name_label_bg);
			labelView8.setBackgroundResource(R.drawable.name_label_bg);
			labelView9.setBackgroundResource(R.drawable.name_label_bg);
			labelView5.setTextColor(getResources().getColor(R.color.text_color_green));
			labelView1.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView2.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView3.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView4.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView6.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView7.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView8.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView9.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			break;
		case 6:
			labelView6.setBackgroundResource(R.drawable.name_label_bg_s);
			labelView1.setBackgroundResource(R.drawable.name_label_bg);
			labelView2.setBackgroundResource(R.drawable.name_label_bg);
			labelView3.setBackgroundResource(R.drawable.name_label_bg);
			labelView4.setBackgroundResource(R.drawable.name_label_bg);
			labelView5.setBackgroundResource(R.drawable.name_label_bg);
			labelView7.setBackgroundResource(R.drawable.name_label_bg);
			labelView8.setBackgroundResource(R.drawable.name_label_bg);
			labelView9.setBackgroundResource(R.drawable.name_label_bg);
			labelView6.setTextColor(getResources().getColor(R.color.text_color_green));
			labelView1.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView2.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView3.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView4.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView5.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView7.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView8.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView9.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			break;
		case 7:
			labelView7.setBackgroundResource(R.drawable.name_label_bg_s);
			labelView1.setBackgroundResource(R.drawable.name_label_bg);
			labelView2.setBackgroundResource(R.drawable.name_label_bg);
			labelView3.setBackgroundResource(R.drawable.name_label_bg);
			labelView4.setBackgroundResource(R.drawable.name_label_bg);
			labelView5.setBackgroundResource(R.drawable.name_label_bg);
			labelView6.setBackgroundResource(R.drawable.name_label_bg);
			labelView8.setBackgroundResource(R.drawable.name_label_bg);
			labelView9.setBackgroundResource(R.drawable.name_label_bg);
			labelView7.setTextColor(getResources().getColor(R.color.text_color_green));
			labelView1.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView2.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView3.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView4.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView5.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView6.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView8.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView9.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			break;
		case 8:
			labelView8.setBackgroundResource(R.drawable.name_label_bg_s);
			labelView1.setBackgroundResource(R.drawable.name_label_bg);
			labelView2.setBackgroundResource(R.drawable.name_label_bg);
			labelView3.setBackgroundResource(R.drawable.name_label_bg);
			labelView4.setBackgroundResource(R.drawable.name_label_bg);
			labelView5.setBackgroundResource(R.drawable.name_label_bg);
			labelView6.setBackgroundResource(R.drawable.name_label_bg);
			labelView7.setBackgroundResource(R.drawable.name_label_bg);
			labelView9.setBackgroundResource(R.drawable.name_label_bg);
			labelView8.setTextColor(getResources().getColor(R.color.text_color_green));
			labelView1.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView2.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView3.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView4.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView5.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView6.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView7.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView9.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			break;
		case 9:
			labelView9.setBackgroundResource(R.drawable.name_label_bg_s);
			labelView1.setBackgroundResource(R.drawable.name_label_bg);
			labelView2.setBackgroundResource(R.drawable.name_label_bg);
			labelView3.setBackgroundResource(R.drawable.name_label_bg);
			labelView4.setBackgroundResource(R.drawable.name_label_bg);
			labelView5.setBackgroundResource(R.drawable.name_label_bg);
			labelView6.setBackgroundResource(R.drawable.name_label_bg);
			labelView7.setBackgroundResource(R.drawable.name_label_bg);
			labelView8.setBackgroundResource(R.drawable.name_label_bg);
			labelView9.setTextColor(getResources().getColor(R.color.text_color_green));
			labelView1.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView2.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView3.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView4.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView5.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView6.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView7.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			labelView8.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			break;
			
		}
	}
	
	/**
	 * Only dismisses a dialog that exists and is showing, so onDestroy can call it whether or not
	 * showOptionDialog ever ran.
	 */
	final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * 控件初始化
	 */
	private void initViews() {
		// The location field cannot take focus or show a cursor, so its text is only set from
		// code; multi-line input without horizontal scrolling lets long addresses wrap.
		locationInput  =  (EditText)findViewById(R.id.box_location);
		locationInput.setTypeface(Typeface.DEFAULT);
        locationInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        locationInput.setGravity(Gravity.LEFT);
		locationInput.setSingleLine(false);
		locationInput.setHorizontallyScrolling(false);;
		locationInput.setCursorVisible(false);
		locationInput.setFocusable(false);
		locationInput.setFocusableInTouchMode(false);
		nameInput = (EditText)findViewById(R.id.box_name);
		titleView = (TextView)this.findViewById(R.id.tv_title);
		labelView1 = (TextView)this.findViewById(R.id.label1);
		labelView2 = (TextView)this.findViewById(R.id.label2);
		labelView3 = (TextView)this.findViewById(R.id.label3);
		labelView4 = (TextView)this.findViewById(R.id.label4);
		labelView5 = (TextView)this.findViewById(R.id.label5);
		labelView6 = (TextView)this.findViewById(R.id.label6);
		labelView7 = (TextView)this.findViewById(R.id.label7);
		labelView8 = (TextView)this.findViewById(R.id.label8);
		labelView1 = (TextView)this.findViewById(R.id.label1);
		labelView9 = (TextView)this.findViewById(R.id.label9);
		iconView = (ImageView)findViewById(R.id.location_1);
		iconView.setOnClickListener(this);
		labelView1.setOnClickListener(this);
		labelView2.setOnClickListener(this);
		labelView3.setOnClickListener(this);
		labelView4.setOnClickListener(this);
		labelView5.setOnClickListener(this);
		labelView6.setOnClickListener(this);
		labelView7.setOnClickListener(this);
		labelView8.setOnClickListener(this);
		labelView1.setOnClickListener(this);
		labelView9.setOnClickListener(this);
		modeGroup = (RadioGroup)this.findViewById(R.id.mode_group);
		modeFirstButton = (RadioButton)this.findViewById(R.id.mode_1);
		modeSecondButton = (RadioButton)this.findViewById(R.id.mode_2);
		modeGroup.setOnCheckedChangeListener(checkedChangeListener);
		valueInput = (EditText)this.findViewById(R.id.box_value);
		saveButton = (Button)this.findViewById(R.id.bt_save);
		saveButton.setOnClickListener(this);
		
		// The form is filled only when the intent carries a non-empty mac that DeviceManager
		// resolves to a device; otherwise the fields keep their layout defaults.
		Intent intent = this.getIntent();
		if(intent != null){
			mac = intent.getStringExtra("mac");
			if (mac != null && !"".equals(mac)) {
				device = DeviceManager.getInstance().findDevice(mac);
				if (device != null) {
					if(device.getDeviceName() != null && !"".equals(device.getDeviceName()))
						nameInput.setText(device.getDeviceName());
					// pmLimitActivated 0 checks the second button and sets mode 0; any other value
					// checks the first button and sets mode 1.
					if(device.getPmLimitActivated() == 0){
						modeFirstButton.setChecked(false);
						modeSecondButton.setChecked(true);
						
						modeFirstButton.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
						modeSecondButton.setTextColor(getResources().getColor(R.color.text_color_selected));;
						mode = 0;
					}else{
						modeFirstButton.setChecked(true);
						modeSecondButton.setChecked(false);
						
						modeFirstButton.setTextColor(getResources().getColor(R.color.text_color_selected));
						modeSecondButton.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
						mode = 1;
					}
					// The stored label is compared with each of the nine label strings; a match
					// selects that label, and no match leaves labelValue empty with nothing
					// highlighted.
					if(device.getLabel() != null && !"".equals(device.getLabel())){
						if(device.getLabel().equals(this.getResources().getString(R.string.label1)) ){
							labelValue = this.getResources().getString(R.string.label1);
							highlightLabel(1);
						}else if(device.getLabel().equals(this.getResources().getString(R.string.label2))){
							highlightLabel(2);
							labelValue = this.getResources().getString(R.string.label2);
						}else if(device.getLabel().equals(this.getResources().getString(R.string.label3))){
							highlightLabel(3);
							labelValue = this.getResources().getString(R.string.label3);
						}else if(device.getLabel().equals(this.getResources().getString(R.string.label4))){
							highlightLabel(4);
							labelValue = this.getResources().getString(R.string.label4);
						}else if(device.getLabel().equals(this.getResources().getString(R.string.label5))){
							highlightLabel(5);
							labelValue = this.getResources().getString(R.string.label5);
						}else if(device.getLabel().equals(this.getResources().getString(R.string.label6))){
							highlightLabel(6);
							labelValue = this.getResources().getString(R.string.label6);
						}else if(device.getLabel().equals(this.getResources().getString(R.string.label7))){
							highlightLabel(7);
							labelValue = this.getResources().getString(R.string.label7);
						}else if(device.getLabel().equals(this.getResources().getString(R.string.label8))){
							highlightLabel(8);
							labelValue = this.getResources().getString(R.string.label8);
						}else if(device.getLabel().equals(this.getResources().getString(R.string.label9))){
							highlightLabel(9);
							labelValue = this.getResources().getString(R.string.label9);
						}
					}
					if(device.getLocation() != null && !"".equals(device.getLocation())){
						String location = device.getLocation();
						// Stored locations use a middle-dot separator. The parts are joined
						// without it for display, so "A省·B市·C" shows as "A省B市C", and save inserts
						// the separators again.
						String[] spitString = location.split("·");
						if(spitString.length > 0){
							StringBuilder stringBuilder = new StringBuilder();
							for(int i = 0; i < spitString.length; i++){
								stringBuilder.append(spitString[i]);
							}
							String sLocation = stringBuilder.toString();
							if(!TextUtils.isEmpty(sLocation)){
								locationInput.setText(sLocation);
							}else{
								locationInput.setText("");
							}		
						}else{
							locationInput.setText("");
						}
					}	
				}
			}
		}
		
		// Attached before the null check, so the limit field gets its focus listener even when no
		// device was found.
		valueInput.setOnFocusChangeListener(new BoxSetFocusChangeListener(this));
		if(device == null){
			return;
		}
		// An empty limit defaults to 35, which is set on the device and persisted at once, before
		// the user saves anything.
		if(device.getPmLimitValue() != null && !device.getPmLimitValue().equals("")){
			valueInput.setText(device.getPmLimitValue());
		}else{
			valueInput.setText("35");
			device.setPmLimitValue("35");
			DeviceDao dao = new DeviceDao();
			dao.updateDevice(device, false);
		}
		// Repeats the mode setup above for the values 0 and 1; any other value keeps the mode
		// chosen earlier.
		switch(device.getPmLimitActivated()){
		case 0:
			mode = 0;
			modeFirstButton.setChecked(false);
			modeSecondButton.setChecked(true);
			modeFirstButton.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			modeSecondButton.setTextColor(getResources().getColor(R.color.text_color_selected));;
			break;
		case 1:
			modeFirstButton.setChecked(true);
			modeSecondButton.setChecked(false);
			modeFirstButton.setTextColor(getResources().getColor(R.color.text_color_selected));
			modeSecondButton.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			mode = 1;
			break;
		}
	}
	
	/**
	 * Must run after locationClient is created and before start. It sets high-accuracy mode,
	 * bd09ll coordinates and a 1000 ms scan span for repeated fixes, and it asks for the address,
	 * the location description and the nearby POI list.
	 */
	private void configureLocationOption() {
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
	
	/**
	 * Stops any previous client before creating a new one, so repeated taps on the icon leave one
	 * client running; the listener and options are set before start.
	 */
	private void startLocation(){
		if(locationClient != null){
			locationClient.stop();
		}
		locationClient = new com.baidu.location.LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		configureLocationOption();
		locationClient.start();
	} 
	
	/**
	 * Called from onResume; BIND_AUTO_CREATE starts the service if it is not already running.
	 */
	private void bindNetworkService(){
		Intent intent  =  new  Intent( this, NetworkService.class );
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}
	
	private void unbindNetworkService(){
		if(serviceMessenger  !=  null ){
			try  {
				// Sends message code 2 carrying the reply messenger to the service before
				// unbinding; a RemoteException is ignored, and unbindService still runs.
				Message msg  =  Message.obtain( null , 2);
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);
			}  catch  (RemoteException e) {
			}
		}
		unbindService(serviceConnection);
	}
	
    /**
     * Asks the user to confirm the save; OK is handled by BoxSetConfirmClickListener, and Cancel
     * only closes the dialog.
     */
    final void showConfirmDialog() {
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.confirm_to_save))
                .setPositiveButton(getResources().getString(R.string.OK), new BoxSetConfirmClickListener(this))
                .setNegativeButton(getResources().getString(R.string.Cancel), null).create().show();
    }

	/**
	 * 显示带两个选项的居中对话框
	 */
	public void  showOptionDialog(){
		// Kept in the dialog field so that dismissDialog, and through it onDestroy, can close it
		// later.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_two_option_dialog, null);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// The attributes are read and written back unchanged; only the gravity call centers the
		// window.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialog.show();
		// Views are looked up in the inflated layout after show; each option gets its own
		// BoxSetClickListener bound to this activity.
		dialogTitle = (TextView)view.findViewById(R.id.dialog_title);
		dialogOptionOne = (TextView)view.findViewById(R.id.first_options);
		dialogOptionTwo = (TextView)view.findViewById(R.id.second_options);
		dialogOptionOne.setOnClickListener(new BoxSetClickListener(this));
		dialogOptionTwo.setOnClickListener(new BoxSetClickListener(this));
	}
	
	public void goBack(View v) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// A label tap stores that label's string and restyles the labels; the location icon and
		// save have their own cases, and other ids do nothing.
		switch(v.getId()){
		case R.id.label1:
			labelValue = this.getResources().getString(R.string.label1);
			highlightLabel(1);
			break;
		case R.id.label2:
			labelValue = this.getResources().getString(R.string.label2);
			highlightLabel(2);
			break;
		case R.id.label3:
			labelValue = this.getResources().getString(R.string.label3);
			highlightLabel(3);
			break;
		case R.id.label4:
			labelValue = this.getResources().getString(R.string.label4);
			highlightLabel(4);
			break;
		case R.id.label5:
			labelValue = this.getResources().getString(R.string.label5);
			highlightLabel(5);
			break;
		case R.id.label6:
			labelValue = this.getResources().getString(R.string.label6);
			highlightLabel(6);
			break;
		case R.id.label7:
			labelValue = this.getResources().getString(R.string.label7);
			highlightLabel(7);
			break;
		case R.id.label8:
			labelValue = this.getResources().getString(R.string.label8);
			highlightLabel(8);
			break;
		case R.id.label9:
			labelValue = this.getResources().getString(R.string.label9);
			highlightLabel(9);
			break;
		// Clears the results of any earlier lookup, then shows the option dialog and starts a
		// fresh location request.
		case R.id.location_1:
			pendingCityName = "";
            pendingLocation = "";
			showOptionDialog();
			startLocation();
			break;
		case R.id.bt_save:	
			// A blank name shows the name hint as a toast and returns without saving anything.
			String name = nameInput.getText().toString().trim();
			if(name.isEmpty()){
				Toast.makeText(this,getResources().getString(R.string.box_name_hint), Toast.LENGTH_SHORT).show();
				return;
			}
			// limitValue holds the trimmed valueInput text, which is saved as the PM limit value
			// below.
			limitValue = valueInput.getText().toString().trim();
			DeviceDao dao = new DeviceDao();
			String locationName = locationInput.getText().toString().trim();
			// The device is fetched again by mac, so the instance currently held by DeviceManager
			// is the one updated.
			device = DeviceManager.getInstance().findDevice(mac);
			// A pending location from a lookup wins. Otherwise the typed text is split back into
			// middle-dot parts, and an empty field clears the location.
			if(!TextUtils.isEmpty(pendingLocation)){
				device.setLocation(pendingLocation);
			}else if(!TextUtils.isEmpty(locationName)){
				// Example: "A省B市C" splits on 省 into ["A","B市C"], then on 市 into ["B","C"], giving
				// "A省·B市·C". "A省B市" gives "A省·B市" because split drops the trailing empty part.
				// Text with 省 but no later 市 leaves the location as it was.
				if(locationName.contains("省")){
					String[] state = locationName.split("省");
					if(state.length >= 2){
						if(state[1].contains("市")){
							String[] city = state[1].split("市");
							if(city.length == 1){
								String address = state[0] + "省·" +city[0] + "市";
								device.setLocation(address);
							}else{
								String address = state[0] + "省·" +city[0] + "市·"+ city[1];
								device.setLocation(address);
							}
						}
					}
				}else if(locationName.contains("市")){
					String[] city = locationName.split("市");
					if(city.length == 1){
						String address = city[0] + "市";
						device.setLocation(address);
					}else{
						String address = city[0] + "市·"+ city[1];
						device.setLocation(address);
					}
				}
			}else{
				device.setLocation("");
			}
			// A blank limit is saved as the string "0", not left empty.
			if(limitValue != null && !"".equals(limitValue)){
				device.setPmLimitValue(limitValue);
			}else{
				device.setPmLimitValue("0");
			}
			device.setDeviceName(name);	
			device.setLabel(labelValue);
			device.setPmLimitActivated(mode);
			dao.updateDevice(device, false);
			// The caller receives the saved name, the location with its separators, and the label.
			Intent intent = new Intent();
			intent.putExtra("BOXName", name);
			intent.putExtra("location", device.getLocation());
			intent.putExtra("labelValue", labelValue);
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_box_set);
		// initViews looks up every widget by id, so it needs the content view set first.
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Stops the location client if one was started, and dismisses any open dialog before the
		// activity is torn down.
		if(locationClient != null){
			locationClient.stop();
		}
		dismissDialog();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Binds each time the activity resumes; onStop unbinds.
		super.onResume();
		bindNetworkService();
	}

	@Override
	protected void onStop() {
		unbindNetworkService();
		super.onStop();
	}

}
