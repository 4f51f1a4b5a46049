/*
 * Stand-in for Tencent XG push's XGPushShowedResult (com.tencent.android.tpush), which no registry here serves:
 * a result type passed to XGPushBaseReceiver.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
