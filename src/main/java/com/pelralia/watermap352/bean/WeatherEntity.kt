package com.pelralia.watermap352.bean

/**
 * 城市天气
 * */
class WeatherEntity(val temperature: Int)
