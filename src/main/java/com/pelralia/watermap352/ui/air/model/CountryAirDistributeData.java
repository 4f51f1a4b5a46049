/*
 * One city of the country air distribution: the city's own reading plus the readings of its
 * stations in airPoints.
 */
package com.pelralia.watermap352.ui.air.model;

import com.pelralia.watermap352.ui.air.data.AirInitData;
import com.pelralia.watermap352.ui.air.data.CountryAirDistributePoint;

import java.util.List;

public class CountryAirDistributeData extends AirInitData.RecentAirEntity {
    public List<CountryAirDistributePoint> airPoints;
}
