/*
 * Holds the server addresses, the timeout and the debug flag in one object read as
 * ServerConfig.x, and the mutable URL variables start out equal to their defaults. Every address
 * goes through RunSetting, so a run can point them at another machine.
 */
package com.pelralia.watermap352.config

import com.pelralia.threefivetwoaircleaner.util.RunSetting

object ServerConfig {
val debugMode = true
val timeout: Long = 5

private val defaultApiUrl = RunSetting.url("http://203.0.113.10:8080/") //服务器
private val defaultFileUrl = RunSetting.url("http://203.0.113.10/") //服务器
private val defaultSecureUrl = RunSetting.url("https://app.example/") //服务器

var apiUrl = defaultApiUrl
var fileUrl = defaultFileUrl
var secureUrl = defaultSecureUrl

var riverDataUrl = RunSetting.url("http://203.0.113.10:8080/data/river.zip.json")

//要访问的接口
private val cityDataUrl = "$apiUrl${"data/city.json"}"
/**
 * Both data URLs are built once when the file is initialized by joining apiUrl with a relative
 * path, so they keep the apiUrl value from that moment.
 */
private val provinceDataUrl = "$apiUrl${"data/province.json"}"
}
