/*
 * Client capability flags mapped to JSON keys; variantCapable defaults to null when not given.
 */
package com.sky.sps.api.play.payload

import com.google.gson.annotations.SerializedName

internal data class SpsClientCapabilities(
    @SerializedName("thirdParties") val thirdParties: List<SpsThirdParty>,
    @SerializedName("timeShiftEnabled") val timeShiftEnabled: Boolean,
    @SerializedName("variantCapable") val variantCapable: Boolean? = null
)
