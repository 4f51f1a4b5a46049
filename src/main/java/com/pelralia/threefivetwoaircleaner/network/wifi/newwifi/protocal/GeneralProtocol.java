/*
 * Common base of the wifi protocol constant holders; CleanerWifiProtocol defines the cleaner's own
 * codes on top of it.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal;

public class GeneralProtocol {
}
