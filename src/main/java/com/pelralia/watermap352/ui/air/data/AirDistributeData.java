/*
 * One air-quality reading placed on the air map, with the same fields as the recent reading of a
 * station; a marker carries it as its object for the info window.
 */
package com.pelralia.watermap352.ui.air.data;

public class AirDistributeData extends AirInitData.RecentAirEntity {
}
