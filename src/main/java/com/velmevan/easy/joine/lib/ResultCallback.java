/*
 * Callback through which the UDP receive thread reports each verified device reply.
 */
package com.velmevan.easy.joine.lib;

/**
 * 接收,确认结果回调
 */
public interface ResultCallback {

	public void onResult(ConfigResult result);
}
