package com.pelralia.watermap352.bean

/**
 * 地区的饮用水相关的数据类
 * */
class DrinkWaterAreaEntity(val district: String, val TDS: Double, var latitude: Double, var longitude: Double)
