/*
 * Holds a device model name, read by Gson from the JSON key "model"; it may be null.
 */
package com.sky.core.player.sdk.bridge.internal.utils

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
  @SerializedName("model") val model: String?,
)
