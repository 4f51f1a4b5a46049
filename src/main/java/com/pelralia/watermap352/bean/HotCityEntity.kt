package com.pelralia.watermap352.bean

/**
 * 热点城市的实体类
 * */
class HotCityEntity(val city_name: String, val province_name: String)
