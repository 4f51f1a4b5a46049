/*
 * Collects a service order for a faulty device: name, phone, address, a category from a dialog, a
 * remark, an extra field, a device MAC from GuZhangDevicesListActivity, and up to three photos. A
 * photo comes from a camera or gallery result and is cropped. The cropped bitmap fills the next
 * thumbnail and is saved as a PNG whose file name goes into the matching PreferenceStore slot.
 * Submit checks the phone pattern and that every field and the MAC are filled. It then starts one
 * upload thread per stored photo and an AddSaleServiceTask that reports to the handler.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.droid.ui.MessageDialog;
import com.pelralia.droid.util.IoUtils;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.callback.ProgressCallback;
import com.pelralia.threefivetwoaircleaner.domain.Contact;
import com.pelralia.threefivetwoaircleaner.engine.AddSaleServiceTask;
import com.pelralia.threefivetwoaircleaner.engine.UpdateHeadImageTask;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddGuZhangActivity extends BaseActivity implements View.OnClickListener {
	
	private String nameInput = "";
	private String phoneInput = "";
	private String addressInput = "";
	private String categoryInput = "";
	private String remarkInput = "";
	private String extraInput = "";
	/**
	 * Empty until request 22 returns a non-empty MAC; submit refuses while it is still empty.
	 */
	private String deviceMac = "";
	/**
	 * Reset to "" just before each submit and handed to AddSaleServiceTask.
	 */
	private String statusText = "";
	
	private String photoPath;//Bitmap的存放路径
	private Bitmap capturedBitmap;//拍摄到的照片
	private Resources resources; 
	/**
	 * Incremented once per cropped bitmap; values 1 to 3 pick the thumbnail and store slot, and
	 * any higher value shows and stores nothing.
	 */
	int photoCount; //拍摄照片的次数
	/**
	 * Stays -1 until a filled thumbnail is tapped; showPreviewDialog reads it to pick which
	 * drawable to copy.
	 */
	int selectedPhotoSlot = -1;//被点击的照片预览
	/**
	 * Passed unchanged to AddSaleServiceTask; the shown code never sets it to anything but 1.
	 */
	private int submitMode = 1; //提交模式
	
	Dialog pickDialog;  //照片选择框
	/**
	 * Camera capture target, read when result code 2 arrives; kept across recreation by
	 * onSaveInstanceState and onRestoreInstanceState.
	 */
	File cameraFile;
	/**
	 * Its three slots hold photo file names, or null when empty; the add limit, the previews and
	 * the uploads all read them.
	 */
	PreferenceStore photoStore;     //管理服务单中图片
	
	
	private TextView deviceNameView;
	EditText nameEdit;
	EditText phoneEdit;
	EditText addressEdit;
	TextView deviceChooserView;
	EditText remarkEdit;
	EditText extraEdit;
	private ImageView addPhotoButton;
	ImageView photo3View;
	ImageView photo2View;
	ImageView photo1View;
	
	private Button submitButton;
	private LinearLayout cameraOption;
	private LinearLayout galleryOption;
	private ImageView previewImageView;
	private TextView previewTextView;
    private Dialog previewDialog;
	private ProgressDialog progressDialog;
	
	private Dialog devicesDialog;
	private ListView devicesListView;
	private com.pelralia.threefivetwoaircleaner.adapter.ItemClickAdapter devicesAdapter;	
    private com.pelralia.threefivetwoaircleaner.domain.AreaData deviceRepository;
	List<Contact> deviceList = null;
	
	/**
	 * Launches the crop activity as request 3 with a 1:1 aspect ratio. Output width and height
	 * both come from one dimension resource. Because of "return-data", the result carries the
	 * bitmap in the "data" extra that onActivityResult reads.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri,"image/*");
		intent.putExtra("crop","true");
		intent.putExtra("aspectX",1);
		intent.putExtra("aspectY",1);
		final int ASSIGNED_PICTURE_DEFAULT_SIZE = resources.getDimensionPixelSize(R.dimen.remote_control_assigned_picture_default_size);
		intent.putExtra("outputX",ASSIGNED_PICTURE_DEFAULT_SIZE);
		intent.putExtra("outputY",ASSIGNED_PICTURE_DEFAULT_SIZE);
		intent.putExtra("return-data",true);
		startActivityForResult(intent,3);
	}
	
	private void bindViews() {
		
		// Clearing the slots first means file names left in the store by an earlier visit are
		// neither counted against the three-photo limit nor uploaded with this order.
		photoStore.setFirstPhoto(null);
		photoStore.setSecondPhoto(null);
		photoStore.setThirdPhoto(null);
		
		photo1View = (ImageView) findViewById(R.id.photo1);
		photo2View = (ImageView) findViewById(R.id.photo2);
		photo3View = (ImageView) findViewById(R.id.photo3);
		addPhotoButton = (ImageView) findViewById(R.id.guzhangAddPhoto);

		photo1View.setOnClickListener(this);
		photo2View.setOnClickListener(this);
		photo3View.setOnClickListener(this);
		addPhotoButton.setOnClickListener(this);
		
		nameEdit = (EditText) findViewById(R.id.guzhangUserNameEdit);
		phoneEdit = (EditText) findViewById(R.id.guzhangPhoneEdit);
		addressEdit = (EditText) findViewById(R.id.guzhangAddressEdit);
		deviceChooserView = (TextView) findViewById(R.id.guzhangDeviceEdit);
		remarkEdit = (EditText) findViewById(R.id.guzhangRemarkEdit);
		extraEdit = (EditText) findViewById(R.id.guzhangPriceEdit);
		deviceNameView = (TextView) findViewById(R.id.guzhangDeviceMac);

		deviceNameView.setOnClickListener(this);
		deviceChooserView.setOnClickListener(this);
		
		submitButton = (Button) findViewById(R.id.guzhangSubmit);
		submitButton.setOnClickListener(this);
		
		nameEdit.setOnFocusChangeListener(new AddGuZhangNameFocusListener(this));
		extraEdit.setOnFocusChangeListener(new AddGuZhangExtraFocusListener(this));
		phoneEdit.setOnFocusChangeListener(new AddGuZhangPhoneFocusListener(this));
		addressEdit.setOnFocusChangeListener(new AddGuZhangAddressFocusListener(this));
		// The address field wraps onto several lines instead of scrolling sideways.
		addressEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		addressEdit.setGravity(Gravity.LEFT);
		addressEdit.setSingleLine(false);
		addressEdit.setHorizontallyScrolling(false);
		remarkEdit.setOnFocusChangeListener(new AddGuZhangRemarkFocusListener(this));
		
		// Both device fields act as tap targets that open a chooser, so no text cursor is shown.
		deviceNameView.setCursorVisible(false);
		deviceChooserView.setCursorVisible(false);
		
	}
	
    final void dismissPreviewDialog() {
        if (previewDialog != null && previewDialog.isShowing()) {
            previewDialog.dismiss();
        }
    }
    
    private void showProgressDialog() {
        try {
            // Closing any existing progress dialog first keeps at most one on screen; a failure
            // while showing it is only printed.
            dismissProgressDialog();
            progressDialog = new ProgressDialog(AddGuZhangActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.waiting_for_submit));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
	
    //关闭device Dialog对话框
	final void dismissDevicesDialog() {
		if (devicesDialog != null && devicesDialog.isShowing()) {
			devicesDialog.dismiss();
		}
	}
    
	public void showPhotoPicker() {
        // A new dialog is built on every call; the two source options share one listener class,
        // which tells them apart.
        pickDialog = new Dialog(this);
        pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.page_dialog_photo_source, null);
        pickDialog.setContentView(view);

        //更改Dialog显示的位置
        Window window = pickDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        pickDialog.show();

        cameraOption = (LinearLayout) view.findViewById(R.id.option_photo_camera);
        cameraOption.setOnClickListener(new AddGuZhangPhotoSourceListener(this));
        galleryOption = (LinearLayout) view.findViewById(R.id.option_photo_gallery);
        galleryOption.setOnClickListener(new AddGuZhangPhotoSourceListener(this));
    }
	
	//图片保存到本地,图片名字为uuid.png
    protected String saveBitmapToFile() {
        StorageHelper helper = new StorageHelper();
        File dir = helper.getPhotoDir();
        String fileName = UUID.randomUUID().toString() + ".png";
        File bitmapFile = new File(dir, fileName);
        if(!bitmapFile.exists()){
	        FileOutputStream fos = null;
	        try {
	            fos = new FileOutputStream(bitmapFile);
	            capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        } catch (FileNotFoundException e) {
	            Log.e("AddGuZhangActivity", e.getMessage(), e);
	            return null;
	        } finally {
	            IoUtils.closeQuietly(fos);
	        }
	        return fileName;
        }else{
        	return fileName;
        }
    }
  
    //为图片路径赋值
    public void assignPhotoPath(){
		photoPath = saveBitmapToFile();
		Log.d("AddGuZhangActivity", "log:" + photoPath);
		if(photoPath != null){
			if(photoCount == 1){
				photoStore.setFirstPhoto(photoPath);
			}else if(photoCount == 2){
				photoStore.setSecondPhoto(photoPath);
			}else if(photoCount == 3){
				photoStore.setThirdPhoto(photoPath);
			}
		}
    }
    
    /**
     * Sizes the dialog to 80% of the display width and 60% of its height; for example, a 1080 by
     * 1920 display gives 864 by 1152.
     */
    public void showPreviewDialog(){
        previewDialog = new Dialog(this);
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE );
        View view = LayoutInflater.from(AddGuZhangActivity.this).inflate(R.layout.page_dialog_guzhang_preview, null);
        previewDialog.setContentView(view);
        
        Display d = getWindowManager().getDefaultDisplay();
        Window dialogWindow = previewDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        p.height = (int) (d.getHeight() *0.6);
        dialogWindow.setAttributes(p);
        
        //更改Dialog显示的位置
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
        previewDialog.show();
        
        previewTextView = (TextView) view.findViewById(R.id.photoPreviewHint);
        previewImageView = (ImageView) view.findViewById(R.id.photoPreview);
        
        // The preview copies the thumbnail's current drawable rather than reloading the saved
        // file.
        if(selectedPhotoSlot == 1){
        	previewImageView.setBackground(photo1View.getDrawable());
        }else if(selectedPhotoSlot == 2){
        	previewImageView.setBackground(photo2View.getDrawable());
        }else if(selectedPhotoSlot == 3){
        	previewImageView.setBackground(photo3View.getDrawable());
        }
        
        // A tap on the image goes to AddGuZhangConfirmListener, and a tap on the hint text goes to
        // AddGuZhangPhotoDeleteListener.
        previewImageView.setOnClickListener(new AddGuZhangConfirmListener(this));
        previewTextView.setOnClickListener(new AddGuZhangPhotoDeleteListener(this));
    }
    
    private ProgressCallback deviceItemListener = new AddGuZhangItemSelectListener(this);
    /**
     * Given to AddSaleServiceTask so the submit result comes back on this activity's thread.
     */
    private final Handler handler = new AddGuZhangHandler(this);
	
	// 显示设备列表对话框
	public void showDevicesDialog() {
		try {
			devicesDialog = new Dialog(this);
			devicesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(AddGuZhangActivity.this).inflate(R.layout.page_dialog_devices, null);
			devicesDialog.setContentView(view);

			devicesListView = (ListView) view.findViewById(R.id.deviceslist);

			deviceList = deviceRepository.getMalfunctions();
			if (deviceList.size() > 0) {
				devicesAdapter = new com.pelralia.threefivetwoaircleaner.adapter.ItemClickAdapter(deviceList, AddGuZhangActivity.this,
						deviceItemListener);
				devicesListView.setAdapter(devicesAdapter);
			}
			devicesDialog.show();
		} catch (Exception e) {
			
		}
	}
	
    public void goBack(View view){
    	finish();
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 crops cameraFile only when resultCode is RESULT_OK; request 1 crops the URI
        // returned in data, guarded only by its null check.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
        	// 去裁剪
            if(cameraFile != null){
                startCrop(Uri.fromFile(cameraFile));
            }
        } else if(requestCode == 1){
            if(data != null){
                startCrop(data.getData());
            }
        } else if(requestCode == 3){
			if(data != null){
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop activity returns the bitmap here because startCrop asked for
					// "return-data".
					Bitmap bitmap = extras.getParcelable("data");
					if (bitmap != null) {
						capturedBitmap = bitmap;
						// The counter is raised before the slot is chosen: the first crop makes it
						// 1 and fills photo1View and the first store slot, and a fourth crop makes
						// it 4 and fills nothing.
						photoCount ++;
						if(photoCount == 1){
							photo1View.setImageBitmap(capturedBitmap);
						}else if(photoCount == 2){
							photo2View.setImageBitmap(capturedBitmap);
						}else if(photoCount == 3){
							photo3View.setImageBitmap(capturedBitmap);
						}
						assignPhotoPath();//为图片的地址赋值
					}
				}
			}
        } else if(requestCode == 22 && resultCode == Activity.RESULT_OK){
        	String deviceName = data.getExtras().getString("deviceName");
        	String mac = data.getExtras().getString("deviceMac");
        	if(mac != null && !"".equals(mac)){
        		deviceMac = mac;//将选择的设备mac地址赋值给deviceMac
        		if(deviceName != null && !"".equals(deviceName)){
        			deviceNameView.setText(deviceName);
        		}else{
        			deviceNameView.setText("");
        		}
        	}
        }
        // The superclass gets every result, whether or not a branch above handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
	public void onClick(View view) {
		Intent intent;
		
		switch (view.getId()) {	
		case R.id.guzhangDeviceEdit:
			showDevicesDialog();
			break;
		case R.id.guzhangAddPhoto:
			// The limit is reached only when all three slots are filled; any free slot lets the
			// picker open.
			if(photoStore.getFirstPhoto() != null && photoStore.getSecondPhoto() != null && photoStore.getThirdPhoto() != null){
				Toast.makeText(this, getResources().getString(R.string.photo_count_limited), Toast.LENGTH_SHORT).show();
			}else{
				showPhotoPicker();
			}
			break;
		case R.id.photo1:
			// Any open preview is closed first, so tapping another thumbnail replaces it; an empty
			// slot opens nothing.
			dismissPreviewDialog();
			if(photoStore.getFirstPhoto() != null){
				selectedPhotoSlot = 1;
				showPreviewDialog();
			}
			break;
		case R.id.photo2:
			dismissPreviewDialog();
			if(photoStore.getSecondPhoto() != null){
				selectedPhotoSlot = 2;
				showPreviewDialog();
			}
			break;
		case R.id.photo3:
			dismissPreviewDialog();
			if(photoStore.getThirdPhoto() != null){
				selectedPhotoSlot = 3;
				showPreviewDialog();
			}
			break;
		case R.id.guzhangDeviceMac:  //打开设备列表界面
			intent = new Intent(this, GuZhangDevicesListActivity.class);
			startActivityForResult(intent, 22);
			break;
		case R.id.guzhangSubmit:
			nameInput = nameEdit.getText().toString().trim();
			phoneInput = phoneEdit.getText().toString().trim();
			addressInput = addressEdit.getText().toString().trim();
			categoryInput = deviceChooserView.getText().toString().trim();
			remarkInput = remarkEdit.getText().toString().trim();
			extraInput = extraEdit.getText().toString().trim();
		
			//手机号正则表达式
		    String REGEX_MOBILE = "^((13[0-9])|(15[^4,\\D])|(18[0,1-9]))\\d{8}$";
		    Pattern pattern = Pattern.compile(REGEX_MOBILE);
		    Matcher matcher = pattern.matcher(phoneInput);
		    if (!matcher.matches()) {
				MessageDialog dialog = new MessageDialog(this);
				dialog.show(resources.getString(R.string.phone_number_error));
				return ;
			}
			
			//如果所有输入栏都不为空则提交服务单
			if( !nameInput.isEmpty() && !phoneInput.isEmpty() && !addressInput.isEmpty() && !categoryInput.isEmpty() && !remarkInput.isEmpty() 
					&& !extraInput.isEmpty() && !deviceMac.isEmpty()){
				//若第一张、第二张或者第三张图片不为空则上传图片
				if (photoStore.getFirstPhoto() != null && !photoStore.getFirstPhoto().isEmpty()) {
					UpdateHeadImageTask task1 = new UpdateHeadImageTask(AddGuZhangActivity.this, photoStore.getFirstPhoto());
					new Thread(task1).start();
				}
				if (photoStore.getSecondPhoto() != null && !photoStore.getSecondPhoto().isEmpty()) {
					UpdateHeadImageTask task2 = new UpdateHeadImageTask(AddGuZhangActivity.this, photoStore.getSecondPhoto());
					new Thread(task2).start();
				}
				if (photoStore.getThirdPhoto() != null && !photoStore.getThirdPhoto().isEmpty()) {
					UpdateHeadImageTask task3 = new UpdateHeadImageTask(AddGuZhangActivity.this, photoStore.getThirdPhoto());
					new Thread(task3).start();
				}
				statusText = "";
				AddSaleServiceTask task = new AddSaleServiceTask(this, handler, statusText, nameInput, phoneInput, addressInput, categoryInput, remarkInput, extraInput, deviceMac, submitMode);
				new Thread(task).start();
				showProgressDialog();
			}else{
				Toast.makeText(this, getResources().getString(R.string.more_information), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_add_guzhang);
		// photoStore and resources must be set before bindViews, which clears the store and later
		// code reads both.
		deviceRepository = com.pelralia.threefivetwoaircleaner.domain.AreaData.getInstance();
		resources = getResources();
		photoStore = new PreferenceStore(this);
		bindViews();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// cameraFile is restored so that a code 2 result arriving after the activity was recreated
		// can still find its picture.
		String fileStr = savedInstanceState.getString("cameraFilePath");
		// A blank or missing saved path leaves cameraFile null, so a later code 2 result crops
		// nothing.
		if (!StringUtils.isBlank(fileStr)) {
			cameraFile = new File(fileStr);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved when no camera file exists, which matches the blank check on restore.
		if (cameraFile != null)
			outState.putString("cameraFilePath", cameraFile.getAbsolutePath());
	}
}
