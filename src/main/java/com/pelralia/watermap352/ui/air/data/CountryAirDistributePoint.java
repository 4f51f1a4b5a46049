/*
 * One monitoring station inside a city of the country air distribution, as the server sends it:
 * the fields of a station's recent reading.
 */
package com.pelralia.watermap352.ui.air.data;

public class CountryAirDistributePoint extends AirInitData.RecentAirEntity {
}
