/*
 * Routes clicks on MainActivity's four menu options by view id: the repair list, the store,
 * feedback, and filter purchase. Both store entries open MallActivity with an INTENT_URL extra and
 * a mallTag. Any other id does nothing.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;

/**
 * 消息中心的点击事件
 *
 */
public class MessageCenterClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	public MessageCenterClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.option_one:  //在线报修
			activity.startActivity(new Intent(activity, GuzhangBaoxiuListActivity.class));
			
			// For the repair and feedback options the menu is dismissed after the activity starts.
			// For the two mall options it is dismissed first.
			activity.dismissMenuDialog();
			
			break;
		case R.id.option_two:  //打开商城
			activity.dismissMenuDialog();
			
			Intent intent = new Intent();
			intent.setClass(activity, MallActivity.class);
			intent.putExtra("INTENT_URL", activity.getResources().getString(R.string.mall_url));
			// mallTag 1 marks the store entry, 2 the filter-shopping entry.
			intent.putExtra("mallTag", 1);
			activity.startActivity(intent);
			
			break;
		case R.id.option_three:  //意见反馈
			activity.startActivity(new Intent(activity, FeedbackActivity.class));
			
			activity.dismissMenuDialog();
			
			break;
		case R.id.option_four:  //购买滤芯
			activity.dismissMenuDialog();
			
			Intent intent2 = new Intent();
			intent2.setClass(activity, MallActivity.class);
			// Uses the shop URL from mallInfo when it is present and non-empty; otherwise it falls
			// back to the same mall_url resource that the store entry uses.
			if (activity.mallInfo != null && activity.mallInfo.getShopUrl() != null && !activity.mallInfo.getShopUrl().equals("")) {
				intent2.putExtra("INTENT_URL", activity.mallInfo.getShopUrl());
			} else {
				intent2.putExtra("INTENT_URL", activity.getResources().getString(R.string.mall_url));
			}
			intent2.putExtra("mallTag", 2);
			activity.startActivity(intent2);
			
			break;
		default:
			break;
		}
	}

}
