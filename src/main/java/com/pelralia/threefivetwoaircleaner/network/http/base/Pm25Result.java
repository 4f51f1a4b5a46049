/*
 * Generic response with two parallel lists of the same element type T; both are filled through
 * setters and stay null until set.
 */
package com.pelralia.threefivetwoaircleaner.network.http.base;

import java.util.List;

public class Pm25Result<T> extends HttpResult{

	/**
	 * 室内数据列表
	 */
	private List<T> data;
	/**
	 * 室外数据列表
	 */
	private List<T> dataOut;
	
	public List<T> getData() {
		return data;
	}
	public List<T> getDataOut() {
		return dataOut;
	}
	public void setData(List<T> data) {
		this.data = data;
	}
	public void setDataOut(List<T> dataOut) {
		this.dataOut = dataOut;
	}
}
