/*
 * Build-wide switches. enabled is true in a release build: devices are then pointed at release
 * firmware rather than test firmware.
 */
package com.pelralia.threefivetwoaircleaner.util;

public class AppFlags {

    public static boolean enabled = true;
}
