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
	
	private String province;
	private String city;
	private String district;
	private String town;
	private String village;
	private String zone;
	private String ward;
	private String building;
	private String street;
	private String community;
	private List provinceList;
	private List cityList;
	private List areaList;
	
	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}
	/**
	 * @param street the street to set
	 */
	public void setStreet(String street) {
		this.street = street;
	}
	/**
	 * @param provinceList the provinceList to set
	 */
	public void setProvinceList(List provinceList) {
		this.provinceList = provinceList;
	}
	/**
	 * @return the provinceList
	 */
	public List getProvinceList() {
		return provinceList;
	}
	/**
	 * @return the community
	 */
	public String getCommunity() {
		return community;
	}
	/**
	 * @param community the community to set
	 */
	public void setCommunity(String community) {
		this.community = community;
	}
	/**
	 * @param areaList the areaList to set
	 */
	public void setAreaList(List areaList) {
		this.areaList = areaList;
	}
	/**
	 * @return the areaList
	 */
	public List getAreaList() {
		return areaList;
	}
	
	/**
	 * @param province the province to set
	 */
	public void setProvince(String province) {
		this.province = province;
	}
	
	/**
	 * @param cityList the cityList to set
	 */
	public void setCityList(List cityList) {
		this.cityList = cityList;
	}
	/**
	 * @return the cityList
	 */
	public List getCityList() {
		return cityList;
	}
	
	
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * @param district the district to set
	 */
	public void setDistrict(String district) {
		this.district = district;
	}
	/**
	 * @param town the town to set
	 */
	public void setTown(String town) {
		this.town = town;
	}
	/**
	 * @param village the village to set
	 */
	public void setVillage(String village) {
		this.village = village;
	}
	/**
	 * @param zone the zone to set
	 */
	public void setZone(String zone) {
		this.zone = zone;
	}
	/**
	 * @param ward the ward to set
	 */
	public void setWard(String ward) {
		this.ward = ward;
	}
	/**
	 * @return the building
	 */
	public String getBuilding() {
		return building;
	}
	/**
	 * @param building the building to set
	 */
	public void setBuilding(String building) {
		this.building = building;
	}

	/** Same as getBuilding: the mall link. */
	public String getMallUrl() { return getBuilding(); }
	/** Same as getBuilding: the mall link. */
	public String getShopUrl() { return getBuilding(); }
	/** Same as getCommunity: the rank share title. */
	public String getSharePrefix() { return getCommunity(); }
	/** Same as getStreet: the PM share title. */
	public String getQzoneShareText() { return getStreet(); }
}
