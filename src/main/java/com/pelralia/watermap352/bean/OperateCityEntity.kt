package com.pelralia.watermap352.bean

/**
 * 获取运营城市的entity
 * */
class OperateCityEntity(val city_name: String, val aqi: Int, val res: Int, val user_id: String)
