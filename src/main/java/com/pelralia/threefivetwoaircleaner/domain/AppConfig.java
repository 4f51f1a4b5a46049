/*
 * Process-wide server and login settings kept in public fields of one lazily created instance;
 * synchronized getInstance makes concurrent first calls share it.
 */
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
	
	public String serverMac;
	public String serverHost;
	public boolean loggedIn;
	public int serverPort;
	public int heartbeatInterval;
	public String version;
}
