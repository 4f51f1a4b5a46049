/*
 * Result of a firmware version query. It does not extend HttpResult and carries its own success
 * flag and errorMsg, next to the current and new mcuVersion strings and mcuRemark.
 */
package com.pelralia.threefivetwoaircleaner.network.http.device.model;

public class GetMcuVersionResult {
	/**
	 * 错误描述
	 */
	private String errorMsg;
	/**
	 * 固件版本
	 */
	private String mcuVersion;
	/**
	 * 新的固件版本
	 */
	private String newMcuVersion;
	private boolean success;
	private String mcuRemark;
	public String getErrorMsg() {
		return errorMsg;
	}
	public String getMcuRemark() {
		return mcuRemark;
	}
	/**
	 * getMcuVersoion and setMcuVersoion read and write the mcuVersion field, so use these accessor
	 * names rather than ones derived from the field name.
	 */
	public String getMcuVersoion() {
		return mcuVersion;
	}
	public String getNewMcuVersion() {
		return newMcuVersion;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setMcuRemark(String mcuRemark) {
		this.mcuRemark = mcuRemark;
	}
	public void setMcuVersoion(String mcuVersion) {
		this.mcuVersion = mcuVersion;
	}
	public void setNewMcuVersion(String newMcuVersion) {
		this.newMcuVersion = newMcuVersion;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
}
