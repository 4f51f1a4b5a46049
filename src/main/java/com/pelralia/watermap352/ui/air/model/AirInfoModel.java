/*
 * Reply of the air first-page request: the air start-up data of the located city.
 */
package com.pelralia.watermap352.ui.air.model;

import com.pelralia.watermap352.ui.air.data.AirInitData;

public class AirInfoModel {
    public AirInitData data;
}
