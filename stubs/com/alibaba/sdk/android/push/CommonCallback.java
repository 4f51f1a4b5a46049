/*
 * Stand-in for Alibaba Cloud push's CommonCallback (com.alibaba.sdk.android.push), which no
 * registry here serves: the outcome of a push service call.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
