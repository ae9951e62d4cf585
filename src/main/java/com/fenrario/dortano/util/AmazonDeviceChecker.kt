/*
 * Reads the low_spec_devices raw resource once during construction, parses it with the Gson from
 * n_2().a() into DeviceInfo entries, and reports a model as a low-spec Fire TV only if the device
 * has the amazon.hardware.fire_tv feature and some entry matches.
 */
package com.fenrario.dortano.util

import S2.n_2

import android.content.Context

import com.google.gson.reflect.TypeToken

import com.newrelic.agent.android.instrumentation.Instrumented

import com.fenrario.dortano.R

@Instrumented
open class AmazonDeviceChecker(private val context: Context) {
    private val deviceInfoList: List<DeviceInfo>

    init {
        // Reading and parsing run on the constructing thread, and any failure leaves the
        // constructor.
        val inputStream = context.resources.openRawResource(R.raw.low_spec_devices)
        val jsonString = inputStream.bufferedReader().use { it.readText() }
        val gson = n_2().a()
        val type = object : TypeToken<List<DeviceInfo>>() {}.type
        deviceInfoList = gson.fromJson(jsonString, type)
    }

    private fun matchesModel(deviceInfo: DeviceInfo, otherModel: String): Boolean {
        // An entry with a null or empty model matches every model; otherwise case is ignored, so
        // "abc" matches "ABC".
        return deviceInfo.model.isNullOrEmpty() || deviceInfo.model.equals(otherModel, ignoreCase = true)
    }

    fun isLowSpecFireTvDevice(model: String): Boolean {
        return context.packageManager.hasSystemFeature("amazon.hardware.fire_tv") &&
            deviceInfoList.any { matchesModel(it, model) }
    }
}
