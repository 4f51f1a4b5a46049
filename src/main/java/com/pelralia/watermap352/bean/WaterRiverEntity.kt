package com.pelralia.watermap352.bean

/**
 * 河流断面的水质数据类（river.json）
 * */
class WaterRiverEntity(
        val city: String, var latitude: String, var longitude: String,
        val water_quality: String, val river_name: String, val indexs: String,
        val is_bad: String, val is_out: String
)
