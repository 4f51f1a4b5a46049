package com.pelralia.threefivetwoaircleaner.domain;

public class AppConfig {

	private static AppConfig instance;
	
	private AppConfig(){}
	
	public synchronized static AppConfig getInstance(){
		if(instance == null){
			instance = new AppConfig();
		}
		return instance;
	}
	
	public String region;
	public String serverUrl;
	public boolean debug;
	public int timeout;
	public int retryCount;
	public String version;
}
