package com.pelralia.watermap352.bean

/**
 * 城市最近几天的AQI数据
 * */
class CityAqiEntity(val aqi_form: String, val daily: List<DailyAqiEntity>)
