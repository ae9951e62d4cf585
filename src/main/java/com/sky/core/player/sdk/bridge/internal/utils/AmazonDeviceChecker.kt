/*
 * Reads the raw amazon_lower_devices JSON resource once, when the object is constructed, decoding
 * it as UTF-8 and parsing it with Gson into a list of DeviceInfo.
 */
package com.sky.core.player.sdk.bridge.internal.utils

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.fenrario.peacockfiretv.R
import com.fenrario.dortano.MainActivity
import java.io.BufferedReader
import java.io.InputStreamReader

open class AmazonDeviceChecker(activity: MainActivity) {
   val devices: List<DeviceInfo> = activity.resources.openRawResource(R.raw.amazon_lower_devices).use {
       BufferedReader(InputStreamReader(it, Charsets.UTF_8)).readText().run {
           val gson=GsonBuilder().create()
           // The anonymous TypeToken keeps the generic List<DeviceInfo> type, which erasure would
           // otherwise lose.
           val type = object : TypeToken<List<DeviceInfo>>() {}.type
           gson.fromJson(this,type)
       }
   }
}
