/*
 * Profile editing screen. On creation it builds the views and fills them from the DeviceStatus
 * singleton, falling back to PreferenceStore for the account name and signature. The avatar is
 * either downloaded from the status image name or loaded from a stored local file. Picking a photo
 * opens a source dialog; onActivityResult passes the camera file or gallery Uri to the system crop
 * intent, and saves the cropped bitmap as a PNG whose name goes into preferences. Saving checks
 * the required fields, does nothing when every value matches DeviceStatus, and otherwise starts an
 * avatar upload and a profile edit on threads while a progress dialog shows.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.droid.util.IoUtils;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.DeviceStatus;
import com.pelralia.threefivetwoaircleaner.engine.DownloadImageTask;
import com.pelralia.threefivetwoaircleaner.engine.EditUserInfoTask;
import com.pelralia.threefivetwoaircleaner.engine.UpdateHeadImageTask;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;
import com.pelralia.threefivetwoaircleaner.f.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.UUID;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private Resources res;
	private PreferenceStore settings;
	private ImageView cameraIcon,backIcon;
	private TextView  accountText;
	private Button saveButton,pickPhotoButton;
	
	private LinearLayout cameraOption, albumOption;
	/**
	 * Name returned by the last saveIconToFile: null if the file could not be opened, empty if no
	 * bitmap was pending. It is passed to UpdateHeadImageTask on save.
	 */
	private String iconPath;
	
	private RadioGroup sex;
	RadioButton male,female;
	
	Dialog photoDialog;
	ImageView iconImageView;
	
	String strCheckPhone;
	String iconUrl ;
	String signature;
	EditText realNameInput;
	private String realName;
	EditText nicknameInput;
	private String nickname;
	EditText signatureInput;
	private String accountName;
	private ProgressDialog progressDialog;

	/**
	 * Camera output read under request code 2; its path is carried through onSaveInstanceState so
	 * it survives recreation.
	 */
	File tempFile;
	/**
	 * Cropped bitmap from request code 3 that saveIconToFile writes to disk.
	 */
	private Bitmap pendingBitmap;
	/**
	 * Stays true until a cropped picture arrives in onActivityResult; while true, loadUserInfo
	 * downloads the avatar from the URL in getImageName instead of using the local file.
	 */
	private boolean iconFromServer = true;
	/**
	 * Stays 0 unless set from outside this class; a save compares it with getSex and sends
	 * it.
	 */
	int gender;
	
	protected static final String TAG = "UserInfoActivity";

	/**
	 * Given to DownloadImageTask and EditUserInfoTask so they can report back to this screen.
	 */
	final Handler uiHandler = new UserInfoMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903073);
		res = this.getResources();
		// settings must exist before initViews, which reads the stored image name.
		settings = new PreferenceStore(this);
		initViews();
		// Runs after initViews because it writes into the views found there.
		loadUserInfo();
	}
	
	private void initViews(){
		
		sex=(RadioGroup)findViewById(R.id.sex);
		male=(RadioButton)findViewById(R.id.radio0);
		female=(RadioButton)findViewById(R.id.radio1);
		sex.setOnCheckedChangeListener(new UserInfoGenderListener(this));

		iconImageView = (ImageView) findViewById(R.id.user_icon);
		// Shows the avatar from the stored image name first; loadUserInfo may then replace it with
		// a downloaded or default picture.
		Bitmap bmp = BitmapUtils.loadBitmap(this,settings.getUserImageName());
		// Half the width is the rounding length; for example, a 200 px wide bitmap gives 100.
		int length = bmp.getWidth() / 2;
		Bitmap newBmp = BitmapUtils.toRoundBitmap(bmp, length);
		iconImageView.setImageBitmap(newBmp);
		
		cameraIcon = (ImageView)findViewById(R.id.camera_icon);
		backIcon = (ImageView)findViewById(R.id.user_info_back_img);
		accountText = (TextView)findViewById(R.id.account_text);	
		saveButton = (Button)findViewById(R.id.button_save);
		pickPhotoButton = (Button)findViewById(R.id.pick_photo);
		saveButton.setOnClickListener(this);
		pickPhotoButton.setOnClickListener(this);
		
		nicknameInput = (EditText)findViewById(R.id.nickname_input);
		nicknameInput.setTypeface(Typeface.DEFAULT);
		
		realNameInput = (EditText)findViewById(R.id.realname_input);
		realNameInput.setTypeface(Typeface.DEFAULT);
		
		signatureInput = (EditText)findViewById(R.id.signature_input);
		signatureInput.setTypeface(Typeface.DEFAULT);
		// These four settings let the signature wrap over several lines instead of scrolling
		// sideways.
		signatureInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		signatureInput.setGravity(Gravity.LEFT);
		signatureInput.setSingleLine(false);
		signatureInput.setHorizontallyScrolling(false);
		
		nicknameInput.setOnFocusChangeListener(new UserInfoNicknameFocusListener(this));
		realNameInput.setOnFocusChangeListener(new UserInfoRealNameFocusListener(this));
		signatureInput.setOnFocusChangeListener(new UserInfoSignatureFocusListener(this));
	}
	
	private void loadUserInfo() {
		DeviceStatus status = DeviceStatus.getInstance();
		
		//设置用户名
		if (status.getRealName() != null && !"".equals(status.getRealName())) {
			accountText.setText(status.getRealName());
		} else {
			accountText.setText(settings.getUsername());
		}
		
		//设置性别
		if (status.getSex() == 1){
			male.setChecked(true);female.setChecked(false);
		}else if(status.getSex() == 2){
			male.setChecked(false);female.setChecked(true);
		}
			
		
		//设置真实姓名
		if (status.getJob() != null && !"".equals(status.getJob())) {
			realNameInput.setText(status.getJob());
		}
		
		//设置昵称
		if (status.getNickname() != null && !"".equals(status.getNickname())) {
			nicknameInput.setText(status.getNickname());
		}
		//设置头像
		if (status!=null&&(status.getImageName() != null) && !"".equals(status.getImageName())) {
			if (!iconFromServer) {
				Bitmap bmp = BitmapUtils.loadBitmap(this,settings.getUserImageName());
				int length = bmp.getWidth() / 2;
				Bitmap newBmp = BitmapUtils.toRoundBitmap(bmp, length);
				iconImageView.setImageBitmap(newBmp);
			} else if (iconFromServer) {
				iconUrl = status.getImageName();
				DownloadImageTask dit = new DownloadImageTask(this,uiHandler,iconUrl);
				new Thread(dit).start();
			}
		}else{
			// Without an image name, the bundled default icon is shown, rounded like the others.
			Bitmap defaultbmp = BitmapUtils.loadBitmap(this, "default_user_icon.png");
			int length = defaultbmp.getWidth() / 2;
			Bitmap defaultnewBmp = BitmapUtils.toRoundBitmap(defaultbmp, length);
			iconImageView.setImageBitmap(defaultnewBmp == null? null : defaultnewBmp);
		}
		
		//设置个性签名
		if (status.getAddress() != null && !"".equals(status.getAddress())) {
			signatureInput.setText(status.getAddress());
		}else{
			if (settings.getDetailAddress()==null||"".equals(settings.getDetailAddress())) {
				signatureInput.setText("");
			}else{
				signatureInput.setText(settings.getDetailAddress()+"");
			}
		}
	}
	
	private void showProgress() {
		try {
			// Any earlier dialog is dismissed first so only one progress dialog is ever shown;
			// failures while showing are only logged.
			hideProgress();
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(2131296933));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	final void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Builds a centred, untitled dialog from a layout resource. Each photo source option gets its
	 * own PhotoSourceClickListener, attached after the dialog is shown.
	 */
	public void showPhotoDialog() {
		photoDialog = new Dialog(this);
		photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(2130903068, null);
		photoDialog.setContentView(view);

		Window window = photoDialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(layoutParams);
		photoDialog.show();

		cameraOption = (LinearLayout) view.findViewById(R.id.camera_option);
		cameraOption.setOnClickListener(new PhotoSourceClickListener(this));

		albumOption = (LinearLayout) view.findViewById(R.id.album_option);
		albumOption.setOnClickListener(new PhotoSourceClickListener(this));
	}

	/**
	 * Writes pendingBitmap as a full-quality PNG under a random UUID name in the image directory
	 * and returns that name. With no pending bitmap it returns an empty string and creates no
	 * file. It returns null when the file cannot be opened.
	 */
	protected String saveIconToFile() {
		StorageHelper helper = new StorageHelper();
		File dir = helper.getImageDirectory();
		String fileName = UUID.randomUUID().toString() + ".png";
		File file = new File(dir, fileName);
		// If a file with the new name already exists, the name is returned without writing
		// anything.
		if (!file.exists()) {
			FileOutputStream fos = null;
			try {
				if (pendingBitmap != null) {
					fos = new FileOutputStream(file);
					Log.d(TAG, "bitMapHight:" + pendingBitmap.getHeight());
					Log.d(TAG, "bitMapWitch:" + pendingBitmap.getWidth());
					pendingBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} else {
					fileName = "";
				}
			} catch (FileNotFoundException e) {
				Log.e(TAG, e.getMessage(), e);
				return null;
			} finally {
				IoUtils.closeQuietly(fos);
			}
		}
		return fileName;
	}

    public void saveIcon() {
		// The stored name is what the no-change check in onClick compares with getImageName.
		iconPath = saveIconToFile();
		// Only a null result is kept out of preferences; an empty name is still stored.
		if (iconPath != null) {
			settings.setUserImageName(iconPath);
		}
	}
	
	public void goBack(View view) {
		this.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Asks the system crop activity for a 1:1 crop scaled to a dimension resource in both
	 * directions, with the bitmap returned in the result data under request code 3.
	 */
	private void startCrop(Uri picUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(picUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		 int dimen = res.getDimensionPixelSize(2131165192);
		intent.putExtra("outputX",dimen);
		intent.putExtra("outputY",dimen);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 reads the picture from tempFile once the camera returns RESULT_OK and code 1 from
		// the Uri in data; both go on to cropping, and code 3 receives the cropped bitmap.
		if(requestCode==2){
			Uri uri = null;
			if(resultCode == RESULT_OK && tempFile != null){
				uri = Uri.fromFile(tempFile);
				startCrop(uri);
			}
		}else if (requestCode == 1) {
			if (data != null) {
				Uri uri = data.getData();
				startCrop(uri);
			}
		}else if(requestCode == 3){
			// Because return-data was requested, the crop result carries the bitmap in the "data"
			// extra. It is saved, shown rounded, and iconFromServer is cleared so a later
			// loadUserInfo uses the local file.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable("data");
					if (bitmap != null) {
						pendingBitmap = bitmap;
						saveIcon();
						int length = pendingBitmap.getWidth() / 2;
						Bitmap newBmp = BitmapUtils.toRoundBitmap(pendingBitmap, length);
						iconImageView.setImageBitmap(newBmp);
						iconFromServer = false;
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring tempFile lets a camera result that arrives after the activity was recreated
		// still be read under request code 2.
		if (savedInstanceState != null){
			String fileStr = savedInstanceState
					.getString("tempFilePath");
			if (!StringUtils.isBlank(fileStr)){
				tempFile = new File(fileStr);
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempFile != null)
			outState.putString("tempFilePath", tempFile.getAbsolutePath());
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_save:
			// Required fields are checked in the order real name, nickname, account; the first
			// empty one shows the shared toast and stops the save.
			realName = realNameInput.getText().toString().trim();
			nickname = nicknameInput.getText().toString().trim();
			signature = signatureInput.getText().toString().trim();
			accountName = accountText.getText().toString().trim();
			
			if (realName.isEmpty()) {
				Toast.makeText(this, getResources().getString(2131296895), Toast.LENGTH_SHORT).show();
				break;
			}
			
			if (nickname.isEmpty()) {
				Toast.makeText(this, getResources().getString(2131296895), Toast.LENGTH_SHORT).show();
				break;
			}
			
			if (accountName.isEmpty()) {
				Toast.makeText(this, getResources().getString(2131296895), Toast.LENGTH_SHORT).show();
				break;
			}

			{
				DeviceStatus status = DeviceStatus.getInstance();
				// Nothing is sent only when every field equals its DeviceStatus value and the
				// stored image name equals the status image name. A null value in DeviceStatus
				// counts as a change.
				if (status.getRealName() != null && status.getRealName().equals(accountName)
						&& status.getNickname() != null && status.getNickname().equals(nickname)
						&& status.getSex() == gender && status.getJob() != null && status.getJob().equals(realName)
						&& status.getAddress() != null && status.getAddress().equals(signature) 
						&& status.getImageName() != null && status.getImageName().equals(settings.getUserImageName())
				        ) {
					Toast.makeText(this, getResources().getString(2131296905), Toast.LENGTH_SHORT).show();
					break;
				}
			}

			// The avatar upload and the profile edit run in parallel on separate threads; only the
			// edit task receives uiHandler.
			UpdateHeadImageTask uhit = new UpdateHeadImageTask(this, iconPath);
			new Thread(uhit).start();
			showProgress();
			EditUserInfoTask eit = new EditUserInfoTask(this, uiHandler, accountName, realName, nickname, gender, signature, 1);
			new Thread(eit).start();
			break;
			
		case R.id.pick_photo:
			showPhotoDialog();
			break;

		default:
			break;
		}
	}	

}
