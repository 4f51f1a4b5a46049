package com.pelralia.threefivetwoaircleaner.domain;

public class DeviceStatus {
	
	private static DeviceStatus instance = null;
	
	public static DeviceStatus getInstance(){
		if (instance == null) {
			instance = new DeviceStatus();
		}
		return instance;
	}
	
	private int fanSpeed;
	private int pm25;
	private String quality;
	private String mode;
	private int brightness;
	private String schedule;
	private String ssid;
	private String firmwareVersion;
	private String serialNumber;
	
	/**
	 * @return fanSpeed
	 */
	public int getFanSpeed() {
		return fanSpeed;
	}

	/**
	 * @param fanSpeed the fanSpeed to set
	 */
	public void setFanSpeed(int fanSpeed) {
		this.fanSpeed = fanSpeed;
	}

	/**
	 * @param quality the quality to set
	 */
	public void setQuality(String quality) {
		this.quality = quality;
	}

	/**
	 * @return the pm25
	 */
	public int getPm25() {
		return pm25;
	}

	/**
	 * @param pm25 the pm25 to set
	 */
	public void setPm25(int pm25) {
		this.pm25 = pm25;
	}
	
	/**
	 * @param mode the mode to set
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * @param brightness the brightness to set
	 */
	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	/**
	 * @param schedule the schedule to set
	 */
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	/**
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}
	
	/**
	 * @param ssid the ssid to set
	 */
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * @return the brightness
	 */
	public int getBrightness() {
		return brightness;
	}
	
	/**
	 * @param firmwareVersion the firmwareVersion to set
	 */
	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	/**
	 * @return the schedule
	 */
	public String getSchedule() {
		return schedule;
	}
	
	/**
	 * @param serialNumber the serialNumber to set
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * @return the ssid
	 */
	public String getSsid() {
		return ssid;
	}

	/**
	 * @return the firmwareVersion
	 */
	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return serialNumber;
	}
}
