package com.pelralia.threefivetwoaircleaner.domain;

import com.pelralia.threefivetwoaircleaner.widget.SlideItemView;

public class DeviceState {

	private String content;
	
	private String data;
	
	private int readState;
	
	private String mac;
	
	private String url;
	
	private long receiveTime;
	
	private int msgType;
	
	private int id;
	
	private SlideItemView slideView;
	
	private boolean loaded = false;

	/**
	 * @return the slideView
	 */
	public SlideItemView getSlideView() {
		return slideView;
	}
	
	/**
	 * @param msgType the msgType to set
	 */
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * @param receiveTime the receiveTime to set
	 */
	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	/**
	 * @param slideView the slideView to set
	 */
	public void setSlideView(SlideItemView slideView) {
		this.slideView = slideView;
	}
	
	/**
	 * @param mac
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * @return mac
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the msgType
	 */
	public int getMsgType() {
		return msgType;
	}

	/**
	 * @param readState the readState to set
	 */
	public void setReadState(int readState) {
		this.readState = readState;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the data
	 */
	public String getData() {
		return data;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the receiveTime
	 */
	public long getReceiveTime() {
		return receiveTime;
	}
	/**
	 * @return the readState
	 */
	public int getReadState() {
		return readState;
	}
}
