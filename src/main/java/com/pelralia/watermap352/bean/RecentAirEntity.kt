package com.pelralia.watermap352.bean

/**
 * 最近几个小时的aqi信息
 * */
class RecentAirEntity(
        var id: Int, var cityName: String, var station: String,
        var aqi: Int, var pm25: Int, var pm10: Int,
        var so2: Int, var no2: Int, var co: Float,
        var o3: Int, var lastUpdate: Long, var longitude: String,
        var latitude: String, var distance: Double
)
