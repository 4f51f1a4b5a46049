/*
 * Lets the user type or scan a filter binding code and hands it back to the caller. A scanned code
 * containing "080" is put into the field, and its first five characters are matched against the
 * brand of each AreaData filter category. A match shows that category's description. Confirm
 * returns the trimmed code as the "SCAN_RESULT" extra with RESULT_OK and finishes. The screen
 * binds to NetworkService in onResume and, in onStop, sends message 2 before unbinding.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.AreaData;
import com.pelralia.threefivetwoaircleaner.domain.Profile;
import com.pelralia.threefivetwoaircleaner.service.NetworkService;

import java.util.List;

public class AddLvXinActivity extends BaseActivity implements View.OnClickListener {

	private Button confirmButton;
	private EditText codeEdit;
	private ImageView scanButton;
	/**
	 * The same value is used to start CaptureActivity and to recognise its result.
	 */
	private int scanRequestCode = 1;
	private String scanResult;
	//提交的绑定码
	private String submittedCode;
	TextView nameView;
	String prefix;  //滤芯的编码前5位
	
	private AreaData deviceRepository; //设备列表
	/**
	 * A raw list read once in onCreate; each element is cast to Profile when a scanned code is
	 * matched.
	 */
	List deviceList = null;   //获取到的设备列表

	//service的Messenger
	Messenger serviceMessenger;
	//Messenger的Handler类
	private final LvXinHandler replyHandler = new LvXinHandler(this);
	/**
	 * Replies from the service reach replyHandler through this messenger, and it is set as replyTo
	 * on the message sent before unbinding.
	 */
	final Messenger replyMessenger = new Messenger(replyHandler);
	private final ServiceConnection serviceConnection = new LvXinServiceConnection(this);
	
	private void bindViews(){
		scanButton = (ImageView) findViewById(R.id.lv_scan_button);
	    scanButton.setOnClickListener(this);
	    codeEdit = (EditText) findViewById(R.id.lv_bind_code);
	    nameView = (TextView) findViewById(R.id.sub_devices_name);
	    confirmButton = (Button) findViewById(R.id.lv_binding_submit);
        confirmButton.setOnClickListener(this);
       
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));//监听输入栏的内容
	}
    
	private void bindNetworkService() {
        Intent intent = new Intent(this, NetworkService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
	
    private void unbindNetworkService() {
        // Message 2 carries replyMessenger so the service can identify this client before
        // unbinding. Nothing is sent unless a service messenger is held.
        if (serviceMessenger != null) {
            try {
                Message message = Message.obtain(null, 2);
                message.replyTo = replyMessenger;
                serviceMessenger.send(message);
            } catch (RemoteException e) {
            }
        }
        unbindService(serviceConnection);
    }
    
    public void goBack(View view) {
        AddLvXinActivity.this.finish();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null && requestCode == scanRequestCode && resultCode == Activity.RESULT_OK){
			scanResult = data.getExtras().getString("SCAN_RESULT");
			Log.d("AddLvXinActivity", "扫描返回结果：" + scanResult);
			
			// 调出扫获取到的设备对应的名称
			if(!scanResult.isEmpty()){
				prefix = "";
				if(scanResult.contains("080")){
					// For example, "08012345" gives the prefix "08012", while a code shorter than
					// five characters such as "080" is used whole. The loop does not stop at a
					// match, so the last matching profile's description wins, and no match leaves
					// the name unchanged.
					prefix = scanResult.length() >= 5 ? scanResult.substring(0, 5) : scanResult;
					if(deviceList != null && deviceList.size() > 0){
						for(int index = 0; index<deviceList.size(); index++){
							if(StringUtils.isEmptyJson(prefix) == false && StringUtils.isEmptyJson(((Profile)deviceList.get(index)).getBrand()) == false){
								if(prefix.equals(((Profile)deviceList.get(index)).getBrand())){
									nameView.setText(((Profile)deviceList.get(index)).getDescription() + "");
								}
							}
						}
					}
					codeEdit.setText(scanResult);
				}else{
					// A code without "080" is rejected, and the field keeps its previous text.
					Toast.makeText(this, getResources().getString(R.string.bind_code_error), Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		 
		switch(view.getId()){
		case R.id.lv_scan_button:
			intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, scanRequestCode);
			break;
		case R.id.lv_binding_submit:
			// trim never returns null, so only the empty check matters; an empty field shows a
			// toast and the screen stays open.
			if(codeEdit.getText().toString().trim() != null && (!"".equals(codeEdit.getText().toString().trim()))){
				submittedCode = codeEdit.getText().toString().trim();
				intent = new Intent();
				intent.putExtra("SCAN_RESULT", submittedCode);
				setResult(Activity.RESULT_OK, intent);
				AddLvXinActivity.this.finish();
			}else{
				Toast.makeText(this, getResources().getString(R.string.code_can_not_be_empty), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_add_lv);
		bindViews();
		deviceRepository = AreaData.getInstance();
		deviceList = deviceRepository.getFilterCategories();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Binding in onResume and unbinding in onStop keeps the service bound only while the
		// screen is shown.
		bindNetworkService();
	}
	
	@Override
	protected void onStop() {
		unbindNetworkService();
		super.onStop();
	}
}
