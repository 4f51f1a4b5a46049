/*
 * Outcome passed to onConfigResult: code 0 plus mac on a device reply, -1 on timeout.
 */
package com.velmevan.easy.joine.lib;

import java.io.Serializable;

public class ConfigResult implements Serializable{
	public int code;
	public String mac;
	public String password;
}
