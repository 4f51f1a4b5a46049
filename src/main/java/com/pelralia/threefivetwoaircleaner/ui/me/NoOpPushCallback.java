package com.pelralia.threefivetwoaircleaner.ui.me;

import com.alibaba.sdk.android.push.CommonCallback;

/**
 * 不做任何处理的推送回调。
 */
class NoOpPushCallback implements CommonCallback{

    /**
     * 失败回调
     * @param errorCode 错误码
     * @param errorMessage 详细错误信息
     */
    @Override
    public void onFailed(String errorCode, String errorMessage) {

    }

    /**
     * 成功回调
     */
    @Override
    public void onSuccess(String response) {

    }
}
