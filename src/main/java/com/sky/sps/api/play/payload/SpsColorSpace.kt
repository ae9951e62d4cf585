/*
 * Colour spaces for JSON, where the string "DolbyVision" maps to DOLBYVISION.
 */
package com.sky.sps.api.play.payload

import com.google.gson.annotations.SerializedName

enum class SpsColorSpace {
    @SerializedName("DolbyVision")
    DOLBYVISION,
    HDR10,
    SDR,
    HLG
}
