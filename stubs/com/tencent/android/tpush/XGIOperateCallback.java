/*
 * Stand-in for Tencent XG push's XGIOperateCallback (com.tencent.android.tpush), which no registry here serves:
 * the answer to a register or unregister call.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
