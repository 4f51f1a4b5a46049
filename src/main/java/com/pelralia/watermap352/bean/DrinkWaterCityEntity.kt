package com.pelralia.watermap352.bean

/**
 * 市级饮用水相关的数据类
 * */
class DrinkWaterCityEntity(
        val district: String, val TDS: Double, var latitude: Double, var longitude: Double,
        val TDSLevelSoft: Float, val TDSLevelVerySoft: Float,
        val TDSLevelSlightHard: Float, val TDSLevelGeneralHard: Float,
        val TDSLevelHard: Float, val TDSLevelVeryHard: Float
)
