/*
 * Fills in the share parameters for each platform just before ShareSDK sends a points share. Every
 * listed platform gets the same local image, named by pictureFileName in StorageHelper's image
 * directory. Weibo, QQ and both WeChat targets get one composed text, while QZone takes its text
 * from getQzoneShareText and also gets a site name and URLs. Any platform not listed here gets no
 * changes.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;

class ShareContentCallback implements ShareContentCustomizeCallback{
	
	final JiFenCenterActivity activity;
	
	ShareContentCallback(JiFenCenterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onShare(Platform platform,
			cn.sharesdk.framework.Platform.ShareParams shareParams) {
    	// new File only builds the path and does not check the file, so a missing picture still
    	// yields its path.
    	StorageHelper storage = new StorageHelper();
        File dir = storage.getImageDir();
        File icon = new File(dir, activity.pictureFileName);
        
		if(SinaWeibo.NAME.equals(platform.getName())){
			// The text joins the share prefix, the get_shai_points_share string, pointsText, the
			// can_exchange_for string and exchangeText, with no separators added between them.
			String text = activity.pointsRepository.getSharePrefix() + activity.getResources().getString(R.string.get_shai_points_share) + activity.pointsText + activity.getResources().getString(R.string.can_exchange_for) + activity.exchangeText; 
			shareParams.setText(text);
			shareParams.setImagePath(icon.getAbsolutePath());
		}else if(QQ.NAME.equals(platform.getName())){
			// On top of the same text and image, QQ also gets the share_title string and a fixed
			// title URL.
			shareParams.setTitle(activity.getResources().getString(R.string.share_title));
			String text = activity.pointsRepository.getSharePrefix() + activity.getResources().getString(R.string.get_shai_points_share) + activity.pointsText + activity.getResources().getString(R.string.can_exchange_for) + activity.exchangeText; 
			shareParams.setText(text);
			shareParams.setTitleUrl("http://www.vendor.example");
			shareParams.setImagePath(icon.getAbsolutePath());
		}else if(QZone.NAME.equals(platform.getName())){
			// QZone uses its own text instead of the composed one, and adds a site name and a site
			// URL.
			shareParams.setTitle(activity.getResources().getString(R.string.share_title));
			shareParams.setTitleUrl("http://www.vendor.example");
			shareParams.setText(activity.pointsRepository.getQzoneShareText());
			shareParams.setImagePath(icon.getAbsolutePath());
			shareParams.setSite("Example_Site");
			shareParams.setSiteUrl("http://www.vendor.example");
		}else if(Wechat.NAME.equals(platform.getName())){
			// Both WeChat targets set share type SHARE_IMAGE and a title.
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setTitle(activity.getResources().getString(R.string.share_title));
			String text = activity.pointsRepository.getSharePrefix() + activity.getResources().getString(R.string.get_shai_points_share) + activity.pointsText + activity.getResources().getString(R.string.can_exchange_for) + activity.exchangeText; 
			shareParams.setText(text);
			shareParams.setImagePath(icon.getAbsolutePath());
		}else if(WechatMoments.NAME.equals(platform.getName())){
			// Moments is set up exactly like the WeChat friends case above.
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setTitle(activity.getResources().getString(R.string.share_title));
			String text = activity.pointsRepository.getSharePrefix() + activity.getResources().getString(R.string.get_shai_points_share) + activity.pointsText + activity.getResources().getString(R.string.can_exchange_for) + activity.exchangeText; 
			shareParams.setText(text);
			shareParams.setImagePath(icon.getAbsolutePath());
		}
	}

}
