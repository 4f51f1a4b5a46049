/*
 * Fills platform-specific share parameters for a picture in the app's picture directory, taking
 * the file name from the activity's current pictureName. Each recognised platform gets the same
 * image path plus its own set of title, text and link fields; any other platform gets nothing set.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;

class AirCleanerShareCallback implements ShareContentCustomizeCallback{
	
	final AirCleanerControlActivity activity;
	
	AirCleanerShareCallback(AirCleanerControlActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The File is built on every call and its existence is not checked, so pictureName must name a
	 * picture written there before sharing starts.
	 */
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		StorageHelper helper = new StorageHelper();
		File f = helper.getPictureDirectory();
		File file = new File(f, activity.pictureName);
        // Platforms are matched by name against each SDK class's NAME constant; the Weibo branch
        // sets only text and image.
        if(SinaWeibo.NAME.equals(platform.getName())){
        	paramsToShare.setText(activity.getResources().getString(2131296433));
        	paramsToShare.setImagePath(file.getAbsolutePath());
        }else if(QQ.NAME.equals(platform.getName())){
        	paramsToShare.setTitle(activity.getResources().getString(2131296822));
        	paramsToShare.setText(activity.getResources().getString(2131296433));
        	paramsToShare.setTitleUrl("http://www.vendor.example");
        	paramsToShare.setImagePath(file.getAbsolutePath());
        }else if(QZone.NAME.equals(platform.getName())){
        	paramsToShare.setTitle(activity.getResources().getString(2131296822));
        	paramsToShare.setTitleUrl("http://www.vendor.example");
        	paramsToShare.setText(activity.getResources().getString(2131296433));
        	paramsToShare.setImagePath(file.getAbsolutePath());
        	paramsToShare.setSite("Example_Brand");
        	paramsToShare.setSiteUrl("http://www.vendor.example");
        } else if(Wechat.NAME.equals(platform.getName())){
        	// Only the two WeChat branches set the share type, explicitly to SHARE_IMAGE.
        	paramsToShare.setShareType(Platform.SHARE_IMAGE);
        	paramsToShare.setTitle(activity.getResources().getString(2131296822));
        	paramsToShare.setText(activity.getResources().getString(2131296433));
        	paramsToShare.setImagePath(file.getAbsolutePath());
        } else if(WechatMoments.NAME.equals(platform.getName())) {
        	paramsToShare.setShareType(Platform.SHARE_IMAGE);
        	paramsToShare.setTitle(activity.getResources().getString(2131296822));
        	paramsToShare.setText(activity.getResources().getString(2131296433));
        	paramsToShare.setImagePath(file.getAbsolutePath());
        }
	}
}
