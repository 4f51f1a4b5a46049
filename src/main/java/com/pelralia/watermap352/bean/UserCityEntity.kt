package com.pelralia.watermap352.bean

/**
 * 获取用户添加的城市
 * */
class UserCityEntity(val city_name: String, val aqi: Int)
