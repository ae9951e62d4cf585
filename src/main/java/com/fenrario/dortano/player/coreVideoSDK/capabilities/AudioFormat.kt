/*
 * Audio output formats a device can play, written to JSON under each constant's SerializedName
 * string.
 */
package com.fenrario.dortano.player.coreVideoSDK.capabilities

import com.google.gson.annotations.SerializedName

enum class AudioFormat {
    @SerializedName("Stereo")
    STEREO,

    @SerializedName("Dolby51")
    SURROUND_5_1,

    @SerializedName("Dolby71")
    SURROUND_7_1,

    @SerializedName("DolbyAtmos")
    ATMOS,
}
