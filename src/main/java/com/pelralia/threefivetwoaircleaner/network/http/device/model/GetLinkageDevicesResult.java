/*
 * Response that lists linkage devices in data alongside a parallel list of Integer values in
 * linkNumber; both stay null until set.
 */
package com.pelralia.threefivetwoaircleaner.network.http.device.model;

import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.List;

public class GetLinkageDevicesResult extends HttpResult {

	private List<LinkageDevice> data;
	private List<Integer> linkNumber;
	public List<LinkageDevice> getData() {
		return data;
	}
	public List<Integer> getLinkNumber() {
		return linkNumber;
	}
	public void setData(List<LinkageDevice> data) {
		this.data = data;
	}
	/**
	 * Returns this so calls can be chained, unlike setData, which returns nothing.
	 */
	public GetLinkageDevicesResult setLinkNumber(List<Integer> linkNumber) {
		this.linkNumber = linkNumber;
		return this;
	}

	
}
