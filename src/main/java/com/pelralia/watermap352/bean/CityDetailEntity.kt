package com.pelralia.watermap352.bean

/**
 * 拉取城市详情接口的返回数据类
 * */
class CityDetailEntity(val local_air: LocalAirEntity, val recent_air: RecentAirEntity, val weather: List<WeatherEntity>)
