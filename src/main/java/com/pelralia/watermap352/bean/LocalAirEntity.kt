package com.pelralia.watermap352.bean

/**
 * 本地区的aqi相关
 * */
class LocalAirEntity(
        var id: Int, var cityName: String, var aqi: Int,
        var pm25: Int, var pm10: Int, var so2: Int,
        var no2: Int, var co: Float, var o3: Int,
        var lastUpdate: Long, var longitude: String,
        var latitude: String, var ranking: Int
)
