/*
 * Holds the feature switches that CustomPlayerCapabilities ANDs with device checks; each defaults
 * to false, so an unset switch disables its feature.
 */
package com.fenrario.dortano.player.capabilities

import com.google.gson.annotations.SerializedName

data class PlayerCapabilitySettings(
    @SerializedName("enable60Fps")
    val enable60Fps: Boolean = false,

    @SerializedName("enableUhd")
    val enableUhd: Boolean = false,

    @SerializedName("enableEac3")
    val enableEac3: Boolean = false,

    @SerializedName("enableTunneling")
    val enableTunneling: Boolean = false
)
