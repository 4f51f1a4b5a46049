/*
 * Handles the four share targets in PaiZhaoFenXiangActivity's share dialog. Each click closes the
 * dialog, hides shareBar and saves a screenshot; only if saveScreenshot returns non-null does it
 * call the matching share method. Clicks on other ids are ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;

public class PaiZhaoTabClickListener implements View.OnClickListener {

    final PaiZhaoFenXiangActivity activity;
    
    public PaiZhaoTabClickListener(PaiZhaoFenXiangActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.wechat_item:
            	activity.dismissShareDialog();
            	// shareBar is hidden before saveScreenshot runs and stays hidden even when no
            	// share starts.
            	activity.shareBar.setVisibility(View.GONE);
                // A null screenshot result skips the share with no message to the user; the same
                // check guards each of the four cases.
                if (activity.saveScreenshot() != null) {
                    activity.shareToWechat();
                }
                break;
            case R.id.wechat_moments_item:
            	activity.dismissShareDialog();
            	activity.shareBar.setVisibility(View.GONE);
                if (activity.saveScreenshot() != null) {
                    activity.shareToWechatMoments();
                }
                break;
            case R.id.weibo_item:
            	activity.dismissShareDialog();
            	activity.shareBar.setVisibility(View.GONE);
                if (activity.saveScreenshot() != null) {
                    activity.shareToWeibo();
                }
                break;
            case R.id.qq_item:
            	activity.dismissShareDialog();
            	activity.shareBar.setVisibility(View.GONE);
                if (activity.saveScreenshot() != null) {
                    activity.shareToQq();
                }
                break;
        }
    }
}
