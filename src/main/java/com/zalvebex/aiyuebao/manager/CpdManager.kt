/*
 * Builds signed request URLs and JSON request bodies for the CPD service, which has a default
 * endpoint and a list endpoint, each paired with its own business id. Each URL carries a
 * millisecond timestamp and an MD5 token computed over the business id followed by that same
 * timestamp. Each body describes the app (package and version) and the device (ids, network type,
 * caller-supplied IP, brand, model). The list body also carries a requested number.
 */
package com.zalvebex.aiyuebao.manager

import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.net.CpdService
import com.zalvebex.aiyuebao.utils.MD5
import com.zalvebex.library.net.netstatus.NetUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

object CpdManager {
    /**
     * BUSINESS_ID goes with the default path and BUSINESS_ID_LIST with the list path; a URL signed
     * with one id is not interchangeable with the other endpoint.
     */
    const val BUSINESS_ID = ""
    const val KEY = ""
    const val BUSINESS_ID_LIST = ""
    const val KEY_LIST = ""

    fun getCpdUrl(): String {
        // The clock is read once and reused for both the token input and the timestamp parameter,
        // so they always match. For example, timer "123" yields token MD5(BUSINESS_ID + "123") and
        // timestamp=123.
        val timer = System.currentTimeMillis().toString()
        val tokenEncode = BUSINESS_ID + timer
        val token = MD5.GetMD5Code(tokenEncode)
        return "${CpdService.Factory.baseUrl}default/?businessId=${BUSINESS_ID}&token=${token}&timestamp=${timer}"
    }

    fun getCpdLisrUrl(): String {
        val timer = System.currentTimeMillis().toString()
        // The list URL signs with BUSINESS_ID_LIST, not BUSINESS_ID, but otherwise follows the
        // same timestamp-and-token scheme as getCpdUrl.
        val tokenEncode = BUSINESS_ID_LIST + timer
        val token = MD5.GetMD5Code(tokenEncode)
        return "${CpdService.Factory.baseUrl}list/?businessId=${BUSINESS_ID_LIST}&token=${token}&timestamp=${timer}"
    }

    fun getCpdBody(ip: String): RequestBody {
        val deviceInfo = DeviceInfo.getInstance()
        val param = JSONObject()
        val application = JSONObject()
        val equipment = JSONObject()
        // A JSONException is only printed. The body is still built from whatever fields were added
        // before the failure, so callers always get a RequestBody and never an exception.
        try {
            application.put("app_pkg_name", "com.zalvebex.aiyuebao")
            application.put("app_ver_code", deviceInfo.versionCode)
            application.put("app_ver_name", deviceInfo.versionName)
            // These codes are sent as JSON strings, not numbers.
            equipment.put("type", "4")
            equipment.put("os_type", "1")
            equipment.put("android_id", deviceInfo.androidId)
            equipment.put("imei", deviceInfo.imei)
            equipment.put("mac", deviceInfo.macAddress)
            equipment.put(
                "net_type",
                NetUtils.getNetworkStateForCpd(ZalvebexApplication.getContext())
            )
            // The IP comes from the caller and is not looked up here.
            equipment.put("ip", ip)
            equipment.put("brand", deviceInfo.brand)
            equipment.put("model", deviceInfo.mobileModel)
            param.put("application", application)
            param.put("equipment", equipment)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The nested objects are serialized once into a single JSON string sent as
        // application/json.
        return RequestBody.create("application/json".toMediaTypeOrNull(), param.toString())
    }

    /**
     * Same payload as getCpdBody, plus equipment.make, which repeats the brand, and an advertising
     * object whose number field is the caller's value.
     */
    fun getCpdListBody(ip: String, number: Int): RequestBody {
        val deviceInfo = DeviceInfo.getInstance()
        val param = JSONObject()
        val application = JSONObject()
        val equipment = JSONObject()
        val advertising = JSONObject()
        try {
            application.put("app_pkg_name", "com.zalvebex.aiyuebao")
            application.put("app_ver_code", deviceInfo.versionCode)
            application.put("app_ver_name", deviceInfo.versionName)
            equipment.put("type", "4")
            equipment.put("os_type", "1")
            equipment.put("android_id", deviceInfo.androidId)
            equipment.put("imei", deviceInfo.imei)
            equipment.put("mac", deviceInfo.macAddress)
            equipment.put(
                "net_type",
                NetUtils.getNetworkStateForCpd(ZalvebexApplication.getContext())
            )
            equipment.put("ip", ip)
            equipment.put("brand", deviceInfo.brand)
            equipment.put("model", deviceInfo.mobileModel)
            equipment.put("make", deviceInfo.brand)
            advertising.put("number", number)
            param.put("application", application)
            param.put("equipment", equipment)
            param.put("advertising", advertising)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return RequestBody.create("application/json".toMediaTypeOrNull(), param.toString())
    }

}
