/*
 * Drives pull-to-refresh on the AddAirCleanerActivity device list: a pull restarts device search,
 * sets isRefreshing and schedules message 13107 three seconds later, which ends the refresh.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import com.pelralia.droid.ui.PullListener;

class AddAirCleanerUploadCallback implements PullListener {

    final AddAirCleanerActivity activity;
    
    AddAirCleanerUploadCallback(AddAirCleanerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        //刷新下面的列表
        activity.startDeviceSearch();
        //防止用户频繁点击刷新, 限制3秒钟刷新一次
        activity.isRefreshing = true;
        // The handler's 13107 case calls onRefreshComplete and clears isRefreshing.
        activity.handler.sendEmptyMessageDelayed(13107, 3000);
    }
    
    @Override
    public void onLoadMore() {
        
    }
    
}
