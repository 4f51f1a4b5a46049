package com.pelralia.threefivetwoaircleaner.domain;

public class Status {

	private int type;
	
	private String explain;
	
	private boolean activated;
	
	private int score;

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param explain the explain to set
	 */
	public void setExplain(String explain) {
		this.explain = explain;
	}

	/**
	 * @param activated the activated to set
	 */
	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @return the activated
	 */
	public boolean getActivated() {
		return activated;
	}

	/**
	 * @return the explain
	 */
	public String getExplain() {
		return explain;
	}
}
