/*
 * Stand-in for Tencent XG push's XGPushClickedResult (com.tencent.android.tpush), which no registry here serves:
 * a result type passed to XGPushBaseReceiver.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
