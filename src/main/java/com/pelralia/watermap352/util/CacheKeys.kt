/*
 * Builds the BitmapCache keys for the water map marker icons. Each key holds exactly the values
 * the icon is drawn from, so equal keys always mean equal icons.
 */
package com.pelralia.watermap352.util

import com.pelralia.watermap352.bean.DrinkWaterAreaEntity
import com.pelralia.watermap352.bean.DrinkWaterCityEntity
import com.pelralia.watermap352.bean.WaterQualityEntity
import com.pelralia.watermap352.bean.WaterRiverEntity

object CacheKeys {

    fun riverCityKey(entity: WaterQualityEntity) = "river_city_${entity.name}_${entity.count}"

    fun riverAreaKey(entity: WaterRiverEntity) = "river_area_${entity.water_quality}"

    fun drinkAreaKey(entity: DrinkWaterAreaEntity) = "drink_area_${entity.TDS.toInt()}"

    fun drinkCityKey(entity: DrinkWaterCityEntity) = "drink_city_${entity.district}_${entity.TDS.toInt()}"
}
