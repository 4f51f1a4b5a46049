package com.pelralia.watermap352.bean

/**
 * 城市近几天的AQI指数
 * */
class DailyAqiEntity(val id: Int, val cityName: String, val minAqi: Int, val maxAqi: Int, val level: String, val intDate: Int)
