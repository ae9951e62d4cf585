package com.sky.sps.api.play.payload

import com.google.gson.annotations.SerializedName

/**
 * Only deviceCapabilities is required; other fields default to null.
 */
data class SpsDevice(
    @SerializedName("capabilities")
    var deviceCapabilities: List<SpsDeviceCapability>,

    @SerializedName("model")
    var deviceModel: String? = null,

    @SerializedName("maxVideoFormat")
    var maxVideoFormat: String? = null,

    @SerializedName("hdcpEnabled")
    var hdcpEnabled: Boolean? = null,

    @SerializedName("supportedColourSpaces")
    var supportedColorSpaces: List<SpsColorSpace>? = null,
) {
    /**
     *  Copies every capability whose codec differs from [vCodec], sets the copy's codec to
     *  [vCodec] and puts these copies ahead of the existing capabilities.
     */
    fun insertPreferredVideoCodecCapability(vCodec: SpsVCodec) {
        // Capabilities already using vCodec are not copied, so with [A/H264, B/H265] and vCodec
        // H265 the list becomes [A/H265, A/H264, B/H265]; the original order is kept after the
        // copies.
        this.deviceCapabilities
            .filter { it.vCodec != vCodec }
            .map { it.copy(vCodec = vCodec) }
            .takeIf { it.isNotEmpty() }
            ?.let {
                // Skipped when nothing differs, so an empty list or all-matching list is left
                // unchanged.
                deviceCapabilities = it + deviceCapabilities
            }
    }
}
