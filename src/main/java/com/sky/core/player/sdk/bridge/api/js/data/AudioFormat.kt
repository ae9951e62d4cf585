/*
 * Lists four audio formats, from stereo to Atmos.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.google.gson.annotations.SerializedName
import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
@Suppress("unused")
enum class AudioFormat {
    /**
     * Gson maps each constant to its SerializedName, so SURROUND_5_1 becomes "Dolby51".
     */
    @SerializedName("Stereo")
    STEREO,

    @SerializedName("Dolby51")
    SURROUND_5_1,

    @SerializedName("Dolby71")
    SURROUND_7_1,

    @SerializedName("DolbyAtmos")
    ATMOS,
}
