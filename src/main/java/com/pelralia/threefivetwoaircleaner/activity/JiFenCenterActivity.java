/*
 * Shows the user's points and their exchange value, and lets the user share a picture. Tapping the
 * picture view saves a band of the window to a PNG, and a crop result (request code 2) is written
 * to the same file name. Both paths set pictureFileName and then call share(), which opens the
 * ShareSDK one-key share menu only when that name is non-empty. Point values come from the
 * UserInfo singleton and are redrawn on every onResume. tempFile is kept in the saved-instance
 * bundle, so a returning request code 1 can still start the crop.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelralia.droid.utils.StreamUtils;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.UserInfo;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class JiFenCenterActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Source image for the crop. Its path is saved and restored under "tempFilePath", so a result
	 * for request 1 still finds the file after the activity is recreated.
	 */
	private File tempFile;
	
	String pointsText, exchangeText;
	
	/**
	 * Acts as the gate for share(): an empty value means no picture was written. It stays null
	 * until the first click or crop result, and share() is only reached after one of those assigns
	 * it.
	 */
	String pictureFileName;

    private TextView pointsView, exchangeView;
    
    private ImageView cutPictureView;
    
    private Button instructionButton;
    
    private ProgressDialog progressDialog;
    
	/**
	 * 本地账户存储类
	 */
	private PreferenceStore accountPrefs;
    
    com.pelralia.threefivetwoaircleaner.domain.AreaData pointsRepository;
    
    private UserInfo userProfile;
    
    /**
     * Side length in pixels of the square crop output, read from the cropSize dimension in
     * onCreate.
     */
    private int cropSize;
	
	final Handler handler = new JiFenCenterHandler(this);
	
	/**
	 * Registered as the result callback on every OnekeyShare built in share().
	 */
	private PlatformActionListener shareListener = new ShareResultListener(this);
	
	/**
	 * Any dialog still showing is dismissed first, so repeated calls replace the dialog instead of
	 * stacking a new one. A failure while building or showing it is only logged.
	 */
	final void showProgress(){
		try {
			dismissProgress();
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	final void dismissProgress(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	private void initViews(){
        pointsView = (TextView) findViewById(R.id.jifen_center_val);
        exchangeView = (TextView) findViewById(R.id.jifen_center_exchange_val);
        cutPictureView = (ImageView) findViewById(R.id.jifen_center_cut_picture);
        cutPictureView.setOnClickListener(this);
        instructionButton = (Button) findViewById(R.id.jifen_center_instruction);
		instructionButton.setOnClickListener(this);
	}
	
	/**
	 * Needs userProfile, which onCreate sets before onResume calls this. Because onResume calls
	 * it, point values changed elsewhere show up whenever the screen returns. Each label is built
	 * from resource strings joined around the raw numbers.
	 */
	final void updateTexts(){
		pointsText = String.valueOf(userProfile.getPoints());
		exchangeText = String.valueOf(userProfile.getExchangeValue());
		pointsView.setText(pointsText + getResources().getString(R.string.jifen_text));
		exchangeView.setText(getResources().getString(R.string.jifen_exchange_text) + exchangeText + getResources().getString(R.string.jifen_exchange_text_yuan));
	}
	/**
	 * 邀请分享
	 */
	private void share(){
		// An empty name skips sharing. saveCutPicture returns an empty name when capture or
		// writing fails, so a failed capture opens no share menu.
		if(!pictureFileName.isEmpty()){
			
			// 在使用SSO授权前,需要先调用此方法初始化SDK  
			ShareSDK.initSDK(this);
			// 创建分享内容
			OnekeyShare oks = new OnekeyShare();
			oks.setSilent(false);
			// 禁用SSO授权
		    oks.disableSSOWhenAuthorize();
		    // 设置分享内容模式回调，该回调仅用在执行分享操作时动态编辑分享内容。
			oks.setShareContentCustomizeCallback(new ShareContentCallback(this));
			// 分享结果回调
			oks.setCallback(shareListener);
			// 启动分享菜单
			oks.show(this);
		}
	}
	
	/**
	 * Captures the decor view's drawing cache and keeps a full-width horizontal band of it.
	 * Returns the bare file name (not a path) on success. Returns an empty string when any
	 * exception is caught, so the caller can hand the result straight to share()'s gate.
	 */
	private String saveCutPicture(){
		StorageHelper helper = new com.pelralia.threefivetwoaircleaner.prefs.StorageHelper();
	    File dir = helper.getStorageDir();
	    String fileName = "myJiFenCutPicture.png";
	    File file = new File(dir, fileName);
	    FileOutputStream fileOutStr = null;
	    try {
	    	View view = getWindow().getDecorView();
	        //启用绘图缓存
	        view.setDrawingCacheEnabled(true);
	        //强制绘制缓存
	        view.buildDrawingCache();
	        //获取缓存
	        Bitmap bitmap = view.getDrawingCache();
	        
	        // 去掉状态栏
	        Rect frame = new Rect();  
	        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
	        // The top edge of the visible frame is taken as the status bar height. It is removed
	        // from the usable height and added back as the vertical offset.
	        int statusBarHeight = frame.top;  
	        Log.i("TAG", "" + statusBarHeight);  
	        
	        int width = getWindowManager().getDefaultDisplay().getWidth();  
		    int height = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;  
		    // Multiplying before dividing keeps the integer result from truncating to zero.
		    // Example: a 1920 px display with a 60 px status bar gives height 1860, startY 60 +
		    // 204 = 264 and cutHeight 336, so the band covers rows 264 to 599.
		    int startY = statusBarHeight + (height * 17/155);
		    int cutHeight = (height * 28/155);
		    
		    Bitmap cutBitmap = Bitmap.createBitmap(bitmap, 0, startY,  width, cutHeight);  
	        
	        // The band has already been copied out into cutBitmap before the cache is released.
	        view.destroyDrawingCache();
	        fileOutStr = new FileOutputStream(file);
	        cutBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutStr);
	        // The finally block still closes the stream before this return completes.
	        return fileName;
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (Exception ex){
	    	
	    } finally {
	        StreamUtils.closeQuietly(fileOutStr);
	    }
	    return "";
	}
	
	/**
	 * Requests a square (aspect 1:1) crop of cropSize by cropSize pixels with return-data set. The
	 * cropped bitmap therefore comes back in the result extras under "data", and onActivityResult
	 * handles it as request code 2.
	 */
	public void startCrop(Uri uri) {  
		Intent intent = new Intent("com.android.camera.action.CROP");  
		intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri  
		intent.putExtra("crop", "true");  
		intent.putExtra("aspectX", 1);// 裁剪框比例  
		intent.putExtra("aspectY", 1);  
		intent.putExtra("outputX", cropSize);// 输出图片大小  
		intent.putExtra("outputY", cropSize);  
		intent.putExtra("return-data", true);  
		startActivityForResult(intent, 2);  
	}
	
	/**
	 * 返回
	 * @param view
	 */
	public void goBack(View view){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode ,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		//如果没有选择文件，直接结束
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// Request 1 chains into the crop, whose result arrives later as request 2.
		if(requestCode == 1){
			if(tempFile != null){
				Uri uri = Uri.fromFile(tempFile);
				startCrop(uri);
			}
		}else if(requestCode == 2){
			if(data != null){
				Bundle extras = data.getExtras();
				if (extras != null) {
					StorageHelper helper = new com.pelralia.threefivetwoaircleaner.prefs.StorageHelper();
					File dir = helper.getStorageDir();
					String fileName = "myJiFenCutPicture.png";
					// Uses the same fixed file name as saveCutPicture, so a crop overwrites any
					// earlier screenshot.
					pictureFileName = fileName;
					File file = new File(dir, fileName);
					Bitmap bitmap = extras.getParcelable("data");
					if (bitmap != null) {
						FileOutputStream fileOutStr = null;
						try {
							fileOutStr = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutStr);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							// If the file cannot be opened, the method stops here and share() is
							// skipped; the finally block still runs.
							return;
						}finally {
							StreamUtils.closeQuietly(fileOutStr);
						}
						share();
					}
				}
					
			}
		}
	}
    
	/**
	 * 调用系统功能进行操作
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
			case  R.id.jifen_center_cut_picture:
				pictureFileName = "";
				// On failure saveCutPicture yields an empty string, which makes the share() call
				// below do nothing.
				pictureFileName = saveCutPicture();
				share();
				break;
			case R.id.jifen_center_instruction:
				intent = new Intent(this,JiFenInstructionActivity.class);
				startActivity(intent);
				break;
			default:break;
		}
	}
    
	/**   
	 * 创建  
	 */ 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_center);
		
		accountPrefs = new PreferenceStore(this);
		
        pointsRepository = com.pelralia.threefivetwoaircleaner.domain.AreaData.getInstance();
        userProfile = UserInfo.getInstance();
        
		cropSize = getResources().getDimensionPixelSize(R.dimen.cropSize);
		
        initViews();
	}
	
	/**   
	 * 销毁
	 */ 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**   
	 * 恢复临时图片文件路径
	 */ 
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// tempFile is replaced only when a non-blank path was saved.
		if(savedInstanceState != null){
			String path = savedInstanceState.getString("tempFilePath");
			if(!StringUtils.isBlank(path)){
				tempFile = new File(path);
			};
		}
	}
	
	/**   
	 * 拍照/相册 / 裁剪后的图片在本地
	 */ 
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(tempFile != null){
			outState.putString("tempFilePath", tempFile.getAbsolutePath());
		};
	}
	
	/**
	 * 更新 
	 */ 
	@Override
	protected void onResume() {
		super.onResume();
		updateTexts();
	}

}
