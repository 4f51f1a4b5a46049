package com.pelralia.threefivetwoaircleaner.domain;

public class Reading {

	private int id;
	
	private String imageName;
	
	private long operationTime;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param operationTime the operationTime to set
	 */
	public void setOperationTime(long operationTime) {
		this.operationTime = operationTime;
	}

	/**
	 * @param imageName the imageName to set
	 */
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/**
	 * @return the imageName
	 */
	public String getImageName() {
		return imageName;
	}
}
