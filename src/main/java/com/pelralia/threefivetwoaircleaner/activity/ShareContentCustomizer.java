/*
 * Fills in the share parameters for each target platform when a one-key share starts from the box
 * control screen. Each handled platform gets the same image file, named by the activity's
 * shareImageName inside StorageHelper's image directory, together with text from resources. QQ,
 * QZone and both WeChat targets also get a title.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;

class ShareContentCustomizer implements ShareContentCustomizeCallback {

	final BoxControlActivity activity;

	@Override
	public void onShare(Platform platform, ShareParams paramsToShare) {
		// The path is built without checking that the file exists, and its absolute form is passed
		// on as it is.
		File imgFileDir = new StorageHelper().getImageDir();

		File imgFile = new File(imgFileDir,activity.shareImageName);

		// Weibo gets only text and the image, QQ adds a title and a title link, and QZone also
		// adds a site name and a site link. A platform that matches no branch keeps its parameters
		// untouched.
		if (SinaWeibo.NAME.equals(platform.getName())) {
			paramsToShare.setText(activity.getResources().getString(2131296433));
			paramsToShare.setImagePath(imgFile.getAbsolutePath());
		} else if (QQ.NAME.equals(platform.getName())) {
			paramsToShare.setTitle(activity.getResources().getString(2131296822));
			paramsToShare.setText(activity.getResources().getString(2131296433)); 
			paramsToShare.setTitleUrl("http://www.cleaner.example");
			paramsToShare.setImagePath(imgFile.getAbsolutePath());
		}
		else if(QZone.NAME.equals(platform.getName())){
			paramsToShare.setTitle(activity.getResources().getString(2131296822));
			paramsToShare.setTitleUrl("http://www.cleaner.example");
			paramsToShare.setText(activity.getResources().getString(2131296433));
			paramsToShare.setImagePath(imgFile.getAbsolutePath());
			paramsToShare.setSite("Demo_"+"Cleaner");
			paramsToShare.setSiteUrl("http://www.cleaner.example");
		}
		else if(Wechat.NAME.equals(platform.getName())){
			// Both WeChat targets set share type SHARE_IMAGE before the title, text and image path.
			paramsToShare.setShareType(Platform.SHARE_IMAGE);
			paramsToShare.setTitle(activity.getResources().getString(2131296822));
			paramsToShare.setText(activity.getResources().getString(2131296433)); 
			paramsToShare.setImagePath(imgFile.getAbsolutePath());

		}
		else if(WechatMoments.NAME.equals(platform.getName())){
			paramsToShare.setShareType(Platform.SHARE_IMAGE);
			paramsToShare.setTitle(activity.getResources().getString(2131296822));
			paramsToShare.setText(activity.getResources().getString(2131296433));
			paramsToShare.setImagePath(imgFile.getAbsolutePath());
		}
	}

	ShareContentCustomizer(BoxControlActivity boxControlActivity) {
		this.activity= boxControlActivity;
	}

}
