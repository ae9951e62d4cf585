/*
 * One Gson entry of the low-spec device list, matched by model.
 */
package com.fenrario.dortano.util

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("model")
    val model: String?
)
