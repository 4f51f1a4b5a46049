/*
 * Builds a share card from intent extras (a PM2.5 value, a detail address split into city and
 * street, and an indoor-state text) plus the current date. It then captures the window to a PNG
 * and hands that file to ShareSDK. saveScreenshot writes to one fixed path, and each of the four
 * share methods reads that same path without calling the capture, so a share sends whatever file
 * was last written. The share button captures and shares straight to WeChat Moments. The other
 * button opens a bottom dialog whose four items each get a PaiZhaoTabClickListener built on this
 * activity, and each platform's result goes to a callback object that also receives this activity.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.moments.WechatMoments.ShareParams;

import com.pelralia.droid.util.IoUtils;
import com.pelralia.threefivetwoaircleaner.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaiZhaoFenXiangActivity extends BaseActivity implements View.OnClickListener{

	ImageView photoView;
	LinearLayout shareBar;
	
	/**
	 * Recycled and cleared in onDestroy when non-null.
	 */
	Bitmap screenshot;
	
	/**
	 * Both stay empty unless initViews finds a non-empty detailAddress to split.
	 */
	private String city = "";
	private String streetAddress = "";
	// 室内城市
	private TextView cityText;
	// 室内街道地址
	private TextView addressText;
	// PM25数值
	private TextView pmText;
	// PM25箭头指示
	private TextView pmIndicator;
	// PM25数值
	private int pmValue;
	// 当前日期
	private TextView dateText;
	private String boxName;
	// 室内城市和室内地址
	private String detailAddress;
	// 室内状况
	private TextView indoorStateText;
	private String indoorState;
	
	private Dialog shareDialog;
	// 弹出的分享dialog显示的四种分享选项
	private RelativeLayout wechatMomentsItem;
	private RelativeLayout qqItem;
	private RelativeLayout weiboItem;
	private RelativeLayout wechatItem;
	// 打开分享dialog的按钮
	private RelativeLayout dialogButton;
	
	// 拍照分享界面的返回
	private RelativeLayout backButton;
	// 拍照分享界面的分享
	private LinearLayout shareButton;
	
	// 拍照分享界面图片的顶部布局
	private RelativeLayout topLayout;
	
	// Handler
	final Handler handler = new PhotoShareHandler(this);
	
	// 截屏录图
	final String saveScreenshot() {

		// Writes a PNG of the current window under a fixed name and returns that name. Each call
		// overwrites the previous file. The name and directory must match the path built in every
		// share method. If capturing or cropping the window fails, null is returned instead of
		// the name.
		String pictureName = "myPaiZhaoBoxCutPicture.png";
		// 获取外部存储的路径
		String sdCardDir = Environment.getExternalStorageDirectory().getPath() + "/" + "Acme_Purifier"
				+ "/paizhaofenxiang";
		// The directory is not created here. If the file cannot be opened, the inner catch only
		// prints the FileNotFoundException and the name is still returned.
		File dirFile = new File(sdCardDir);
		File myCaptureFile = new File(dirFile, pictureName);
		try {
			Bitmap mbitmap = null;
			View view = getWindow().getDecorView();
			// The decor view's drawing cache supplies a bitmap of the whole window, status bar
			// area included.
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap windowBitmap = view.getDrawingCache();
			// 获取状态栏高度
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The visible display frame starts below the status bar, so its top edge equals the
			// status bar height.
			int statusBarHeight = frame.top;
			Log.i("TAG", "" + statusBarHeight);
			// 获取屏幕长和高
			int width = getWindowManager().getDefaultDisplay().getWidth();
			// The crop starts at row statusBarHeight and keeps 11/12 of the remaining height,
			// cutting off a bottom strip. With a 1920-pixel display height and a 60-pixel status
			// bar, it keeps 1705 rows (1860 * 11 / 12) starting at row 60.
			int height = getWindowManager().getDefaultDisplay().getHeight();
			// 去掉状态栏
			mbitmap = Bitmap.createBitmap(windowBitmap, 0, statusBarHeight, width,
					(height - statusBarHeight) * 11 / 12);
			// Destroyed only after the crop has been taken from it.
			view.destroyDrawingCache();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(myCaptureFile);
				mbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(fos);
			}

			// 判断截图不为空
			if (null != mbitmap) {
				// The bitmap is recycled once written; the share methods use only the file on
				// disk.
				mbitmap.recycle();
			}
		} catch (Exception e) {
			Log.e("TAG", "screenshot capture failed", e);
			return null;
		}
		return pictureName;
	}
		
	// 显示分享弹窗
	public void showShareDialog() {
		try {
			// A new dialog is built on every call and replaces the field, so dismissShareDialog
			// only reaches the latest one.
			shareDialog = new Dialog(this);
			shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View curView = LayoutInflater.from(PaiZhaoFenXiangActivity.this).inflate(R.layout.popup_share_dialog, null);
			shareDialog.setContentView(curView);
			Display d = getWindowManager().getDefaultDisplay();
			Window w = shareDialog.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			// The dialog spans the full display width and is anchored to the bottom of the screen.
			lp.width = (int) (d.getWidth() * 1.0);
			w.setAttributes(lp);
			w.setGravity(Gravity.BOTTOM);
			w.setAttributes(lp);
			shareDialog.show();

			// The items are looked up in curView, the inflated dialog layout, not in the
			// activity's content view.
			wechatMomentsItem = (RelativeLayout) curView.findViewById(R.id.wechat_moments_item);
			qqItem = (RelativeLayout) curView.findViewById(R.id.qq_item);
			weiboItem = (RelativeLayout) curView.findViewById(R.id.weibo_item);
			wechatItem = (RelativeLayout) curView.findViewById(R.id.wechat_item);
			
			// Each item gets its own listener instance, all built on this activity.
			wechatMomentsItem.setOnClickListener(new PaiZhaoTabClickListener(this));
			qqItem.setOnClickListener(new PaiZhaoTabClickListener(this));
			weiboItem.setOnClickListener(new PaiZhaoTabClickListener(this));
			wechatItem.setOnClickListener(new PaiZhaoTabClickListener(this));
		} catch (Exception e) {
		}
	}
	
	// 分享dialog关闭
	final void dismissShareDialog() {
		try {
			// The null check lets this run before showShareDialog has ever been called.
			if (shareDialog != null && shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}
	
	/** 分享到新浪微博
     */
    final void shareToWeibo() {
			
  	  // Only text and an image path are set for Weibo; no share type is chosen here.
  	  ShareParams sp = new ShareParams();
  	  sp.setText(getResources().getString(R.string.share_dialog_share_title));
  	  String sdcardDir = Environment.getExternalStorageDirectory().getPath() + "/" + "Acme_Purifier";
  	  // Must equal the directory and name used in saveScreenshot, or the platform gets a missing
  	  // or stale image.
  	  String imagePath = sdcardDir + "/paizhaofenxiang/myPaiZhaoBoxCutPicture.png";
  	  sp.setImagePath(imagePath);
  	  final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
  	  // A new callback object is attached on each share.
  	  weibo.setPlatformActionListener(new PaiZhaoShareCallback(this));
  	  weibo.share(sp);
    }
    
    /**  分享到微信
     */
    final void shareToWechat() {
    	final ShareParams wechatParams = new ShareParams();
	    // Sends an image-type share to WeChat, using the saved PNG with the title string as both
	    // title and text.
	    wechatParams.setShareType(Platform.SHARE_IMAGE);
	    wechatParams.setTitle(getResources().getString(R.string.share_dialog_share_title));
	    wechatParams.setText(getResources().getString(R.string.share_dialog_share_title));
	    String sdcardDir = Environment.getExternalStorageDirectory().getPath() + "/" + "Acme_Purifier";
	    String imagePath = sdcardDir + "/paizhaofenxiang/myPaiZhaoBoxCutPicture.png";
	    wechatParams.setImagePath(imagePath);
	    final Platform weChatFriends = ShareSDK.getPlatform(Wechat.NAME);
	    weChatFriends.setPlatformActionListener(new PaiZhaoWechatShareCallback(this));
	    weChatFriends.share(wechatParams);
    }
    
    /** 分享到QQ
     */
    final void shareToQq() {
	   final ShareParams sp = new ShareParams();
	   sp.setTitle(getResources().getString(R.string.share_dialog_share_title));
	   sp.setText(getResources().getString(R.string.share_dialog_share_title));
	   // QQ also gets a title URL alongside the image.
	   sp.setTitleUrl("http://www.vendor.example");
	   String sdcardDir = Environment.getExternalStorageDirectory().getPath() + "/" + "Acme_Purifier";
	   String imagePath = sdcardDir + "/paizhaofenxiang/myPaiZhaoBoxCutPicture.png";
	   sp.setImagePath(imagePath);
	   final Platform qq = ShareSDK.getPlatform(QQ.NAME);
	   qq.setPlatformActionListener(new PaiZhaoQqShareCallback(this));
	   qq.share(sp);
    }
    
    /** 分享到微信朋友圈
     */
    final void shareToWechatMoments() {
        ShareParams sp = new ShareParams();
        String imagePath = null;
        // Built the same way as shareToWechat, but sent to the Moments platform with its own
        // callback type.
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle(getResources().getString(R.string.share_dialog_share_title));
        sp.setText(getResources().getString(R.string.share_dialog_share_title));
        imagePath = Environment.getExternalStorageDirectory().getPath() + "/" +
		"Acme_Purifier" + "/paizhaofenxiang/myPaiZhaoBoxCutPicture.png";
        sp.setImagePath(imagePath);
        final Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		wechatMoments.setPlatformActionListener(new PaiZhaoMomentsShareCallback(this));
		wechatMoments.share(sp);
    }

     @Override
    public void onClick(View v) {
		
		// Clicks from the three views registered in initViews arrive here; the dialog items use
		// their own listener.
		switch(v.getId()) {
			case R.id.photoshare_back_button:
				finish();
				break;
			case R.id.photoshare_share_button:
				// The share bar is set to GONE before the capture and is not made visible again in
				// this method.
				shareBar.setVisibility(View.GONE);
				// Sharing is skipped when the capture returned null.
				if (saveScreenshot() != null) {
					shareToWechatMoments();
				}
				break;
			case R.id.photoshare_deletefile_button:
				 // The view with id photoshare_deletefile_button, held in dialogButton, opens the
				 // share dialog instead of capturing.
				 showShareDialog();
				
				break;
		}
	}
    
	private void initViews() {
		// PM25箭头指向
		pmIndicator = (TextView) findViewById(R.id.photoshare_pm_indicator_tv);
		// 室内状况
		indoorStateText = (TextView) findViewById(R.id.photoshare_indoorstate_tv);
		// 拍照待分享图片
		photoView = (ImageView) findViewById(R.id.photoshare_image_view);
		// 当天日期
		dateText = (TextView) findViewById(R.id.photoshare_date_tv);
		// 室内城市
		cityText = (TextView) findViewById(R.id.photoshare_city_tv);
		// 室内街道地址
		addressText = (TextView) findViewById(R.id.photoshare_address_tv);
		// PM值
		pmText = (TextView) findViewById(R.id.photoshare_pm_text_tv);
		// 分享按钮布局
		dialogButton = (RelativeLayout) findViewById(R.id.photoshare_deletefile_button);
		// 拍照分享界面的返回按钮
		backButton = (RelativeLayout) findViewById(R.id.photoshare_back_button);
		// 拍照分享界面分享按钮
		shareButton = (LinearLayout) findViewById(R.id.photoshare_share_button);
		// 分享条
		shareBar = (LinearLayout) findViewById(R.id.photoshare_share_bar_lv);
		// 图片顶部布局
		topLayout = (RelativeLayout) findViewById(R.id.paizhaofenxiang_cut_layout);
		// 分享设置
		shareButton.setOnClickListener(this);
		dialogButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// 接收Activity传递过来的数据
		Intent it = getIntent();
		// Without an intent no extras are read, so the texts, indicator and date keep their layout
		// values and the preview task is not posted.
		if (it != null) {
			// A missing pm extra reads as 0, which falls into the lowest indicator band.
			pmValue = it.getIntExtra("pm", 0);
			detailAddress = it.getStringExtra("detailAddress");
			boxName = it.getStringExtra("boxName");
			indoorState = it.getStringExtra("indoorState");
			// 拆分详细地址
			// 室内城市和室内地址
			if (detailAddress != null && !detailAddress.isEmpty()) {
				// Splits at the first marker character. If it sits at index 2 of a six-character
				// address, city takes indices 0-2 and the street takes 3-5. If it is absent,
				// indexOf gives -1, city becomes empty and the whole address goes to the street.
				int leftIndex = detailAddress.indexOf("\u5e02");
				city = detailAddress.substring(0, leftIndex + 1);
				streetAddress = detailAddress.substring(leftIndex + 1, detailAddress.length());
				// An empty city leaves cityText with its layout text.
				if (city != null && !"".equals(city)) {
					cityText.setText(city + "");
				}
				if (streetAddress != null && !"".equals(streetAddress)) {
					addressText.setText(streetAddress);
				}
			} else {
				cityText.setText("");
				addressText.setText("");
			}
			// 室内状况
			if (indoorState != null && !"null".equals(indoorState)) {
				indoorStateText.setText(indoorState);
			} else {
				indoorStateText.setText(getResources().getString(R.string.paizhaofenxiang_default_indoor_state));
			}
			// PM
			pmText.setText(pmValue + "");
			// Bands are 50 and below, 51-100, 101-150, 151-200, 201-300 and above 300. For
			// example, 120 picks the middle drawable, and negative values fall into the first
			// band.
			if (pmValue <= 50) {
				pmIndicator.setBackground(getResources().getDrawable(R.drawable.paizhaofenxiang_pmlevel_lefttirangle_little));
			} else if (pmValue > 50 && pmValue <= 100) {
				pmIndicator.setBackground(getResources().getDrawable(R.drawable.paizhaofenxiang_pmlevel_lefttirangle_low));
			} else if (pmValue > 100 && pmValue <= 150) {
				pmIndicator.setBackground(getResources().getDrawable(R.drawable.paizhaofenxiang_pmlevel_lefttirangle_middle));
			} else if (pmValue > 150 && pmValue <= 200) {
				pmIndicator.setBackground(getResources().getDrawable(R.drawable.paizhaofenxiang_pmlevel_lefttirangle_high));
			} else if (pmValue > 200 && pmValue <= 300) {
				pmIndicator.setBackground(getResources().getDrawable(R.drawable.paizhaofenxiang_pmlevel_lefttirangle_veryhigh));
			} else if (pmValue > 300) {
				pmIndicator.setBackground(getResources().getDrawable(R.drawable.paizhaofenxiang_pmlevel_lefttirangle));
			}
			// 日期当前时间
			long today = System.currentTimeMillis();
			// Two spaces separate the date from the 24-hour time.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			Date todayDate = new Date(today);
			dateText.setText(dateFormat.format(todayDate) + "");
			// post queues the preview task on the UI thread to run once photoView is attached,
			// after onCreate returns; the task receives this activity.
			photoView.post(new PhotoPreviewLayoutTask(this));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paizhaofenxiang_layout);
		// 初始化View
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guard skips recycling when the field is null or already cleared.
		if (null != screenshot) {
			screenshot.recycle();
			screenshot = null;
		}
	}
}
