package com.pelralia.threefivetwoaircleaner.domain;

import java.util.List;

public class AreaData {
	
	private static AreaData instance = null;
	
	public static AreaData getInstance(){
		if (instance == null) {
			instance = new AreaData();
		}
		return instance;
	}
	
	private String filterOutLifeTip;
	private String blueTip;
	private String faultTip;
	private String statementLink;
	private String sageLink;
	private String maintainLink;
	private String problemLink;
	private String mallLink;
	private String pmTitle;
	private String rankTitle;
	private List filterCategories;
	private List malfunctions;
	private List integralRules;
	
	/**
	 * @return the pmTitle
	 */
	public String getPmTitle() {
		return pmTitle;
	}
	/**
	 * @param pmTitle the pmTitle to set
	 */
	public void setPmTitle(String pmTitle) {
		this.pmTitle = pmTitle;
	}
	/**
	 * @param filterCategories the filterCategories to set
	 */
	public void setFilterCategories(List filterCategories) {
		this.filterCategories = filterCategories;
	}
	/**
	 * @return the filterCategories
	 */
	public List getFilterCategories() {
		return filterCategories;
	}
	/**
	 * @return the rankTitle
	 */
	public String getRankTitle() {
		return rankTitle;
	}
	/**
	 * @param rankTitle the rankTitle to set
	 */
	public void setRankTitle(String rankTitle) {
		this.rankTitle = rankTitle;
	}
	/**
	 * @param integralRules the integralRules to set
	 */
	public void setIntegralRules(List integralRules) {
		this.integralRules = integralRules;
	}
	/**
	 * @return the integralRules
	 */
	public List getIntegralRules() {
		return integralRules;
	}
	
	/**
	 * @param filterOutLifeTip the filterOutLifeTip to set
	 */
	public void setFilterOutLifeTip(String filterOutLifeTip) {
		this.filterOutLifeTip = filterOutLifeTip;
	}
	
	/**
	 * @param malfunctions the malfunctions to set
	 */
	public void setMalfunctions(List malfunctions) {
		this.malfunctions = malfunctions;
	}
	/**
	 * @return the malfunctions
	 */
	public List getMalfunctions() {
		return malfunctions;
	}
	
	
	/**
	 * @param blueTip the blueTip to set
	 */
	public void setBlueTip(String blueTip) {
		this.blueTip = blueTip;
	}
	/**
	 * @param faultTip the faultTip to set
	 */
	public void setFaultTip(String faultTip) {
		this.faultTip = faultTip;
	}
	/**
	 * @param statementLink the statementLink to set
	 */
	public void setStatementLink(String statementLink) {
		this.statementLink = statementLink;
	}
	/**
	 * @param sageLink the sageLink to set
	 */
	public void setSageLink(String sageLink) {
		this.sageLink = sageLink;
	}
	/**
	 * @param maintainLink the maintainLink to set
	 */
	public void setMaintainLink(String maintainLink) {
		this.maintainLink = maintainLink;
	}
	/**
	 * @param problemLink the problemLink to set
	 */
	public void setProblemLink(String problemLink) {
		this.problemLink = problemLink;
	}
	/**
	 * @return the mallLink
	 */
	public String getMallLink() {
		return mallLink;
	}
	/**
	 * @param mallLink the mallLink to set
	 */
	public void setMallLink(String mallLink) {
		this.mallLink = mallLink;
	}

	/** Same as getMallLink. */
	public String getMallUrl() { return getMallLink(); }
	/** Same as getMallLink. */
	public String getShopUrl() { return getMallLink(); }
	/** Same as getRankTitle. */
	public String getSharePrefix() { return getRankTitle(); }
	/** Same as getPmTitle. */
	public String getQzoneShareText() { return getPmTitle(); }
}
