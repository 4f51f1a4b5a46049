package com.pelralia.threefivetwoaircleaner.domain;

import com.pelralia.threefivetwoaircleaner.widget.SlideItemView;

public class DeviceState {

	private String title;
	
	private String subtitle;
	
	private int rank;
	
	private String description;
	
	private String link;
	
	private long updatedAt;
	
	private int temperature;
	
	private int humidity;
	
	private SlideItemView device;
	
	private boolean loaded = false;

	/**
	 * @return the device
	 */
	public SlideItemView getDevice() {
		return device;
	}
	
	/**
	 * @param temperature the temperature to set
	 */
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	/**
	 * @param updatedAt the updatedAt to set
	 */
	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	/**
	 * @param device the device to set
	 */
	public void setDevice(SlideItemView device) {
		this.device = device;
	}
	
	/**
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param humidity the humidity to set
	 */
	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the temperature
	 */
	public int getTemperature() {
		return temperature;
	}

	/**
	 * @param rank the rank to set
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * @param subtitle the subtitle to set
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param link the link to set
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * @return the humidity
	 */
	public int getHumidity() {
		return humidity;
	}

	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * @return the updatedAt
	 */
	public long getUpdatedAt() {
		return updatedAt;
	}
	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}
}
